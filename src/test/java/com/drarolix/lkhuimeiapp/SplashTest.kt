/*
 * Each test builds SplashActivity with a given intent and idles 30 rounds, which is 1.5 s of app
 * time. It then checks where the splash leads with next, which asserts the class of the started
 * activity.
 */
package com.drarolix.lkhuimeiapp

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.SplashActivity
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A returning user's start: the launch ad, and entries from a link or an IM notification. */
class SplashTest : AppTest() {

    private fun splash(intent: Intent = Intent()): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle(30)
        return splash
    }

    @Test
    fun launchAdCountsDownAndSkips() {
        returningUser()
        val splash = splash()
        val skip = splash.findViewById<TextView>(R.id.btn_skip)
        // Only the ending is checked, so any text in front of it, such as a countdown, passes.
        assertTrue(skip.text.endsWith("跳过"))
        screenshot(splash, "splash_ad")
        // Nothing has been started yet: the ad stays until the user skips or the countdown ends.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        skip.performClick()
        next(splash, MainActivity::class.java)
    }

    @Test
    fun launchAdLeavesByItselfAfterCountdown() {
        returningUser()
        val splash = splash()
        // 110 rounds add 5.5 s to the 1.5 s spent in splash(), 7 s of app time in all, after which
        // MainActivity must have been started without a tap.
        idle(110)
        next(splash, MainActivity::class.java)
    }

    @Test
    fun loggedInUserOpensLinkInMain() {
        login()
        val link = Uri.parse("hmyapp://goods?id=1")
        // The link arrives as a VIEW intent's data. A logged-in user still passes the ad, skipped
        // here, before reaching MainActivity.
        val splash = splash(Intent(Intent.ACTION_VIEW, link))
        splash.findViewById<TextView>(R.id.btn_skip).performClick()
        val main = next(splash, MainActivity::class.java)
        // The same Uri must reach MainActivity's intent, so MainActivity receives the link exactly
        // as it was opened.
        assertEquals(link, main.intent.data)
    }

    @Test
    fun loggedInUserOpensImNotificationInMain() {
        login()
        val message = MessageBuilder.createTextMessage("shop_1", SessionTypeEnum.P2P, "你好")
        // The notification's message list rides in the extra under the key NIM notifications use.
        // No skip tap is needed here.
        val splash = splash(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message)))
        val main = next(splash, MainActivity::class.java)
        // Only the extra's presence in MainActivity's intent is checked, not its contents.
        assertNotNull(main.intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"))
    }
}
