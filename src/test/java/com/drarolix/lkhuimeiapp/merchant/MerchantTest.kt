/*
 * Serves as the base of the merchant tests. workbench logs in as shop 1's owner and opens the
 * workbench as the app does when merchant mode is on. openMenu finds and taps a menu item by its
 * icon id, and rowOf finds a list row by name. Both lay the list out at a fixed size first, so
 * rows on pages not yet drawn get views and can be clicked.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import org.robolectric.Robolectric

/** Base of the merchant tests: shop 1's owner in merchant mode, on the workbench. */
abstract class MerchantTest : AppTest() {

    /** As SplashActivity does when merchant mode was left on: 13800000002 → BusinessMainActivity. */
    fun workbench(): BusinessMainActivity {
        login("13800000002")
        // The flag is set before the activity is built, so the workbench opens in merchant mode.
        AppData.setBusinessMainPage(true)
        // Builds the activity and runs it through its lifecycle directly, instead of starting it
        // from another screen.
        val biz = Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get()
        idle()
        screenshot(biz, "merchant_workbench")
        return biz
    }

    /** Taps the workbench menu item (manageList or extensionList) with this icon id, sets up what it opens. */
    fun <T : Activity> openMenu(biz: BusinessMainActivity, iconId: Int, type: Class<T>): T {
        // Searches the manage list first, then the extension list; the first match wins.
        for (list in listOf(R.id.mRecyclerView_manage, R.id.mRecyclerView_extension)) {
            val rv = biz.findViewById<RecyclerView>(list)
            // Finds the position of the item whose BeanMenu icon_id matches, or -1 if no item
            // does.
            val i = (rv.adapter as com.drarolix.lkhuimeiapp.base.BaseAdapter<*>).data
                    .indexOfFirst { (it as com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu).icon_id == iconId }
            if (i >= 0) {
                layOut(rv)
                rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                return next(biz, type)
            }
        }
        // Reached only when neither list has the icon.
        throw AssertionError("no menu $iconId")
    }

    /** The row of the list showing this text in its tv_name (the list is laid out first: it may sit on a page not yet drawn). */
    fun rowOf(rv: RecyclerView, name: String): View {
        layOut(rv)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        // The error lists the names of the laid-out rows and the adapter's item count, which tells
        // a missing row apart from one that was not laid out.
        return rows.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == name }
                ?: throw AssertionError("no row $name in " + rows.map { it.findViewById<TextView>(R.id.tv_name)?.text } + " of " + rv.adapter?.itemCount)
    }

    /** Lays the list out tall enough that all its rows get views. */
    private fun layOut(rv: RecyclerView) {
        // Lays the list out at exactly 360 by 3000 pixels, taller than a screen; rows beyond that
        // height still get no views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 360, 3000)
    }

}
