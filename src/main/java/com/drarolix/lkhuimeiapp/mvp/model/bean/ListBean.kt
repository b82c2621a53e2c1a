package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.io.Serializable

/**
 * 分页接口的数据：一页的列表
 */
class ListBean<T>(var list: MutableList<T> = mutableListOf()) : Serializable
