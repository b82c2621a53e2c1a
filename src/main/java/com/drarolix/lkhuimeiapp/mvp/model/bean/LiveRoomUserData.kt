/*
 * One muted member's entry, with ShuttedUntil a Long timestamp beside the text time.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LiveRoomUserData(
        var time:String, //时间: "2017-12-20 10:11"
        var Member_Account:String, //手机号
        var ShuttedUntil:Long,//结束禁言的时间,也可以说是被禁言的时间戳
        var user_id:String //每个用户的Id

)
