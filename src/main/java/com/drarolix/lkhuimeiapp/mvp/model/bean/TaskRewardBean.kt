/*
 * Holds one reward task's title, description, button label, points, counts and type; every field
 * is a mutable var with no default.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Completion count is a String here, while the target count taskreward_num is an Int.
 */
data class TaskRewardBean(
    var mytaskreward_num: String,                 //完成次数（是否已完成=完成次数>0）
    var taskreward_description: String,    //描述
    var taskreward_title: String,     //任务名称
    var taskreward_btn: String, //按钮名称：立即完成，去完成。已完成.已获取
    var taskreward_id: Int,
    var taskreward_integral: Int,
    var taskreward_num: Int,
    var taskreward_type: Int,                 //任务类型:1个人任务
    var zt : String
)
