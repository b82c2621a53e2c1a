/*
 * Deposit prompt built on TipsDialog. show(bond, rules) writes the amount and rules into the
 * message and opens the dialog. The confirm button calls whatever okListener holds at click time.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 缴纳拍保金提示：显示保证金金额和保证金规则，点“缴纳”回调 okListener（去选择支付方式）。
 */
class DepositDialog(mActivity: BaseActivity) : TipsDialog(
    mActivity,
    title = "拍保金",
    message = "",
    confirmListener = { (it as DepositDialog).okListener?.invoke() },
    confirmText = "缴纳"
) {

    private var okListener: (() -> Unit)? = null

    fun setOkListener(listener: (() -> Unit)?) {
        okListener = listener
    }

    /**
     * @param bond 保证金金额
     * @param rules 保证金规则
     */
    fun show(bond: String?, rules: String?) {
        // A null bond prints as 0. Null or empty rules leave only the amount line; otherwise a
        // blank line separates the amount from the rules.
        contetnView.text = if (rules.isNullOrEmpty()) "拍保金¥${bond ?: "0"}" else "拍保金¥${bond ?: "0"}\n\n$rules"
        show()
    }
}
