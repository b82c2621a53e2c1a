/*
 * Generic findViewById shortcuts, on an Activity or inside a View, whose view type comes from the
 * call site.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.app.Activity
import android.view.View

/**
 * Short view lookup used by the ad-promotion screens: v<TextView>(R.id.x); null when the layout has no such view.
 */
fun <T : View> Activity.v(id: Int): T? = findViewById(id)

fun <T : View> View.v(id: Int): T? = findViewById(id)
