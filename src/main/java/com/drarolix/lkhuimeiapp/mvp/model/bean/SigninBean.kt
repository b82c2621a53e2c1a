/*
 * Holds one sign-in record's day, id, integral and status fields, plus a mutable isSign flag.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class SigninBean(
    var bz: Any?,
    var gxsj: String,
    var lrsj: String,
    var lrzh: Any?,
    var signin_day: Int,
    var signin_id: Int,
    var signin_integral: Int,
    var zt: Int,
    //用以标记是否已经签到
    var isSign: Boolean
)
