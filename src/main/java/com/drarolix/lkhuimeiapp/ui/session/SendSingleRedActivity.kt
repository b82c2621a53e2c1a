/*
 * Collects the amount for a single red packet. The caller starts it for a result and passes an
 * account string. Each edit to the amount field is copied into the total view. A tap on the send
 * button trims the amount and stops with a toast when it is blank or exactly "0". layoutId
 * supplies the screen and initView wires both listeners; start and initData are empty.
 */
package com.drarolix.lkhuimeiapp.ui.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.listener.SimpleTextWatcher
import com.drarolix.lkhuimeiapp.showToast

/**
 * Describe: 发普通红包
 */
class SendSingleRedActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key that start uses to store the caller's account.
         */
        private const val ACCOUNT = "account"
        fun start(
            activity: Activity,
            account: String?,
            requestCode: Int
        ) {
            val intent = Intent()
            intent.setClass(activity, SendSingleRedActivity::class.java)
            intent.putExtra(ACCOUNT, account)
            // Because it is launched for a result, the caller gets requestCode back in its own
            // result callback.
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun layoutId(): Int = R.layout.single_send_red_activity

    override fun start() {

    }

    override fun initView() {
        findViewById<EditText>(R.id.money_sing_et).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The raw text is mirrored without trimming, so "  5" shows its leading spaces and
                // clearing the field empties the total.
                findViewById<TextView>(R.id.total_money_sing_et).text = s.toString()
            }
        })
        findViewById<Button>(R.id.send_red_tv).setOnClickListener(this)

    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.send_red_tv -> {
                val money = findViewById<EditText>(R.id.money_sing_et).text.toString()
                // trims leading and trailing whitespace
                var len1 = money.length - 1
                var st1 = 0
                var al1 = false
                // Two-phase scan: while al1 is false, st1 skips leading chars <= ' '; after the
                // first real char, len1 shrinks from the end. Example: "  12 " ends with st1=2,
                // len1=3, giving "12". For "  ", st1 reaches 2 and passes len1=1, giving "". Empty
                // input skips the loop, giving "".
                while (st1 <= len1) {
                    val index = if (!al1) st1 else len1
                    val flag = money[index] <= ' '
                    if (!al1) {
                        if (!flag) al1 = true else st1++
                    } else {
                        if (!flag) break else len1--
                    }
                }
                val money1 = money.subSequence(st1, len1 + 1).toString()
                // Only the literal "0" is rejected; "00" or "0.0" pass this check.
                if (TextUtils.isEmpty(money1) || money1 == "0") {
                    showToast(this, "请输入金额！")
                    return
                }

            }
        }
    }


}
