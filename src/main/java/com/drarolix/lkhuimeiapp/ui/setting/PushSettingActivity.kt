/*
 * Shows one push-notification toggle backed by the user's is_admin field, which holds the string
 * "1" or "0". Flipping the switch, or tapping its row, sends the new value to the server through
 * updateUser and copies it into the cached user only on success. On failure the switch is flipped
 * back. The serviceEdit flag makes the listener skip exactly that one reverting change.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import kotlinx.android.synthetic.main.activity_push_setting.*

/**
 * 推送设置
 */
class PushSettingActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        this.setTitle("推送设置")
        setOnClickListener(BaseViewHolder(findViewById<View>(R.id.layout_system_news_reminders)), this@PushSettingActivity)
                .setText(R.id.tv_title, R.string.setting_system_news_reminders)?.setVisible(R.id.line, false)
        systemNewsReminders = layout_system_news_reminders.findViewById<Switch>(R.id.switch_view)
        systemNewsReminders!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!serviceEdit) {
                serviceEdit = true
            } else {
                setNotificationSwitch(isChecked)
            }
        }
        // The switch shows on when is_admin is "1" or when nobody is logged in.
        systemNewsReminders?.isChecked = if ("1" == AppData.getUser()?.is_admin || !AppData.isLogin()) true else false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_system_news_reminders -> {
                if (systemNewsReminders != null) {
                    systemNewsReminders?.isChecked = !(systemNewsReminders?.isChecked!!)
                }
            }
        }
    }

    private var serviceEdit = true

    fun setNotificationSwitch(open: Boolean) {
        // Without a login nothing is sent, and the switch keeps whatever state the user gave it.
        if (!AppData.isLogin()) return
        this@PushSettingActivity.requestService(RetrofitManager.getService().updateUser(HttpBody.getBody().add("is_admin", if (open) "1" else "0").toJson())
                , successListener = {
            updateUser(if (open) "1" else "0")
        }
                , errorListener = { _, _ ->
            // Revert the switch without sending another request
            serviceEdit = false
            systemNewsReminders?.isChecked = !systemNewsReminders?.isChecked!!
        }
        )
    }

    // Changes only the cached user object and does nothing when AppData has no user.
    private fun updateUser(isAdmin: String) {
        AppData.getUser()?.let {
            it.is_admin = isAdmin
            AppData.setUser(it, true)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_push_setting;
    }

    override fun initData() {
    }

    override fun start() {
    }

    private var commentReminders: Switch? = null
    private var likeReminders: Switch? = null
    private var systemNewsReminders: Switch? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PushSettingActivity::class.java))
        }
    }
}
