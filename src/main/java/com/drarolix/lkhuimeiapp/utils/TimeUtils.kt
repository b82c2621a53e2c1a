/*
 * Converts between date strings and Date objects using shared formatters, turns a target time into
 * a countdown, and renders milliseconds as day, hour and minute text. The public picker functions
 * hand a date listener to the private date dialog. That listener then opens the time dialog. The
 * caller's string callback runs only after a date and then a time are both confirmed.
 */
package com.drarolix.lkhuimeiapp.utils

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.DatePicker
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.toString0
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {

    /**
     * One day in milliseconds is 86,400,000, which still fits in an Int.
     */
    val dayMillisecondTime = 24 * 60 * 60 * 1000
    val daySecondTime = 24 * 60 * 60

    val mmssDateFormat: DateFormat = SimpleDateFormat("mm:ss")

    val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Parse failures are logged and return null instead of throwing.
     */
    fun timeParse(s: String, formatter: DateFormat = simpleDateFormat): Date? {
        return try {
            formatter.parse(s)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }

    /**
     * Formatting failures are logged and return null.
     */
    fun timeFormat(s: Date, formatter: DateFormat = simpleDateFormat): String? {
        return try {
            formatter.format(s)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }

    /**
     * Returns the milliseconds from now until the parsed time, which is negative if that time has
     * passed. Empty, null or unparsable input gives 0.
     */
    fun timeParseCountdown(s: String?, formatter: DateFormat = simpleDateFormat): Long {
        if (textIsEmpty(s)) {
            return 0
        }
        try {
            val su = timeParse(s!!, formatter)
            if (su != null) {
                return su.time - System.currentTimeMillis()
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        return 0
    }

    /**
     * Parses time with parseDateFormat and re-renders it with formatter.
     */
    fun timeFrom(time: String, formatter: DateFormat = simpleDateFormat, parseDateFormat: DateFormat = simpleDateFormat): String {
        return formatter.format(timeParse(time, parseDateFormat))
    }

    /**
     * 将毫秒转换为天时分
     */
    fun timeFromToDHM(endtimeLong: Long): String {
        // Zero or negative durations yield an empty string. Example: 90,061,000 ms is 90,061 s,
        // which becomes 1,501 min 1 s, then 25 h 1 min, then "1天1时1分". Leftover seconds are
        // dropped.
        if (endtimeLong <= 0) {
            return ""
        }
        var second = endtimeLong / 1000 // 秒
        var minute = 0 // 分
        var hour = 0 // 小时
        var day = 0 // 天
        if (second >= 60) {
            minute = (second / 60).toInt()
            second %= 60
        }
        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        }
        if (hour >= 24) {
            day = hour / 24
            hour %= 24
        }
        return "${day}天${hour}时${minute}分"
    }

    /**
     * 显示日期和时间选择框
     */
    fun showDatePickerDialog(mContext: Context, minDate: Long = 0, maxDate: Long = 0, listener: (String) -> Unit) {
        showDatePickerDialog(mContext, minDate, maxDate, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                // The DatePicker month is zero-based, so 1 is added for display.
                val mMonth = month + 1
                showTimePickerDialog(mContext, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    val text = "$year-${toString0(mMonth)}-${toString0(dayOfMonth)} ${toString0(hourOfDay)}:${toString0(minute)}:00"
                    Logger.d(text)
                    listener(text)
                })
            }
        })
    }

    /**
     * 显示日期和时间选择框
     */
    fun showDatePickerYearMonthDialog(mContext: Context, minDate: Long = 0, maxDate: Long = 0, listener: (String) -> Unit) {
        showDatePickerDialog(mContext, minDate, maxDate, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                val mMonth = month + 1
                // The time dialog still appears, but the hour and minute chosen in it are ignored,
                // and only the date is passed on.
                showTimePickerDialog(mContext, TimePickerDialog.OnTimeSetListener { _, _, _ ->
                    val text = "$year-${toString0(mMonth)}-${toString0(dayOfMonth)}"
                    Logger.d(text)
                    listener(text)
                })
            }
        })
    }

    private fun showDatePickerDialog(mContext: Context, minDate: Long, maxDate: Long = 0, listener: DatePickerDialog.OnDateSetListener) {
        // The dialog opens on today's date.
        val mYear = Calendar.getInstance().get(Calendar.YEAR)
        val mMonth = Calendar.getInstance().get(Calendar.MONTH)
        val mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(mContext, listener, mYear, mMonth, mDay)
        // With the default minDate of 0, the lower bound is the epoch. A maxDate of 0 leaves the
        // upper bound unset.
        datePickerDialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            datePickerDialog.datePicker.maxDate = maxDate
        }
        datePickerDialog.show()
    }

    private fun showTimePickerDialog(mContext: Context, listener: TimePickerDialog.OnTimeSetListener) {
        val mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val mMinute = Calendar.getInstance().get(Calendar.MINUTE)
        // The picker uses a 24-hour view and starts at the current hour and minute.
        TimePickerDialog(mContext, listener, mHour, mMinute, true).show()
    }

}
