/*
 * Groups two separate mutable lists of DstributionBean records in one object.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class DstributionListBean (var list : MutableList<DstributionBean>,
                                var distributionList : MutableList<DstributionBean>)
