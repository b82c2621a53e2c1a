/*
 * Covers the settings screen's rows against the mock server: logging out, deleting the account,
 * clearing the cache, opening the web pages, the recommendation-reminder switch and sending
 * feedback with a screenshot. settings() builds a fresh SettingActivity for each test, and
 * confirm() checks the label of the latest tip dialog's confirm button before pressing it. Results
 * are checked on the server's tables, the app's login state and the started activity.
 */
package com.drarolix.lkhuimeiapp.account

import android.widget.Switch
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.publish.FeedbackActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.ui.setting.NewsSettingActivity
import com.drarolix.lkhuimeiapp.ui.setting.SettingActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class SettingTest : AccountTest() {

    private fun settings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun logOutTellsTheServerAndReturnsToLogin() {
        login(newUser("13600000101"))
        val settings = settings()
        settings.tap(R.id.tv_logout)
        // The default label is checked, so a dialog with different wording fails here.
        confirm()
        assertFalse(AppData.isLogin())
        // Logging out is reported to the server, which marks the row with isOffline "1", and the
        // app returns to the login screen.
        assertEquals("1", user("13600000101")?.get("isOffline")?.asString)
        next(settings, LoginActivity::class.java)
    }

    @Test
    fun deleteAccountRemovesItFromTheServer() {
        login(newUser("13600000102"))
        val settings = settings()
        settings.tap(R.id.layout_account_logout)
        // Deletion asks for a differently worded confirm button, and afterwards the server has no
        // row for the number.
        confirm("已核实并注销")
        assertFalse(AppData.isLogin())
        assertNull(user("13600000102"))
        next(settings, LoginActivity::class.java)
    }

    @Test
    fun clearCacheEmptiesTheCacheDir() {
        // A file is written into the cache directory first so that clearing has something to
        // remove.
        val cached = File(TApp.context.cacheDir, "img.cache").apply { writeText("x") }
        val settings = settings()
        settings.tap(R.id.layout_clear_cache)
        confirm()
        assertFalse(cached.exists())
    }

    @Test
    fun aboutPrivacyAgreementAndLicencePagesOpen() {
        val settings = settings()
        mapOf(R.id.layout_about_us to "关于绘美苑", R.id.layout_privacy_policy to "隐私政策",
                R.id.layout_agreement_center to "协议中心", R.id.layout_license_center to "证照中心").forEach { (row, page) ->
            settings.tap(row)
            // Each row starts WebActivity; nextStartedActivity consumes the started intents in
            // order, one per row.
            val intent = shadowOf(settings).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component?.className)
            // The page is fetched from the intent's URL and must contain the row's page title.
            assertTrue(URL(intent.getStringExtra(Constants.BUNDLE_URL)).readText().contains(page))
        }
    }

    @Test
    fun recommendReminderSwitchIsSavedOnTheServer() {
        login(newUser("13600000103"))
        val settings = settings()
        settings.tap(R.id.layout_push_setting)
        val news = next(settings, NewsSettingActivity::class.java)
        val recommend = news.findViewById<android.view.View>(R.id.layout_like_reminders).findViewById<Switch>(R.id.switch_view)
        // The switch starts off. Tapping the row turns it on and stores 1, as a string on the
        // server and as an Int on the cached user.
        assertFalse(recommend.isChecked)
        news.tap(R.id.layout_like_reminders)
        assertEquals("1", user("13600000103")?.get("user_msg_pushs")?.asString)
        assertEquals(1, AppData.getUser()?.user_msg_pushs)
    }

    @Test
    fun feedbackWithAScreenshotReachesTheServer() {
        login(newUser("13600000104"))
        val settings = settings()
        settings.tap(R.id.layout_feedback)
        val feedback = next(settings, FeedbackActivity::class.java)
        // The first cell of the picture grid opens the picker.
        feedback.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0).performClick()
        feedback.pickPicture()
        // under 10 characters: the field's hint is the toast, nothing is stored
        val opinions = server.table("opinions").size()
        feedback.type(R.id.mContentEdit, "太慢了")
        feedback.tap(R.id.mBtnPublish)
        assertEquals("请输入反馈内容，不少于10个字", ShadowToast.getTextOfLatestToast())
        assertEquals(opinions, server.table("opinions").size())
        Thread.sleep(500)   // the screen drops a second tap within 500 ms
        feedback.type(R.id.mContentEdit, "收藏页打开很慢，希望改进一下")
        feedback.tap(R.id.mBtnPublish)
        idle()
        // The newest opinions row is the one just sent, and its image field holds a URL under the
        // server's file path.
        val opinion = server.table("opinions").map { it.asJsonObject }.last()
        assertEquals("13600000104", opinion.get("opinion_user_id").asString)
        assertTrue(opinion.get("opinion_img").asString.contains(server.baseUrl + "file/"))
        assertTrue(feedback.isFinishing)
    }

    /** Taps the confirm button of the tip dialog on top. */
    private fun confirm(text: String = "确认") {
        // getLatestDialog returns the most recently shown dialog, the tip dialog opened by the row
        // tap.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<TextView>(R.id.btn_confirm)
        assertEquals(text, button.text.toString())
        button.performClick()
        idle()
    }
}
