/*
 * Shows a bottom-anchored panel of statistics for one live room. Calling show(roomId) opens the
 * dialog first and then requests the panel data for that room. When the response arrives with a
 * non-null bean, updateUI writes its values into seven TextViews. A null response leaves the views
 * as they were in the layout.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service

class LiveDataPanelDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_live_data_panel)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {

    }

    /**
     * The dialog is visible before the request finishes, so the layout's placeholder text shows
     * until updateUI runs.
     */
    fun show(roomId: String) {
        super.show()
        val body = HttpBody.getBody().add("room_id", roomId).toJson()

        mActivity.requestService(service.getLiveDataPanel(body), { bean: LiveDataPanelBean? ->
            if (bean != null)
                updateUI(bean)
        })

    }

    private fun updateUI(liveDataPanelBean: LiveDataPanelBean) {

        // zxrs and fxcs are converted with toString before display, while the other fields are
        // assigned to the TextViews as they are.
        findViewById<TextView>(R.id.tv_count_online).text = liveDataPanelBean.zxrs.toString()
        findViewById<TextView>(R.id.tv_count_user).text = liveDataPanelBean.gkrs
        findViewById<TextView>(R.id.tv_count_see).text = liveDataPanelBean.gkcs
        findViewById<TextView>(R.id.tv_see_average_duration).text = liveDataPanelBean.pjgksc
        findViewById<TextView>(R.id.tv_count_user_share).text = liveDataPanelBean.fxrs
        findViewById<TextView>(R.id.tv_count_share).text = liveDataPanelBean.fxcs.toString()
        findViewById<TextView>(R.id.tv_count_goods).text = liveDataPanelBean.spljts

    }

}
