/*
 * Password-change screen for either the account or the pay password, chosen by the type extra,
 * which only sets the title. Its confirm button reads no field and sends no request; it returns to
 * `AccountSecurityActivity` and clears the screens above it.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_psw.*

class ChangePswActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * These differ from `ChangeGetCodeActivity`'s constants (1 and 2 there), so callers must
         * use these.
         */
        val TYPE_CHANGE_ACCOUTN_PSW = 0
        val TYPE_CHANGE_PAY_PSW = 1

        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, ChangePswActivity::class.java).putExtra(Constants.BUNDLE_TYPE, type))
        }
    }

    var mType: Int = 0

    override fun layoutId() = R.layout.activity_change_psw

    override fun start() {

    }

    override fun initView() {
        // A missing extra gives 0, which is account-password mode; any other value leaves the
        // title unset.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        if (mType == TYPE_CHANGE_ACCOUTN_PSW) {
            setTitle("修改登录密码")
        } else if (mType == TYPE_CHANGE_PAY_PSW) {
            setTitle("修改支付密码")
        }
        commit_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commit_btn -> {
                val intent = Intent(this, AccountSecurityActivity::class.java)
                // `FLAG_ACTIVITY_CLEAR_TOP` finishes this screen and the code screen above an
                // existing `AccountSecurityActivity`.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)


            }
        }
    }

    override fun initData() {

    }
}
