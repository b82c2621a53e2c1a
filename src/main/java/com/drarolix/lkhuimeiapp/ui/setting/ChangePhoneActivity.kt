/*
 * Shows the stored phone number and starts the phone-change flow. Confirming opens
 * `ChangeGetCodeActivity` in change-phone mode, and after the code is accepted that screen
 * continues to `ChangePhoneNewActivity`.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_setting_change_phone.*

class ChangePhoneActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChangePhoneActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            context.startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.activity_setting_change_phone

    override fun start() {
    }

    override fun initView() {
        setTitle("手机认证")
        tv_phone.text = "当前手机号码：" + AppData.getUser()?.user_phone
        commit_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commit_btn -> {
                // The third argument becomes the title of the code screen, because
                // `ChangeGetCodeActivity` calls `setTitle` with any non-empty title extra.
                ChangeGetCodeActivity.start(mContext, ChangeGetCodeActivity.TYPE_CHANGE_PHONE, "验证手机号码")
            }
        }
    }

    override fun initData() {
    }
}
