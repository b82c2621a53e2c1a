/*
 * Runs the app's entry screen: it waits for the privacy agreement and the IM UI kit, then sends
 * the user to the right screen. On the first run, onCreate shows the agreement dialog and onResume
 * returns early. Accepting the dialog initialises the app and calls runStart; later launches reach
 * runStart from onResume. runStart polls until NimUIKit finishes initialising. It then goes
 * through onIntent when a stored account and token exist, or straight to redirectTo otherwise.
 * redirectTo chooses the guide, an ad fragment, or toMain, which opens the business or main screen
 * and carries browser URIs and notification messages forward.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.util.log.LogUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.isBrowserEnter
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.fragment.AdFragment
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.PrivacyAgreementDialog
import java.io.Serializable

/**
 * 应用入口
 */
open class SplashActivity : BaseActivity() {
    /**
     * Set by showSplashView and cleared once the start runnable runs. While it is true, runStart
     * waits an extra second and onNewIntent ignores new intents.
     */
    private var customSplash: Boolean = false        // 是否定制了闪屏Activity
    /**
     * Cleared by runStart, so onResume starts the flow at most once for each instance.
     */
    private var firstEnter: Boolean = true      // 第一次进入

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!customSplash) {
            onIntent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the old intent is swapped for an empty one, so stale notification or
        // browser data is not handled again.
        if (savedInstanceState != null) {
            setIntent(Intent())
        }

        setStatusBarTransparentColor()
        // Marks the main task as launching; onDestroy clears the flag.
        DemoCache.setMainTaskLaunching(true)
        Logger.d("firstEnter=$firstEnter")
        if (!firstEnter) {
            onIntent()
        } else {
            showSplashView()
        }

        // Accepting saves SP_FIRST_USE=false and calls runStart. Rejecting finishes every activity
        // through AppManager.
        if (isFirstUse()) {
            showUserAgreementDialog()
        }
    }

    /**
     * 是否是第一次使用应用
     *
     * @return [Boolean] 如果是第一次使用则为true
     */
    private fun isFirstUse(): Boolean {
        return SPUtils.getBoolean(Constants.SP_FIRST_USE, true)
    }

    /**
     * 显示用户协议的弹窗
     */
    fun showUserAgreementDialog() {
        PrivacyAgreementDialog(this, { mD ->
            (TApp.context as TApp).init()
            // 保存用户同意隐私的状态
            SPUtils.setBoolean(Constants.SP_FIRST_USE, false)
            mD.dismiss()
            runStart()
        }) { mD: PrivacyAgreementDialog -> AppManager.getAppManager().finishAllActivity() }.show()
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun start() {

    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun onBackPressed() {
        // disable back button
    }

    private fun showSplashView() {
        customSplash = true
    }

    /**
     * 用来判断是否在介绍页面中
     * 引导界面是否在第一次打开应用的时候打开
     */
    private fun redirectTo() {
        // SP_IS_FIRSTENTRY defaults to true, so the guide appears until that flag is stored as
        // false.
        if (SPUtils.getBoolean(Constants.SP_IS_FIRSTENTRY, true)) {
            GuideActivity.start(mContext)
            finish()
        } else {
            // Debug builds skip the ad and go straight to the main flow.
            if (TApp.debug) {
                toMain()
                finish()
            } else {
                val adFragment = AdFragment.getInstance()
                // The ad fragment calls this callback to go on, which opens the main screen and
                // then closes the splash.
                adFragment.onToMainListener = {
                    toMain()
                    finish()
                }
                addFragment(R.id.content_ad, adFragment)
            }
        }
    }

    private fun toMain() {
        // 检查url打开
        if (intent.isBrowserEnter()) {
            Logger.d("浏览器进来")
            showMainActivity(Intent().setData(intent.data))
        } else {
            if (AppData.isBusinessPage()) {
                startBusiness()
            } else {
                showMainActivity(null)
            }
        }
    }

    private fun onIntent() {
        Logger.d("onIntent...")
        // 处理由url打开
        Logger.d(intent.data)

        // 未登录直接跳转
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            redirectTo()
        } else {
            val intent = intent
            if (intent != null) {
                // A tap on an IM notification is handled by parseNotifyIntent, and the return
                // skips redirectTo.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent)
                    return
                } else if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
                    val payload = NIMClient.getService(MixPushService::class.java)
                            .parseFCMPayload(intent)
                    parseFCMNotifyIntent(payload)
                }
            }
            // Once firstEnter is false, a null intent just closes the splash.
            if (!firstEnter && intent == null) {
                finish()
            } else {
                redirectTo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While the agreement is still pending, the start is left to the dialog's accept callback.
        if (isFirstUse()) {
            return
        }

        if (firstEnter) {
            runStart()
        }
    }

    private fun runStart() {
        firstEnter = false

        val runnable = object : Runnable {
            override fun run() {
                // 等待SDK初始化完成后再跳转
                LogUtil.i("G2", "onResume... isInitComplete:" + NimUIKit.isInitComplete())
                if (!NimUIKit.isInitComplete()) {
                    // 延迟等待，可能还没做完 cache
                    Logger.d("wait for uikit cache!")
                    // Re-posts itself every 100 ms until the UI kit reports that initialisation is
                    // complete.
                    Handler().postDelayed(this, 100)
                    return
                }

                // Clearing the flag here lets onNewIntent handle later intents directly.
                customSplash = false
                if (canAutoLogin()) {
                    onIntent()
                } else {
                    redirectTo()
                }
            }
        }

        if (customSplash) {
            // The first run of the check is delayed by 1000 ms when the splash view is shown.
            Handler().postDelayed(runnable, 1000)
        } else {
            runnable.run()
        }
    }

    /**
     * 相应的Activity结束的时候，会取消对主任务启动的标志
     */
    override fun onDestroy() {
        super.onDestroy()
        DemoCache.setMainTaskLaunching(false)
    }

    private fun canAutoLogin(): Boolean {
        val account = Preferences.getUserAccount()
        val token = Preferences.getUserToken()
        Logger.d("get local sdk token exists=" + !TextUtils.isEmpty(token))
        // Auto login needs both a non-empty stored account and a non-empty token.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)
    }

    override fun isShowAuctionListFloatingWindow(): Boolean {
        return false
    }

    //解析通知栏消息
    private fun parseNotifyIntent(intent: Intent) {
        val messages = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                as ArrayList<*>
        // With more than one message, MainActivity opens with no extras. With a single message,
        // that message is forwarded under the same extra key.
        if (messages.size > 1) {
            showMainActivity(null)
        } else {
            showMainActivity(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages[0] as Serializable?))
        }
    }

    private fun parseFCMNotifyIntent(payloadString: String) {

    }

    private fun showMainActivity(intent: Intent?) {
        // Browser launches always go to MainActivity, even when the business page is set.
        if (AppData.isBusinessPage() && !intent.isBrowserEnter()) {
            startBusiness()
        } else {
            MainActivity.start(mContext, intent)
        }
        // The splash finishes after either screen is started, so Back does not return to it.
        finish()
    }

    private fun startLogin() {
        LoginActivity.start(this)
    }

    private fun startBusiness() {
        BusinessMainActivity.start(mContext)
    }
}
