/*
 * Screen shown after a live stream ends: it uses a transparent status bar instead of the base
 * status-bar setup, and its close button simply finishes it. `start` launches it with a plain
 * intent carrying no extras, and `initData` and `start` do nothing.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

class LiveEndActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LiveEndActivity::class.java))
        }
    }

    override fun isSetStatusBar(): Boolean {
        return false
    }
    override fun layoutId(): Int {
        return R.layout.activity_live_end
    }

    /**
     * Paired with `isSetStatusBar` returning false, so only the transparent style applies.
     */
    override fun initView() {
        setStatusBarTransparentColor()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun start() {
    }
}
