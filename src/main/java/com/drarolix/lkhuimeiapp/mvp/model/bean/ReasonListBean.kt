package com.drarolix.lkhuimeiapp.mvp.model.bean

/**

* Describe: 原因列表bean

 */

data class ReasonListBean (
    var reasonList:List<ReasonBean>,
)
