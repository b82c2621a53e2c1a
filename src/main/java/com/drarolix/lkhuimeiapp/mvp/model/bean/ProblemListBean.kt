package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 题目依次列表 Bean
 *
 */

data class ProblemListBean(
    var problemList: MutableList<ProblemBean>, 
    var returnList: MutableList<ProblemBean>,
    var classList: MutableList<ClassBean>, 
    var answerList: MutableList<ProblemBean>, 
    var problemMap: ProblemBean
)
