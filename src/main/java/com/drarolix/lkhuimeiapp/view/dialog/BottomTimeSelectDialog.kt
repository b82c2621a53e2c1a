/*
 * Shows a full-width list of preset statistics periods pinned to the bottom of the screen, plus a
 * custom start/end date row, and reports the chosen StatisticsTimeBean through
 * onTimeSelectListener. The init block sets up the window, a two-layout adapter and a fixed
 * eight-item list. Row taps and completed date ranges go through onTimeSelect, which marks one
 * item, calls the listener and dismisses. Callers can instead preselect by dateType with setTime,
 * optionally without the callback. Selection state lives only in each bean's select flag.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import kotlinx.android.synthetic.main.bottom_select_dialog_time.*

class BottomTimeSelectDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    var mAdapter: BaseAdapter<StatisticsTimeBean>? = null
    var onTimeSelectListener: ((StatisticsTimeBean) -> Unit)? = null
    @JvmName("setOnTimeSelectListenerFn") fun setOnTimeSelectListener(value: ((StatisticsTimeBean) -> Unit)?) { onTimeSelectListener = value } // callers use the setter form

    init {
        // Must run before the synthetic btnCancel and mRecyclerView lookups below, which find
        // their views in this content.
        setContentView(R.layout.bottom_select_dialog_time)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            // Zero decor padding together with MATCH_PARENT width makes the sheet reach both
            // screen edges instead of keeping the default inset.
            it.decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // View type 1 is a plain titled row and type 2 is the start/end date row. Each bean's
        // itemType decides which one it gets.
        mAdapter = object : BaseAdapter<StatisticsTimeBean>() {
            init {
                addItemType(1, R.layout.item_bottom_select_dialog)
                addItemType(2, R.layout.item_bottom_select_dialog_time)
            }
            override fun convert(holder: BaseViewHolder, item: StatisticsTimeBean) {
                // Every row draws its check mark from select, so the selection only appears after
                // select is changed and the row is redrawn.
                holder.setVisible(R.id.check, item.select)
                when (item.itemType) {
                    1 -> {
                        holder.setText(R.id.tv_name, item.title).setOnClickListener {
                            onTimeSelect(holder.layoutPosition)
                        }
                    }
                    2 -> {
                        // Empty times fall back to placeholder labels until a date is picked.
                        holder.setText(R.id.tvTimeStart, if (item.starttime.textIsNotEmpty()) item.starttime else "开始时间")
                                .setText(R.id.tvTimeEnd, if (item.endtime.textIsNotEmpty()) item.endtime else "结束时间")
                                .setOnClickListener(R.id.tvTimeStart) {
                                    TimeUtils.showDatePickerDialog(mActivity) {
                                        item.starttime = it
                                        // The range only counts as a selection once both ends are
                                        // set. If the end is still missing, the row is just
                                        // redrawn and the dialog stays open. For example, picking
                                        // the start first redraws the row; picking the end next
                                        // calls onTimeSelect and closes the dialog.
                                        if (item.endtime.textIsNotEmpty()) {
                                            onTimeSelect(holder.layoutPosition)
                                        } else {
                                            notifyItemChanged(holder.layoutPosition)
                                        }
                                    }
                                }.setOnClickListener(R.id.tvTimeEnd) {
                                    TimeUtils.showDatePickerDialog(mActivity) {
                                        item.endtime = it
                                        // Same rule as the start-date case, with the roles
                                        // swapped.
                                        if (item.starttime.textIsNotEmpty()) {
                                            onTimeSelect(holder.layoutPosition)
                                        } else {
                                            notifyItemChanged(holder.layoutPosition)
                                        }
                                    }
                                }
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        // Order matters: getDefaultTime returns whatever sits at index 0, and onTimeSelect
        // addresses items by their position in this list.
        val list: ArrayList<StatisticsTimeBean> = ArrayList()
        list.add(StatisticsTimeBean(0, "今天"))
        list.add(StatisticsTimeBean(1, "上周"))
        list.add(StatisticsTimeBean(2, "上月"))
        list.add(StatisticsTimeBean(3, "本月"))
        // 最近7天，最近30天，最近1年
        list.add(StatisticsTimeBean(4, "最近7天"))
        list.add(StatisticsTimeBean(5, "近30天"))
        list.add(StatisticsTimeBean(6, "近一年"))
        list.add(StatisticsTimeBean(7, "自定义查询"))
        mAdapter?.setList(list)
    }

    // Yields null when the adapter is missing or the list is empty, because get(0) then throws and
    // the exception is caught.
    fun getDefaultTime(): StatisticsTimeBean? = try {
        mAdapter?.data?.get(0)
    } catch (e: Exception) {
        null
    }

    // All flags are cleared first so only the item at position stays checked. The listener
    // receives that bean, and a full refresh redraws every check mark.
    private fun onTimeSelect(position: Int, isDismiss: Boolean = true) {
        mAdapter?.data?.forEach {
            it.select = false
        }
        mAdapter?.data?.get(position)?.let {
            it.select = true
            onTimeSelectListener?.invoke(it)
        }
        mAdapter?.notifyDataSetChanged()
        if (isDismiss) {
            dismiss()
        }
    }

    // Matches by dateType rather than position and overwrites the matched bean's times with the
    // arguments, so omitting them clears an earlier custom range. With no match, nothing is
    // selected and null is returned. With several matches, each is selected and the last is
    // returned. The dialog is dismissed in every case, and isCallback false skips the listener.
    private fun onTimeSelectFromDateType(dateType: Int, starttime: String? = null, endtime: String? = null, isCallback: Boolean = true): StatisticsTimeBean? {
        var statisticsTimeBean: StatisticsTimeBean? = null
        mAdapter?.data?.forEach {
            if (dateType == it.dateType) {
                it.select = true
                it.starttime = starttime
                it.endtime = endtime
                if (isCallback) {
                    onTimeSelectListener?.invoke(it)
                }
                statisticsTimeBean = it
            } else {
                it.select = false
            }
        }
        mAdapter?.notifyDataSetChanged()
        dismiss()
        return statisticsTimeBean
    }

    // For example, setTime(4) checks the bean whose dateType is 4, clears its times and returns
    // it.
    fun setTime(dateType: Int, starttime: String? = null, endtime: String? = null, isCallback: Boolean = true): StatisticsTimeBean? {
        return onTimeSelectFromDateType(dateType, starttime, endtime, isCallback)
    }
}
