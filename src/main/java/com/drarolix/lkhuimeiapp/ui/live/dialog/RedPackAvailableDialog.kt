/*
 * Shows a live-room red packet dialog whose layout is picked from a RedpackageBean and the flags
 * passed to show, and sends both confirm buttons through one status code to callbacks the caller
 * sets. show() chooses one of four layouts, and each show*Status method rewrites texts, button
 * visibility and background, then sets status (0 details, 1 share, 2 receive). btnClick reads
 * status on each press, so the last show call decides what a press does. updateTimeUI only
 * replaces the tip text while the dialog is showing.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.mvp.model.bean.RedpackageBean
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.visible

/**
 * 红包弹窗
 */
class RedPackAvailableDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    var onReceiveListener: (() -> Unit)? = null

    var onShareListener: (() -> Unit)? = null

    var onDetailsListener: (() -> Unit)? = null

    /**
     * Set false for ended packets and true in both receivable layouts; otherwise it is copied from
     * show's argument.
     */
    var available = false

    /**
     * Starts at 0, so a press before any show call runs the details callback and dismisses.
     */
    var status = 0

    var redpackageBean: RedpackageBean? = null

    init {
        setContentView(R.layout.dialog_redpack_available)
        // Back presses and outside touches never close the dialog, so the close button or a status
        // 0 or 1 press are its only exits here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            btnClick()
        }

        findViewById<TextView>(R.id.btn_confirm_open).setOnClickListener {
            btnClick()
        }

        findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            //规则说明
            WebActivity.start(mActivity, UrlConstant.WEB_LIVE_RULE_RED_PACK)
        }

        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
    }


    /*
     * 0：查看详情（弹窗消失）
     * 1：分享（弹窗消失）
     * 2：领取红包
     */
    private fun btnClick() {
        // Status 2 does not dismiss, so the dialog stays open after the receive callback until the
        // caller dismisses it or calls show again.
        when (status) {
            0 -> {
                onDetailsListener?.invoke()
                dismiss()
            }
            1 -> {
                onShareListener?.invoke()
                dismiss()
            }
            2 -> {
                onReceiveListener?.invoke()
            }
        }
    }


    /**
     * Passing show = false refreshes an already built dialog without opening it. The content is
     * updated after super.show(), so an opened dialog is filled in the same call.
     */
    fun show(currentTime: Int, maxTime: Int, available: Boolean, redpackageBean: RedpackageBean?, show: Boolean = true, isCanReceive: Boolean = false) {
        if (!isShowing && show) {
            super.show()
        }

        this.redpackageBean = redpackageBean
        // A null bean gives "0" here, so it can never reach the receivable layout through this
        // check.
        val isDraw = redpackageBean?.isAvailable ?: "0"
        // A null bean gives zt 1. For example, a null bean leads to showEndStatus, and since
        // received is not true it gets the "packets gone" layout with status 0.
        val zt = redpackageBean?.zt ?: 1

        findViewById<TextView>(R.id.tv_red_packet_all).text = redpackageBean?.redpackage_money.toString()
        //判断红包领取的时间与状态
        when (zt) {
            0, 1-> {
                this.available = false
                showEndStatus()
            }
            else -> {
                // isCanReceive takes precedence over available and isAvailable, and the available
                // argument is not stored in this branch.
                if (isCanReceive) {
                    showNotAvailableStatus()
                } else {
                    this.available = available
                    // For example, with zt 2, available true and isAvailable "1", the receive
                    // layout gets status 2. With isAvailable "0", the invite layout gets status 1.
                    if (available && isDraw == "1") {
                        showAvailableStatus()
                    } else {
                        showShareStatus(maxTime, currentTime, available)
                    }
                }
            }
        }

    }


    private fun showShareStatus(maxTime: Int, currentTime: Int, available: Boolean) {
        if (available) {
            findViewById<TextView>(R.id.tv_title).text = "拼手气红包"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "拼手气红包"
        }
        findViewById<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.ic_red_packet_bg_2)
        findViewById<TextView>(R.id.btn_confirm).visible()
        findViewById<TextView>(R.id.btn_confirm_open).gone()
        findViewById<TextView>(R.id.tv_not_red).gone()
        findViewById<TextView>(R.id.btn_confirm).setText("邀请好友")
        findViewById<TextView>(R.id.tv_title_tip).text = "最低可领1元红包\n需要邀请1位好友进入直播间才可以领取"
        status = 1
    }

    /**
     * Uses btn_confirm_open instead of btn_confirm. Both call btnClick, so a press acts the same
     * either way.
     */
    private fun showNotAvailableStatus() {
        available = true
        findViewById<TextView>(R.id.tv_title).text = "拼手气红包-无需邀请"
        findViewById<TextView>(R.id.tv_title_tip).text = "最低可领1元红包"
        findViewById<TextView>(R.id.tv_not_red).gone()
        findViewById<TextView>(R.id.btn_confirm).text = "领取"
        findViewById<TextView>(R.id.btn_confirm).gone()
        findViewById<TextView>(R.id.btn_confirm_open).visible()
        status = 2
        findViewById<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.ic_red_packet_bg_2)
    }

    private fun showAvailableStatus() {
        available = true
        findViewById<TextView>(R.id.tv_title).text = "拼手气红包"
        findViewById<TextView>(R.id.tv_title_tip).text = "最低可领1元红包"
        findViewById<TextView>(R.id.btn_confirm).text = "领取"
        findViewById<TextView>(R.id.btn_confirm).visible()
        findViewById<TextView>(R.id.tv_not_red).gone()
        findViewById<TextView>(R.id.btn_confirm_open).gone()
        status = 2
        findViewById<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.ic_red_packet_bg_2)
    }

    private fun showEndStatus() {
        // This gold colour stays only in the already-received branch, because the other branch
        // sets red below.
        findViewById<TextView>(R.id.tv_title_tip).setTextColor(Color.parseColor("#f6c87b"))
        findViewById<TextView>(R.id.tv_not_red).gone()
        findViewById<TextView>(R.id.tv_money_size).gone()
        // A null bean or a null received both count as not received.
        if (redpackageBean?.received != true) {
            findViewById<TextView>(R.id.tv_title).text = "红包派完了"
            findViewById<TextView>(R.id.tv_title_tip).text = "下次再接再厉"
            findViewById<TextView>(R.id.tv_title_tip).setTextColor(Color.parseColor("#f5584e"))
            findViewById<LinearLayout>(R.id.ll_redpack).gone()
            findViewById<TextView>(R.id.tv_not_red).visible()
            findViewById<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.ic_red_packet_bg_1)
            findViewById<TextView>(R.id.btn_confirm).text = "查看详情"
            status = 0
            findViewById<TextView>(R.id.btn_confirm).visible()
            findViewById<TextView>(R.id.btn_confirm_open).gone()

        } else {
            findViewById<TextView>(R.id.tv_title).text = "您已领取了红包"
            findViewById<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.ic_red_packet_bg_2)
            // The amount comes from receivedSum, not from redpackage_money, which is shown in
            // tv_red_packet_all.
            findViewById<TextView>(R.id.tv_money_size).text = "${redpackageBean?.receivedSum}元"
            findViewById<TextView>(R.id.tv_money_size).visible()
            findViewById<TextView>(R.id.tv_title_tip).text = "邀请好友继续进入直播间领红包"
            findViewById<TextView>(R.id.btn_confirm).text = "邀请好友"
            status = 1
            findViewById<TextView>(R.id.btn_confirm).visible()
            findViewById<TextView>(R.id.btn_confirm_open).gone()

        }
    }


    /**
     * 更新状态描述
     */
    fun updateTimeUI(time: String) {
        // Overwrites whatever tip the current layout set, so a later show call replaces the
        // countdown text again.
        if (isShowing) {
            findViewById<TextView>(R.id.tv_title_tip).text =
                    "${time}后立即开抢红包"
        }
    }

}
