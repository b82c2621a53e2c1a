/*
 * Shows the invitation fragment supplied by getFragment inside a red-themed screen. initView
 * colours the status bar red and wires a button that opens the invite-gift web page. start() then
 * sets the title and gives the title bar the same red.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jaeger.library.StatusBarUtil
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.InvitationFragment
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import kotlinx.android.synthetic.main.activity_invitation.*

class InvitationActivity : BaseFragmentActivity<InvitationFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InvitationActivity::class.java))
        }
    }

    override fun getFragment(): InvitationFragment {
        // Returns a new instance on each call.
        return InvitationFragment.getInstance()
    }

    override fun layoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        super.initView()

        // An alpha of 0 adds no dark overlay, so the status bar shows exactly the red primary
        // colour.
        StatusBarUtil.setColor(this@InvitationActivity, ContextCompat.getColor(this, R.color.colorRedPrimary), 0)

        btn_query.setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_INVITE_GIFT)
        }
    }


    override fun initData() {
    }

    override fun start() {
        // Sets the title and title-bar colour here, using the same red as the status bar set in
        // initView.
        title = "邀请有礼"
        setColorPrimaryTitle(resources.getColor(R.color.colorRedPrimary))
    }
}
