/*
 * Bundles seven lists for a shop listing: the first three are typed as read-only List, the last
 * four as mutable ArrayList.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.util.ArrayList

class ShopListBean(var returnList: List<ShopBean>,//历史浏览店铺
                   var followList: List<ShopBean>,//关注店铺
                   var carouselList: List<BeanCarousel>,//轮播
                   var shopList: ArrayList<ShopBean>,//店铺集
                   var classList: ArrayList<ClassBean>,//店铺类型
                   var proClassList: ArrayList<ClassBean>,//商品类型
                   var texttipsList: ArrayList<BeanTexttips>//tips按钮
)
