/*
 * Shows two toggle rows for message reminders. The system reminder switch starts from the value
 * stored in UserPreferences. When flipped, it writes that value back locally and passes it to
 * NIMClient.toggleNotification, with no server call. The second switch starts from the user's
 * user_msg_pushs field. When flipped, it sends that value to the server through updateUser and
 * updates the cached user only on success. Tapping either row inverts its switch, so a row tap and
 * a direct flip go through the same change listener.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nimlib.sdk.NIMClient
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.im.config.preference.UserPreferences
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_push_setting.*

/**
 * 消息设置
 */
class NewsSettingActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        this.setTitle("消息设置")
        setOnClickListener(BaseViewHolder(findViewById<View>(R.id.layout_system_news_reminders)), this@NewsSettingActivity)
                .setText(R.id.tv_title, R.string.setting_system_news_reminders)?.setGone(R.id.tv_describe, true)
        setOnClickListener(BaseViewHolder(findViewById<View>(R.id.layout_like_reminders)), this@NewsSettingActivity)
                .setText(R.id.tv_title, R.string.recommend_news_reminders)?.setText(R.id.tv_describe, R.string.recommend_desc_news_reminders)?.setGone(R.id.tv_describe, false)
        recommendReminders = layout_like_reminders.findViewById<Switch>(R.id.switch_view)
        systemNewsReminders = layout_system_news_reminders.findViewById<Switch>(R.id.switch_view)
        // A null stored toggle counts as off.
        systemNewsReminders?.isChecked = UserPreferences.getNotificationToggle() ?: false
        // Only a value of exactly 1 shows the switch on; 0, any other number, or no logged-in user
        // shows it off.
        recommendReminders?.isChecked = if (AppData.getUser()?.user_msg_pushs == 1) true else false
        // Listeners are attached only after the initial isChecked values are set, so opening the
        // screen does not itself trigger a local toggle or a server request.
        systemNewsReminders!!.setOnCheckedChangeListener { buttonView, isChecked ->
            setMessageNotify(isChecked)
        }
        recommendReminders!!.setOnCheckedChangeListener { buttonView, isChecked ->
            setSystemMessageNotify(isChecked)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_system_news_reminders -> {
                if (systemNewsReminders != null) {
                    // Changing isChecked fires the listener set in initView, so tapping the row
                    // has the same effect as flipping the switch.
                    systemNewsReminders?.isChecked = !(systemNewsReminders?.isChecked!!)
                }
            }
            R.id.layout_like_reminders -> {
                if (recommendReminders != null) {
                    recommendReminders?.isChecked = !(recommendReminders?.isChecked!!)
                }
            }
        }
    }

    private fun setSystemMessageNotify(checked: Boolean) {
        // The cached user and the toast are touched only in successListener, after the server has
        // accepted the new value.
        this@NewsSettingActivity.requestService(RetrofitManager.getService().updateUser(HttpBody.getBody()
                .add("user_msg_pushs", if (checked) 1 else 0)
                .toJson())
                , successListener = {
            val user = AppData.getUser()
            user?.user_msg_pushs = if (checked) 1 else 0
            user?.let { AppData.setUser(it, true) }
            showToast(this@NewsSettingActivity, "更新成功")
        })
    }

    private var serviceEdit = true
    private fun setMessageNotify(checkState: Boolean) {
        setToggleNotification(checkState)
        Logger.d(checkState)
    }

    /**
     * 切换消息提醒
     */
    private fun setToggleNotification(checkState: Boolean) {
        // The local preference is written before the NIM call, so it is updated even if
        // toggleNotification throws; exceptions are only printed.
        try {
            // 更新本地
            setNotificationToggle(checkState)
            NIMClient.toggleNotification(checkState)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 更新消息提醒状态开关
     */
    private fun setNotificationToggle(on: Boolean) {
        UserPreferences.setNotificationToggle(on)
    }

    override fun layoutId(): Int {
        return R.layout.activity_push_setting;
    }

    override fun initData() {
    }

    override fun start() {
    }

    private var commentReminders: Switch? = null
    private var systemNewsReminders: Switch? = null
    private var recommendReminders: Switch? = null

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NewsSettingActivity::class.java))
        }
    }
}
