/*
 * Groups four ArrayList fields, and liveList and returnList both hold LiveBean items.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.util.ArrayList

data class LiveListDataBean(
    var classList: ArrayList<ClassBean>,
    var carouselList: ArrayList<BeanCarousel>,
    var liveList: ArrayList<LiveBean>,
    var returnList: ArrayList<LiveBean>
)
