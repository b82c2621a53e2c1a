/*
 * Shows the summary screen after a live broadcast ends. The companion start() packs the room id,
 * duration, duration text and view count into intent extras, and initData() reads them back under
 * the same keys. initView() then fills the labels from those fields and the avatar and name from
 * AppData.shop, so the extras must be read before initView runs.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.loadAvatar
import kotlinx.android.synthetic.main.activity_live_broadcast_end.*

class LiveEndBroadcastActivity : BaseActivity() {

    var roomId: String? = null
    var duration: Long = 0L
    var durationText: String? = null
    var seeCount: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_live_broadcast_end
    }

    override fun initData() {
        roomId = intent.getStringExtra("roomId")
        durationText = intent.getStringExtra("durationText")
        // Reads 0 when the extra is missing.
        duration = intent.getLongExtra("duration", 0)
        seeCount = intent.getStringExtra("seeCount")
    }

    override fun initView() {
        tv_duration.text = durationText
        tv_count_see.text = seeCount
        // If AppData.shop is null, loadAvatar receives null and the name label is cleared.
        iv_avatar.loadAvatar(AppData.shop?.shop_img)
        tv_name.text = AppData.shop?.shop_name
        // Closing only finishes this screen and starts nothing else.
        btn_close.setOnClickListener {
            finish()
        }
    }

    override fun start() {

    }

    companion object {
        /**
         * The extra keys here must stay identical to those read in initData, or the fields come
         * back null or 0.
         */
        fun start(context: Context, roomId: String?, duration: Long, durationText: String, seeCount: String?) {
            context.startActivity(
                Intent(context, LiveEndBroadcastActivity::class.java)
                    .putExtra("roomId", roomId)
                    .putExtra("duration", duration)
                    .putExtra("durationText", durationText)
                    .putExtra("seeCount", seeCount)
            )
        }
    }

}
