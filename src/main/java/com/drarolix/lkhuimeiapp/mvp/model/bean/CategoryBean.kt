package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 旧版分类接口（v4/categories）的一项；目前没有代码读取其中的字段
 */
class CategoryBean
