/*
 * Holds one combined record: three UserBean entries, integer counters, image and link strings, and
 * several lists of menus, sign-ins, task rewards, follows and levels. It is a Kotlin data class
 * whose properties are all mutable and declared non-null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Equals, hashCode, toString and copy cover every constructor property, including the nested beans
 * and lists. Because each property is a var, any holder of a shared instance can change it in
 * place.
 */
data class MyBean(var userInfo:UserBean,
                  var userMap:UserBean,
                  var lookuserMap:UserBean,
                  var auctionnum:Int,
                  var collectionNum:Int,
                  var differexperience:Int,
                  var nextexperience:Int,
                  var djimg:String,
                  var yqurl:String,
                  var followNum:Int,
                  var fansNum:Int,
                  var functionIconList: List<BeanMenu>,
                  var iconLit: List<BeanMenu>,
                  var djIconList: List<BeanMenu>,
                  var integral:Int,
                  var kdimg:String,
                  var kdurl:String,
                  var noticeNum:Int,
                  var orderIconList: List<BeanMenu>,
                  var signList: List<SigninBean>,
                  var userNum:Int,
                  var isSign:String,
                  var taskrewardList:List<TaskRewardBean>,
                  var integralNum:IntegralBean,
                  var followList:List<UserBean>,
                  var levelList:List<LevelBean>,
                  var wx_qrcode:String,
                  var yqimg:String
                  ) {
}
