/*
 * Guide screen that loads guide page images from the server into a banner and lets the confirm
 * button step through them. On the last page, or when no images have loaded, confirm clears the
 * first-entry flag, starts MainActivity and then LoginActivity, and finishes this activity. The
 * two agreement buttons open the user and privacy pages in WebActivity.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.SPUtils
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页
 */
class GuideActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    GuideActivity::class.java
                )
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_guide
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        // Filled later by the success callback; until then it is empty, so a press on confirm
        // leaves the guide at once.
        val images = arrayListOf<String>()
        requestService(
            getService().getUtilGuidePage(HttpBody.getBody().toJson()),
            successListener = {
                it?.guideList?.let {
                    it.forEach {
                        images.add(it.page_img)
                    }
                    // The banner is set up once, after every image URL has been collected.
                    mBanner.init(images, {}, false)
                }
            }
        )
        btn_agreement_user.setOnClickListener {
            WebActivity.start(mContext, "用户协议", UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT))
        }
        btn_agreement_privacy.setOnClickListener {
            WebActivity.start(mContext, "隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT))
        }
        btn_confirm.setOnClickListener {
            // With 3 images: currentItem 0 moves to 1, 1 moves to 2, and at 2 the else branch
            // leaves the guide.
            if (!images.isNullOrEmpty() && images.size - 1 != mBanner.currentItem) {
                mBanner.currentItem = mBanner.currentItem + 1
            } else {
                SPUtils.setBoolean(Constants.SP_IS_FIRSTENTRY, false)
                toMain()
            }
        }
    }

    private fun toMain() {
        showMainActivity(null)
    }

    // Login is started after main, so it opens above it; the intent is passed through to
    // MainActivity and is null when called from toMain.
    private fun showMainActivity(intent: Intent?) {
        MainActivity.start(mContext, intent)
        LoginActivity.start(mContext)
        finish()
    }

    // No auction list floating window on this screen.
    override fun isShowAuctionListFloatingWindow(): Boolean {
        return false
    }
}
