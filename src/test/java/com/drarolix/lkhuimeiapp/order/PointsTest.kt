/*
 * Robolectric tests for the points features reached from the 我的 page: the daily sign-in dialog,
 * the my-points screen with its task, rules, query and log links, the growth-rules web page, and
 * the distribution application status. Each test logs in through the shared base class, launches a
 * screen, clicks real views, runs the main looper with idle(), and then checks both the on-screen
 * text and the rows of the fake server's tables. The server tables are shared state that tests
 * read and change, so a test that depends on a starting state first clears the rows that would
 * prevent it.
 */
package com.drarolix.lkhuimeiapp.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.activity.BillListActivity
import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyIntegralActivity
import com.drarolix.lkhuimeiapp.ui.business.DistributionApplyActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumActivity
import com.drarolix.lkhuimeiapp.ui.setting.UserSettingActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.dialog.SignDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PointsTest : AppTest() {

    /** MainActivity on the 我的 tab, logged in as [phone]. */
    private fun mine(phone: String = "13800000001", password: String = "PASSWORD_A"): MainActivity {
        // Logs in before launching so the page loads with this user's session rather than as a
        // guest.
        login(phone, password)
        return launch(MainActivity::class.java) { MainActivity.start(it, 5) }
    }


    @Test
    fun dailySignIn() {
        val signs = server.table("signlogs")
        // Deletes every sign log of user 3 so the dialog starts in its not-yet-signed state and
        // the test can be run again. The loop walks from the end so a removal never shifts an
        // index still to be visited: with three rows it removes 2, then 1, then 0.
        for (i in signs.size() - 1 downTo 0) if (signs[i].asJsonObject("user_id") == "3") signs.remove(i)
        val home = mine("13800000003", "PASSWORD_B")
        home.findViewById<View>(R.id.btn_sign_up).performClick()
        idle()
        // The sign dialog is opened by the click and only becomes visible after idle(), so it is
        // fetched as the most recently shown SignDialog.
        val dialog = lastDialog<SignDialog>()
        val go = dialog.findViewById<TextView>(R.id.btn_go)
        assertEquals("立即签到", go.text.toString())
        go.performClick()
        idle()
        assertEquals("签到成功", go.text.toString())
        assertTrue(server.rows("signlogs").any { it("user_id") == "3" })
        // a second sign-in the same day is refused
        go.performClick()
        idle()
        // A second tap on the same day must not add a row, so the count for user 3 stays at 1.
        assertEquals(1, server.rows("signlogs").count { it("user_id") == "3" })
    }

    @Test
    fun myPointsTasksShareRulesAndLog() {
        val home = mine()
        home.findViewById<View>(R.id.btn_integral).performClick()
        val points = next(home, MyIntegralActivity::class.java)
        // The total on screen must be the server's user_integral string unchanged, with no
        // formatting applied.
        assertEquals(server.rows("users").first { it("user_id") == "1" }("user_integral"),
                points.findViewById<TextView>(R.id.tv_sum).text.toString())
        // findText searches the task list for a view with that text; the !! makes the test fail if
        // no 去发布 task is listed.
        findText(points.findViewById<RecyclerView>(R.id.mRecyclerView), "去发布")!!.performClick()
        // nextStartedActivity removes the intent it returns, so the later start checks each see
        // only the activity started after this one.
        assertEquals(ForumActivity::class.java.name, shadowOf(points).nextStartedActivity.component!!.className)
        points.findViewById<View>(R.id.btn_integral).performClick()
        // Only the presence of a dialog is checked here, not its content.
        assertNotNull(lastDialog<android.app.Dialog>())
        points.findViewById<View>(R.id.btn_query).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(points).nextStartedActivity.component!!.className)
        points.findViewById<View>(R.id.btn_record).performClick()
        val log = next(points, BillListActivity::class.java)
        // Passes only if the log screen lists at least one entry containing the text 签到.
        assertNotNull(findText(log.window.decorView, "签到"))
    }

    @Test
    fun growthRulesPage() {
        val home = mine()
        home.findViewById<View>(R.id.tv_get_growth_value).performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        // The rules page is only required to receive a non-empty URL extra; its value is not
        // checked.
        assertTrue(page.getStringExtra(Constants.BUNDLE_URL)!!.isNotEmpty())
    }


    @Test
    fun myDistribution() {
        login()
        // Settings is launched directly, so the distribution entry is reached without passing
        // through the 我的 page.
        val settings = launch(UserSettingActivity::class.java) { UserSettingActivity.start(it) }
        settings.findViewById<View>(R.id.layout_distribution_apply).performClick()
        val mine = next(settings, DistributionApplyActivity::class.java)
        // Both texts come from the server's distribution data for the default user, so this test
        // depends on that seed row.
        assertNotNull(findText(mine.window.decorView, "墨香阁"))
        assertNotNull(findText(mine.window.decorView, "已通过"))
    }
}
