/*
 * Base for merchant tests that share one flow. workbench logs in as the shop owner and builds
 * BusinessMainActivity in merchant mode. openMenu finds a menu by icon id across the workbench's
 * two menu lists, and open builds whichever activity the previous screen started. Controllers are
 * kept so that comeBack can replay a return to a screen. rows and latestDialog read the server's
 * tables and the newest dialog.
 */
package com.drarolix.lkhuimeiapp.merchantdata

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Base of the merchant data tests: shop 1's owner in merchant mode, on the workbench. */
abstract class MerchantDataTest : AppTest() {

    /** As SplashActivity does when merchant mode was left on: 13800000002 → BusinessMainActivity. */
    fun workbench(): BusinessMainActivity {
        login("13800000002")
        // Merchant mode is set before the activity is built, so the workbench starts in it.
        AppData.setBusinessMainPage(true)
        val biz = Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get()
        idle()
        return biz
    }

    /** Taps the workbench menu item with this icon id; the controller of the screen it opens. */
    fun <T : Activity> openMenu(biz: BusinessMainActivity, iconId: Int, type: Class<T>): ActivityController<T> {
        // Manage menus are searched before promotion menus, and the first list holding the icon id
        // wins.
        for (list in listOf(R.id.mRecyclerView_manage, R.id.mRecyclerView_extension)) {
            val rv = biz.findViewById<RecyclerView>(list)
            val i = (rv.adapter as BaseAdapter<*>).data.indexOfFirst { (it as BeanMenu).icon_id == iconId }
            if (i >= 0) {
                // findViewHolderForAdapterPosition returns null for rows that aren't laid out, so
                // an icon outside the laid-out area fails here unless its list was sized taller
                // first.
                rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                return open(biz, type)
            }
        }
        throw AssertionError("no menu $iconId")
    }

    /** Sets up the activity `from` started last, keeping its controller (to pause/resume it later). */
    fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        // Fails when nothing was started (a null intent) or when a different screen was started.
        assertEquals(type.name, intent?.component?.className)
        // The started intent is passed on, so the new activity receives its extras.
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /** As a user coming back to this screen from the one it opened. */
    fun <T : Activity> ActivityController<T>.comeBack(): T = pause().stop().restart().start().resume().get().also { idle() }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Taps a start-time row, then confirms its date picker and the time picker that follows. */
    fun pickDateAndTime(row: View) {
        row.performClick()
        (latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        (latestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
    }

    /** Rows of the table whose field has this value. */
    fun rows(table: String, field: String, value: Any) =
            server.table(table).map { it.asJsonObject }.filter { it.get(field)?.asString == value.toString() }
}
