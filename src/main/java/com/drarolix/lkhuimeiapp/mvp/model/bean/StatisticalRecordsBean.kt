/*
 * Wraps a java.util.ArrayList of GoodsBean items as proList, with no other state.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.util.ArrayList

data class StatisticalRecordsBean(
    var proList: ArrayList<GoodsBean>
) {
}
