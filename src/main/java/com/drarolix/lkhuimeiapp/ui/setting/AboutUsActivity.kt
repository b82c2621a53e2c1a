/*
 * One activity serves three screens chosen by an int extra. start stores the type under
 * Constants.BUNDLE_TYPE. layoutId reads it into mType and picks the layout. initView then uses the
 * same mType to set the title, and on the version screen it also sets the version text.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

class AboutUsActivity : BaseActivity() {

    companion object {
        //关于我们
        val TYPE_ABOUT_US = 0

        //版本号
        val TYPE_VERVSION_CODE = 1

        //常见问题
        val TYPE_USUAL_PROBLEM = 2
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, AboutUsActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
            )
        }
    }

    /**
     * Assigned inside layoutId, so initView only sees the right type after layoutId has run.
     */
    var mType = 0

    override fun layoutId(): Int {
        // A missing extra falls back to the about-us screen.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_ABOUT_US)
        // Unknown type numbers also get the about-us layout. initView's when has no else branch,
        // so no title is set for them.
        return when (mType) {
            TYPE_VERVSION_CODE -> R.layout.activity_version_code
            TYPE_USUAL_PROBLEM -> R.layout.activity_usual_problem
            else -> R.layout.activity_about_us
        }
    }

    override fun start() {


    }

    override fun initView() {
        when (mType) {
            TYPE_ABOUT_US -> {
                setTitle("关于我们")
            }
            TYPE_VERVSION_CODE -> {
                setTitle("版本号")
                findViewById<TextView>(R.id.tv_version).setText("版本号 1.0.6")
            }
            TYPE_USUAL_PROBLEM -> {
                setTitle("常见问题")
            }
        }
    }

    override fun initData() {

    }
}
