/*
 * Wraps the guide page records in one mutable list, guideList.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class GuideListBean(
    var guideList: MutableList<GuideBean>
)
