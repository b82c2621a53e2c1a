/*
 * Joins a date chosen earlier with the hour and minute from a TimePickerDialog into one date-time
 * string. The string is handed to the supplied callback.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.TimePickerDialog
import android.widget.TimePicker

import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 日期时间选择器回调
 */
internal class TimeSetListener(
    private val year: Int,
    private val month: Int,
    private val dayOfMonth: Int,
    private val listener: (timeStart: String) -> Unit
) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Seconds are always ":00". year, month and dayOfMonth are inserted exactly as given, so
        // the caller must pass the month value it wants to appear.
        var date = "$year-${month.toString0()}-${dayOfMonth.toString0()} ${hourOfDay.toString0()}:${minute.toString0()}:00"
        Logger.d(date)
        listener.invoke(date)
    }
}
