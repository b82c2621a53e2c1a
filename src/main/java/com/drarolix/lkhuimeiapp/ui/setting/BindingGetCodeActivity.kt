/*
 * Page for the account-binding code step. It sets only the title and a listener on the submit
 * button. It does no request or validation of its own, and initData and start are empty.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 相关绑定--获取验证码
 */
class BindingGetCodeActivity : BaseActivity(), View.OnClickListener {


    override fun layoutId(): Int = R.layout.activity_binding_get_code

    /**
     * Only commit_btn gets this listener.
     */
    override fun initView() {
        setTitle("相关绑定")
        findViewById<Button>(R.id.commit_btn).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun start() {

    }

    /**
     * Tapping commit_btn closes the page.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commit_btn -> finish()
        }
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindingGetCodeActivity::class.java))
        }
    }
}
