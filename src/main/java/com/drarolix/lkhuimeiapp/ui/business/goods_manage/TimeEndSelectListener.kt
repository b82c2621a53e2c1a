/*
 * Works out an end time from the start time already held by GoodsEditActivity and the number of
 * hours picked in TimeSelectDialog. The result is written back to the activity's timeEnd.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils

import java.util.Date

internal class TimeEndSelectListener(private val dialog: TimeSelectDialog,private val activity:GoodsEditActivity) :
    (Int) -> Unit {

    override fun invoke(position: Int) {
        val time = dialog.timeList[position]
        // Hours become milliseconds, for example 24 × 60 × 60 × 1000 = 86,400,000. The
        // multiplication is done in Float before toLong. A null or unparseable pro_time_start
        // throws here.
        val d = TimeUtils.timeParse(activity.pro_time_start!!)!!.time + (time * 60 * 60 * 1000).toLong()
        Logger.d("timeEnd=$d")
        val date = Date(d)
        activity.timeEnd = TimeUtils.timeFormat(date)
    }
}
