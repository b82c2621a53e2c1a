/*
 * Hosts SubAccountFragment under a titled bar whose "more" action opens the add-sub-account
 * screen. The fragment's resume-time refresh picks up accounts added there once its first load has
 * succeeded.
 */
package com.drarolix.lkhuimeiapp.ui.sub_account

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.utils.Logger

class SubAccountManageActivity : BaseFragmentActivity<SubAccountFragment>() {

    override fun initData() {
    }

    override fun getFragment() = SubAccountFragment.getInstance()

    override fun start() {
        setTitle("子账号管理")
        mTitleBar?.apply {
            setMore("添加")
            setOnMoreClickListener {
                AddSubAccountActivity.start(mContext)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SubAccountManageActivity::class.java))
        }
    }
}
