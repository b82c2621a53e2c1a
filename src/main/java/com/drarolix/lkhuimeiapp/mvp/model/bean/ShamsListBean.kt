/*
 * Pairs a carousel list with a list of ShamsBean records.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ShamsListBean(var carouselList: List<BeanCarousel>, var shamsList: List<ShamsBean>)
