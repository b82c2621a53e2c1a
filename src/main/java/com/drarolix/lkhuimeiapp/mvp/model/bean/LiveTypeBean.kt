/*
 * Id and name pair; defaults of 0 and null allow a no-argument build.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LiveTypeBean(
        var id:Int=0,
        var name:String?=null
)
