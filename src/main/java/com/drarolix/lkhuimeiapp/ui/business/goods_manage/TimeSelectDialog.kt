/*
 * A bottom-anchored dialog that offers duration choices in hours as a row of equal-width tags.
 * Tapping a tag does four things in order: it records the index, restyles every tag, calls
 * onTimeSelectListener with that index, and closes. A debug build adds a 0.1-hour choice first,
 * which shifts every later index by one. Listeners therefore must read the value back through
 * timeList[index] instead of assuming fixed positions. Tapping the background closes the dialog
 * without calling the listener.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.base.BaseActivity
import kotlinx.android.synthetic.main.dialog_time_select.*

class TimeSelectDialog(val mActivity: BaseActivity) :
    Dialog(mActivity, R.style.dialog_default_style) {
    companion object
    // Receives an index into timeList, not the hour value.
    var onTimeSelectListener: ((Int)->Unit)? = null
    var timeList : MutableList<Float> = mutableListOf()
    // -1 means nothing is selected yet, so every tag starts with the unselected style.
    var selectTimePosition = -1
    init {
        // The content view must be set before initView, because the synthetic
        // layout_input_end_time and layout_bg lookups need it.
        setContentView(R.layout.dialog_time_select)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }
    private fun initView() {
        if (TApp.debug)
            timeList.add(0.1f)
        timeList.add(24f)
        timeList.add(48f)
        timeList.add(72f)
        timeList.forEachIndexed { index, f ->
            val view = LayoutInflater.from(mActivity).inflate(
                R.layout.layout_live_upload_time_tag,
                null,
                false
            ) as TextView

            // Float formatting gives labels such as "24.0小时".
            view.text = "${f}小时"
            updateTimeTagView(view,index)
            view.setOnClickListener {
                selectTimePosition = index
                notifyDataSetChangedTimeLayoutView()
                onTimeSelectListener?.invoke(selectTimePosition)
                dismiss()
            }
            // A width of 0 with weight 1 splits the row evenly between the tags. The -1 is
            // MATCH_PARENT for the height.
            val lp = LinearLayout.LayoutParams(0,-1)
            lp.weight = 1f
            lp.marginEnd = dp(4)
            layout_input_end_time.addView(view,lp)

        }
        layout_bg.setOnClickListener {
            dismiss()
        }
    }

    private fun updateTimeTagView(tabView: TextView, index: Int) {
        if (index == selectTimePosition) {
            tabView.setTextColorRes(R.color.white)
            tabView.setBackgroundResource(R.drawable.shape_bg_btn)
        } else {
            tabView.setTextColorRes(R.color.text_title)
            tabView.setBackgroundResource(R.drawable.shape_bg_btn_f)
        }
    }

    private fun notifyDataSetChangedTimeLayoutView() {
        // The loop relies on child i being the tag for timeList[i], which holds because the tags
        // are added in list order. An empty row gives -1 and skips the loop.
        val size = layout_input_end_time.childCount - 1
        if (size >= 0) {
            for (i in 0..size) {
                val tabView = layout_input_end_time.getChildAt(i) as TextView
                updateTimeTagView(tabView, i)
            }
        }
    }
}
