/*
 * Drives the countdown for one live goods row. A CountDownTimer ticking every 100 ms rewrites the
 * row's hour:minute:second label. Near the end it also shows the fragment's layout_time panel with
 * a seconds-and-tenths readout. On finish it relabels and disables the add button and asks the
 * fragment to refresh its goods tip; the caller must start the timer.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.visible
import kotlin.jvm.internal.Ref

class GoodsTipCountDownTimer(
    private val holder: Ref.ObjectRef<BaseViewHolder>,
    private val fragment: BaseTLiveFragment,
    private val tv_live_goods_time_all: Ref.ObjectRef<TextView>,
    private val tv_live_goods_time: Ref.ObjectRef<TextView>,
    countdownTime: Ref.LongRef
) : CountDownTimer(countdownTime.element, 100) {

    override fun onTick(millisUntilFinished: Long) {
        // Tenths of a second: for example, 45300 ms gives 453, and its last digit, 3, becomes the
        // fraction in the seconds readout.
        val millisUntilFinishedTemp = millisUntilFinished / 100

        var second = millisUntilFinished / 1000
        var minute = 0
        var hour = 0
        // Minutes are split out only above 60 s, so 90 s becomes 1 min 30 s, while exactly 60 s
        // stays as 0 min 60 s.
        if (second > 60) {
            minute = (second / 60).toInt()
            second %= 60
        }
        if (minute > 60) {
            hour = minute / 60
            minute %= 60
        }
        tv_live_goods_time_all.element.text = "${hour.toString0()}:${minute.toString0()}:${second.toInt().toString0()}"
        if (hour == 0 && minute == 0 && second <= 60) {
            if ((fragment.view?.findViewById<View>(R.id.layout_time) as LinearLayout).visibility == View.GONE) {
                fragment.view?.findViewById<View>(R.id.layout_time)?.visible(true)
            }
            tv_live_goods_time.element.text = "$second.${millisUntilFinishedTemp % 10}"
        } else {
            if ((fragment.view?.findViewById<View>(R.id.layout_time) as LinearLayout).visibility == View.VISIBLE) {
                fragment.view?.findViewById<View>(R.id.layout_time)?.visible(false)
            }
        }
    }

    /**
     * Once time is up, the button stops taking new adds for this goods item.
     */
    override fun onFinish() {
        holder.element.setText(R.id.btn_add_goods, "截拍中")
            .setEnabled(R.id.btn_add_goods, false)
        fragment.onRefreshGoosdTip()
    }
}

fun goodsTipCountDownTimer(holder: BaseViewHolder, fragment: BaseTLiveFragment, countdownTime: Long): CountDownTimer =
    GoodsTipCountDownTimer(
        Ref.ObjectRef<BaseViewHolder>().apply { element = holder }, fragment,
        Ref.ObjectRef<TextView>().apply { element = holder.getView(R.id.tv_live_goods_time_all) },
        Ref.ObjectRef<TextView>().apply { element = holder.getView(R.id.tv_live_goods_time) },
        Ref.LongRef().apply { element = countdownTime }
    )
