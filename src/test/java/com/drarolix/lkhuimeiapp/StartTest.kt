/*
 * Runs a first launch with no preset flags. Building SplashActivity shows the privacy dialog at
 * once, and confirming it must clear SP_FIRST_USE right away. The 80 idle rounds (4 s of app time)
 * that follow let the splash move on to GuideActivity. The guide is then tapped through until it
 * starts something, and both activities it started are taken with next, newest first.
 */
package com.drarolix.lkhuimeiapp

import android.widget.Button
import com.drarolix.lkhuimeiapp.ui.activity.GuideActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.SplashActivity
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.PrivacyAgreementDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start as a phone's first launch (the README's start command): privacy dialog agreed,
 * the SDKs start, the guide is passed, MainActivity is reached with LoginActivity on top.
 * Each screen reached is saved under target/screens/.
 */
class StartTest : AppTest() {

    @Test
    fun firstLaunchReachesMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The cast fails the test if the latest dialog is anything other than the privacy
        // agreement.
        val privacy = ShadowDialog.getLatestDialog() as PrivacyAgreementDialog
        screenshot(privacy.window!!.decorView, "1_privacy")
        privacy.findViewById<Button>(R.id.btn_confirm).performClick()
        assertFalse(SPUtils.getBoolean(Constants.SP_FIRST_USE, true))
        // Checked right after the click with no idling, so whatever makes getProxyUrl answer must
        // already be done when the click returns.
        assertNotNull(TApp.getProxyUrl("http://127.0.0.1/a.mp4"))
        idle(80)

        val guide = next(splash, GuideActivity::class.java)
        screenshot(guide, "2_guide")
        var pages = 0
        // pages++ < 10 allows at most 10 taps. If the guide never starts anything, the loop stops
        // and the assertion below fails instead of looping forever.
        while (shadowOf(guide).peekNextStartedActivity() == null && pages++ < 10) {
            guide.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        }
        assertFalse(SPUtils.getBoolean(Constants.SP_IS_FIRSTENTRY, true))

        // started last, so taken first: login on top of main
        val login = next(guide, LoginActivity::class.java)
        val main = next(guide, MainActivity::class.java)
        screenshot(main, "3_main")
        screenshot(login, "4_login")
    }
}
