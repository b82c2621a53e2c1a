/*
 * Hosts a single QAListFragment under the title "问答"; start launches the screen from any Context.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

class QAActivity : BaseFragmentActivity<QAListFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QAActivity::class.java))
        }
    }

    override fun getFragment(): QAListFragment {
        return QAListFragment.getInstance()
    }

    override fun start() {
        setTitle("问答")
    }

    override fun initData() {

    }

}
