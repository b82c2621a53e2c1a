/*
 * Shows the account-binding settings, with a bank-card list fragment and WeChat and QQ rows. The
 * binding state is read from AppData.user again on every resume, so the rows refresh after the
 * user returns from UnBindingActivity. Taps on the rows open UnBindingActivity with the matching
 * type.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.ui.activity.AddBankActivity
import com.drarolix.lkhuimeiapp.ui.fragment.BankListFragment

/**
 * 相关绑定页面
 */
class BindingActivity : BaseActivity(), View.OnClickListener {


    var isBindWechat = false//是否绑定微信
    var isBindQQ = false//是否绑定QQ
    var isBindAli = false//是否绑定支付宝
    /**
     * The three flags are recomputed in onResume, so they always reflect the latest cached user
     * data.
     */
    override fun layoutId(): Int = R.layout.activity_setting_binding

    override fun initView() {
        setTitle("相关绑定")
        addFragment(R.id.fragment_container, BankListFragment.getInstance())
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        // A null user or an empty id counts as not bound, so the row label reads "绑定"; any
        // non-empty id makes it "解绑".
        isBindWechat = textIsNotEmpty(AppData.user?.user_openid)
        isBindQQ = textIsNotEmpty(AppData.user?.user_qq_id)
        isBindAli = textIsNotEmpty(AppData.user?.user_zfb_id)
        // Wraps the included row layout in a BaseViewHolder so its child views can be filled
        // through chained calls.
        BaseViewHolder(findViewById<View>(R.id.wx_lly)).loadAvatar(R.id.iv_logo, R.drawable.ic_recharge_wx)?.setText(R.id.tv_title, "绑定微信账号")
                ?.setText(R.id.tv_describe, if (isBindWechat) "解绑" else "绑定")?.setOnClickListener(this)
        BaseViewHolder(findViewById<View>(R.id.qq_lly)).loadAvatar(R.id.iv_logo, R.drawable.ic_share_qq)?.setText(R.id.tv_title, "绑定QQ账号")
                ?.setText(R.id.tv_describe, if (isBindQQ) "解绑" else "绑定")?.setOnClickListener(this)
        // 支付宝绑定入口暂不显示
        findViewById<View>(R.id.ali_lly).visible(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wx_lly -> {
                // The same page handles both binding and unbinding; the type tells it which
                // account is meant.
                UnBindingActivity.start(this, UnBindingActivity.TYPE_WECHAT)
            }
            R.id.ali_lly -> {
                UnBindingActivity.start(this, UnBindingActivity.TYPE_ALI)
            }
            R.id.qq_lly -> {
                UnBindingActivity.start(this, UnBindingActivity.TYPE_QQ)
            }
            // Passes this class along to AddBankActivity.
            R.id.tv_commit -> AddBankActivity.start(this, BindingActivity::class.java)
        }
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindingActivity::class.java))
        }
    }
}
