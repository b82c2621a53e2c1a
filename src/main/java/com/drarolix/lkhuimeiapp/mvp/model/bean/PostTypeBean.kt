package com.drarolix.lkhuimeiapp.mvp.model.bean

//帖子类型
data class PostTypeBean(
    var select: Boolean = false,
    var name: String
)
