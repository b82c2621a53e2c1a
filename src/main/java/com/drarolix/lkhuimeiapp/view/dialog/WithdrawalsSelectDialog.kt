/*
 * Bottom sheet that lists bank cards for a withdrawal. The constructor builds a title and a
 * RecyclerView in code. It copies each card's name and logo into a SupportBankListItemBean so
 * BankSelectItemAdapter can show them. The row whose name equals defaultName starts ticked.
 * Tapping a row ticks it, closes the dialog and passes the row's index and name to the listener
 * set by setRechargeListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.bean.SupportBankListItemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListItemBean
import com.drarolix.lkhuimeiapp.ui.adapter.BankSelectItemAdapter

/**
 * 选择提现到账的银行卡：列表显示银行图标和名称，名称等于 defaultName 的一行打勾；
 * 点选一行回调（下标, 银行名称）并关闭。
 */
class WithdrawalsSelectDialog(
    mActivity: BaseActivity,
    title: String,
    list: List<BankListItemBean>,
    defaultName: String?
) : Dialog(mActivity, R.style.dialog_default_style) {

    /**
     * Read only when a row is tapped, so it can be set any time before that.
     */
    private var rechargeListener: ((Int, String) -> Unit)? = null

    init {
        // Turns the 50dp title height into pixels, e.g. 50 × 3.0 = 150 px.
        val density = mActivity.resources.displayMetrics.density
        val root = LinearLayout(mActivity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(mActivity).apply {
            text = title
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (50 * density).toInt()))

        // 列表复用银行选择的条目样式
        val banks = list.map { item ->
            SupportBankListItemBean().apply {
                bank_name = item.bank_name
                bank_logo = item.bank_logo
            }
        }
        val adapter = BankSelectItemAdapter(mActivity, banks)
        // Gives -1 when no card name equals defaultName, and then nothing starts ticked. With
        // duplicate names only the first match is ticked.
        val defaultPosition = list.indexOfFirst { it.bank_name == defaultName }
        if (defaultPosition >= 0) adapter.selectItem(defaultPosition, defaultName)
        // Indexes into banks work for list positions because banks is mapped one-to-one from list
        // in the same order.
        adapter.setItemClickListener { _, position ->
            adapter.selectItem(position, banks[position].bank_name)
            // The dialog is dismissed before the callback runs. A null bank name reaches the
            // listener as an empty string.
            dismiss()
            rechargeListener?.invoke(position, banks[position].bank_name ?: "")
        }
        root.addView(RecyclerView(mActivity).apply {
            layoutManager = LinearLayoutManager(mActivity)
            this.adapter = adapter
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // Pins the window full-width to the screen bottom, as tall as the title plus the list.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 选中回调：(下标, 银行名称)
     */
    fun setRechargeListener(listener: ((Int, String) -> Unit)?) {
        rechargeListener = listener
    }
}
