/*
 * Base class for the browse tests. home() logs in and digs the home tab's goods list out of
 * MainActivity, rows() and str() read the mock server's tables as JSON, and item() forces a layout
 * so that a list item view exists to be clicked. home() also sets main, which subclasses then pass
 * to item() as the screen to lay out.
 */
package com.drarolix.lkhuimeiapp.browse

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabHomeFragment
import com.google.gson.JsonObject

/** Helpers of the browse tests: the home list after login, store rows, taps on list items. */
abstract class BrowseTest : AppTest() {

    lateinit var main: MainActivity

    /** Logs in and returns the home tab's goods list as MainActivity shows it. */
    fun home(phone: String = "13800000001", password: String = "PASSWORD_A"): GoodsListFragment {
        // main must be set by this call before any helper lays it out.
        main = next(login(phone, password), MainActivity::class.java)
        // The home list is the first child fragment of the TabHomeFragment; first() throws if
        // either is missing.
        val tab = main.supportFragmentManager.fragments.first { it is TabHomeFragment }
        return tab.childFragmentManager.fragments.first() as GoodsListFragment
    }

    /** The last shown dialog of the type (a loading dialog may be shown after it). */
    inline fun <reified T> dialog(): T = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<T>().last()

    fun rows(table: String): List<JsonObject> = server.table(table).map { it.asJsonObject }

    /**
     * Returns null for a missing key or a JSON null instead of letting asString throw.
     */
    fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    /** Lays the activity out and returns the item view at the adapter position of the list. */
    fun item(activity: Activity, list: RecyclerView, position: Int): View {
        // The decor view is measured and laid out at exactly 360 by 640 so the list has a size.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
        list.scrollToPosition(position)
        // Measuring with AT_MOST 2000 lets the list grow tall enough to lay out the target row
        // after scrolling; if the row still has no holder, the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 360, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
