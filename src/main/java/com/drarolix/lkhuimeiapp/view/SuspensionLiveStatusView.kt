/*
 * Inflates the live-status layout, tints its icon and arrow images with one shared color filter
 * that overrides their own colors, and adds the result to this frame.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.drarolix.lkhuimeiapp.R

class SuspensionLiveStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        val rootView = View.inflate(context, R.layout.layout_live_live_status_s, null)
        rootView.findViewById<ImageView>(R.id.iv_live_icon).setColorFilter(-0x1)
        rootView.findViewById<ImageView>(R.id.iv_live_arrow).setColorFilter(-0x1)
        addView(rootView)
    }

}
