/*
 * Describes one category node that can hold nested child categories and carousel items, and
 * carries an item type so a multi-type list adapter can pick a layout for it.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ClassBean(
        var bz: String = "",
        var class_id: String = "",
        var class_name: String = "",
        var class_level: Int = 0,//级别
        var class_logo: String = "",//分类图标
        var class_recommend: Int = 0,//是否推荐
        var class_sort: Int = 0,
        var class_proportion: Int = 0,//图片比例
        var sort_id: String = "",
        var sort_name: String = "",
        var gxsj: String = "",
        var lrsj: String = "",
        var lrzh: String = "",
        var twoclass: List<ClassBean> = ArrayList(),
        var subClassList: List<ClassBean> = ArrayList(),
        var carouselList: List<BeanCarousel>? = ArrayList(),
        var parent_class_id: String = "",
        var is_open: String = "",
        var class_num: String = "",
        var up_class_id: String? = null,
        var isSelect: Boolean = false,
        //分类状态
        var zt: Int = 0,


        override var itemType: Int = TYPE_TEXT

) : MultiItemEntity {
    /**
     * Values for itemType, each choosing a row layout: centred text, left-side title text, or a
     * carousel banner.
     */
    companion object {
        //0居中文字
        val TYPE_TEXT = 0
        //1左侧文字
        val TYPE_TITLE = 1
        //2轮播广告图
        val TYPE_BANNER = 2

    }

    /**
     * Two beans count as equal whenever class_id matches, whatever their other fields hold, so
     * lookups such as contains or indexOf find a category by id even when isSelect or names
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is ClassBean && class_id == other.class_id
    }
}
