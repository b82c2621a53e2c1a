/*
 * Makes tabs equal in width and adds side margins by reaching into TabLayout through reflection.
 * It reads the private mTabStrip field as a LinearLayout and resets each tab's padding and layout
 * params. If the field is absent, the exception is printed and the tabs stay unchanged.
 */
package com.drarolix.lkhuimeiapp.view

import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import java.lang.reflect.Field

object TabLayoutHelper {
    fun setUpIndicatorWidth(tabLayout: TabLayout) {
        val tabLayoutClass = tabLayout.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip")
            tabStrip!!.isAccessible = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        var layout: LinearLayout? = null
        try {
            if (tabStrip != null) {
                layout = tabStrip.get(tabLayout) as LinearLayout
            }
            if (layout != null) {
                // Only tabs that already exist when this is called are changed.
                for (i in 0 until layout.childCount) {
                    val tabView = layout.getChildAt(i)
                    tabView.setPadding(0, 0, 0, 0)

                    // Width 0 with weight 1 splits the strip's remaining width equally among the
                    // tabs after margins.
                    var params =
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    // Start and end margins need API 17, so older devices get the equal widths
                    // without the 50dp margins.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.setMarginStart(DisplayManager.dip2px(50f)!!)
                        params.setMarginEnd(DisplayManager.dip2px(50f)!!)
                    }
                    tabView.layoutParams = params
                    tabView.invalidate()
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            Logger.e(e)
        }

    }

}
