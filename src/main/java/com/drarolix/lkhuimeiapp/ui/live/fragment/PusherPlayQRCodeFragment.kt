/*
 * Anchor-side dialog that lists the play addresses of the current stream, one row per protocol;
 * tapping a row copies its address to the clipboard. setQRCodeURL must be called before the view
 * is created, because onCreateView reads playURLs once to build plain text rows. Changing the
 * addresses later does not update a dialog that is already shown. toggle shows or dismisses the
 * same instance.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.drarolix.lkhuimeiapp.showToast

/**
 * 主播端：显示本场直播的播放地址（FLV / RTMP / HLS / 低延时），点一下复制
 */
class PusherPlayQRCodeFragment : DialogFragment() {

    /**
     * Insertion order is kept, so rows always appear as FLV, RTMP, HLS, then low latency. Example:
     * given only RTMP and HLS addresses, the dialog shows two rows, RTMP first.
     */
    private val playURLs = linkedMapOf<String, String>()

    fun setQRCodeURL(flvPlayURL: String?, rtmpPlayURL: String?, hlsPlayURL: String?, realtimePlayURL: String?) {
        // Cleared first so addresses from an earlier call do not linger; null and empty addresses
        // get no row.
        playURLs.clear()
        flvPlayURL?.takeIf { it.isNotEmpty() }?.let { playURLs["FLV"] = it }
        rtmpPlayURL?.takeIf { it.isNotEmpty() }?.let { playURLs["RTMP"] = it }
        hlsPlayURL?.takeIf { it.isNotEmpty() }?.let { playURLs["HLS"] = it }
        realtimePlayURL?.takeIf { it.isNotEmpty() }?.let { playURLs["低延时"] = it }
    }

    /**
     * 显示中则关闭，否则显示
     */
    fun toggle(manager: FragmentManager, tag: String) {
        if (isAdded) {
            // dismissAllowingStateLoss also works after the activity has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss()
        } else {
            show(manager, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // 16dp converted to pixels and truncated; list rows use half of it vertically.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        // With no addresses, a single placeholder row is shown instead.
        if (playURLs.isEmpty()) {
            root.addView(TextView(context).apply {
                text = "暂无播放地址"
                setPadding(padding, padding, padding, padding)
            })
        }
        playURLs.forEach { (name, url) ->
            root.addView(TextView(context).apply {
                text = "$name：$url"
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The protocol name becomes the clip's label; the copied text is the address
                    // alone, without the "name：" prefix shown on the row.
                    clipboard.setPrimaryClip(ClipData.newPlainText(name, url))
                    showToast(context, "已复制")
                }
            })
        }
        return root
    }
}
