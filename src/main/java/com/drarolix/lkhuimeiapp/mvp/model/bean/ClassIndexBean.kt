/*
 * Groups the data for a category index screen: carousel images, the category list, recommended
 * categories and frequently used ones.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ClassIndexBean(
        //轮播图
        var carouselList: List<BeanCarousel>,
        //分类列表
        var classList: List<ClassBean>,
        //推荐分类
        var recommendList: List<ClassBean>,
        //常用
        var useLikeList: List<ClassBean>,

        var recommendClassList: List<ClassBean>
)
