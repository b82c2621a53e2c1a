/*
 * Wraps a list of Recharge entries as the single field of a data object.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class Data(
    var rechargeList: List<Recharge>
)
