/*
 * Carries share data: type, joinId and title, with optional thumbnail and description.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ShareJsBean(var type:Int,
                       var joinId:String,
                       var title:String,
                       var thumbUrl:String?,
                       var description:String? = null)
