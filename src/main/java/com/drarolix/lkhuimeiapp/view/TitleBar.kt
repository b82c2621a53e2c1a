/*
 * Title bar inflated from layout_title_bar, exposing its back button, title and "more" text.
 * Setters return this so calls can be chained, such as setTitle(t).setOnBackClickListener(l).
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R

class TitleBar constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    lateinit var backBtn: ImageView
    /**
     * The JvmName keeps this from clashing on the JVM with the getter Kotlin generates for
     * backBtn.
     */
    @JvmName("getBackBtnFn") fun getBackBtn(): ImageView = backBtn // callers use the getter form
    lateinit var titleText: TextView
    @JvmName("getTitleTextFn") fun getTitleText(): TextView = titleText // callers use the getter form
    lateinit var moreText: TextView
    lateinit var mRootView:View
    init {
        // Inflating with this as the root attaches the layout to the frame, so the findViewById
        // calls below find its children, and mRootView is this view.
        mRootView = View.inflate(context, R.layout.layout_title_bar, this)
        backBtn = findViewById(R.id.title_bar_btn_back)
        titleText = findViewById(R.id.title_bar_title)
        moreText = findViewById(R.id.title_bar_btn_more)
    }

    fun setTitle(title: CharSequence): TitleBar {
        titleText.text = title
        return this
    }

    /**
     * setMore also makes the text visible, so hiding it afterwards needs showMore(false).
     */
    fun setMore(title: CharSequence): TitleBar {
        moreText.text = title
        moreText.visibility = View.VISIBLE
        return this
    }
    fun showMore(show: Boolean): TitleBar {
        moreText.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setOnBackClickListener(listener: OnClickListener): TitleBar {
        backBtn.setOnClickListener(listener)
        return this
    }

    fun setOnMoreClickListener(listener: OnClickListener): TitleBar {
        moreText.setOnClickListener(listener)
        return this
    }

    fun setBgColor(color: Int) {
        // Colors the inner title_root view, not this frame.
        mRootView.findViewById<View>(R.id.title_root).setBackgroundColor(color)
    }
}
