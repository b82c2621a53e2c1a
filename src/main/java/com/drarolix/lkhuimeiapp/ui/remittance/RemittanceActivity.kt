/*
 * Transfers money to a user or shop account and reports the result as a chat-style object.
 * initData reads the account from the intent and sets isShop plus exactly one of shopId or userId,
 * which start and remittance depend on afterwards. start loads the recipient's avatar and name. A
 * confirm tap accepts an amount above 0 and up to 50, asks for the pay password, and only then
 * calls remittance. That method posts the transfer, fills the response with display fields, sends
 * it on EventBus and closes the screen.
 */
package com.drarolix.lkhuimeiapp.ui.remittance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.im.session.ImHelper
import com.drarolix.lkhuimeiapp.listener.SimpleTextWatcher
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.hideKeyboard
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.PayPasswordVerifyManage
import kotlinx.android.synthetic.main.activity_remittance.*
import org.greenrobot.eventbus.EventBus

class RemittanceActivity : BaseActivity() {
    companion object {
        /**
         * The context must be an Activity, because it is cast in order to start this screen for a
         * result under requestCode.
         */
        fun start(context: Context, account: String, requestCode: Int) {
            (context as Activity).startActivityForResult(Intent(context, RemittanceActivity::class.java).putExtra(Constants.BUNDLE_USER_ID, account), requestCode)
        }
    }

    /**
     * Only one of userId or shopId is filled, chosen by isShop in initData.
     */
    var userId: String? = null
    var shopId: String? = null
    var isShop: Boolean = false
    /**
     * Created on the first confirm tap that passes the amount checks.
     */
    val payPasswordVerifyManage by lazy { PayPasswordVerifyManage(mContext) }

    override fun layoutId(): Int = R.layout.activity_remittance

    override fun initData() {
        val account = intent.getStringExtra(Constants.BUNDLE_USER_ID)
        Log.e("RemittanceActivity", account)
        isShop = ImHelper.isShopAccount(account)
        if (isShop) {
            // Shop accounts are stored by their extracted shop id, as a string.
            shopId = ImHelper.getShopId(account).toString()
        } else {
            userId = account
        }
    }

    override fun initView() {
        setTitle("转账")
        btn_confirm.setOnClickListener {
            val sum = et_sum.text.toString()
            val money = sum.trim().getDouble()
            // An amount equal to 0.0 counts as no amount entered.
            if (money == 0.0) {
                showToast("请输入金额")
                return@setOnClickListener
            } else if (money > 50) {
                showToast("单个转账最多50元")
                return@setOnClickListener
            }
            // The transfer starts only from the password callback, with the password that was
            // entered.
            payPasswordVerifyManage.verifyPassword(money) { password ->
                remittance(money, password)
            }
        }
        et_remarks.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, i: Int, before: Int, count: Int) {
                super.onTextChanged(s, i, before, count)
                // Reads the field's own text length rather than s, against a 20-character display
                // limit.
                tv_text_length.text = "${et_remarks.text.length}/20"
            }
        })
    }

    override fun start() {
        if (isShop) {
            // Shop recipients are looked up by shop_id and user recipients by lookuser_id; a null
            // map leaves the avatar and name unchanged.
            requestService(getService().getShopInfo(HttpBody.getBody().add("shop_id", shopId).toJson())) {
                it?.shopMap?.apply {
                    iv_avatar.loadAvatar(shop_img)
                    tv_name.text = shop_name
                }
            }
        } else {
            requestService(getService().getCommunityUser(HttpBody.getBody().add("lookuser_id", userId).toJson())) {
                it?.lookuserMap?.apply {
                    iv_avatar.loadAvatar(user_img)
                    tv_name.text = user_nickname
                }
            }
        }
    }

    fun remittance(sum: Double, user_pay_paw: String) {
        hideKeyboard(et_remarks)
        hideKeyboard(et_sum)

        val businessPage = AppData.isBusinessPage

        // The sender is encoded as type 2 with AppData.shopId on the business page, and otherwise
        // as type 1 with AppData.userId.
        val resultType1 = if (businessPage) 2 else 1
        val resultId1 = if (businessPage) AppData.shopId else AppData.userId

        // The recipient uses the same encoding: 2 with shopId for a shop, 1 with userId for a
        // user.
        val resultType2 = if (isShop) 2 else 1
        val resultId2 = if (isShop) shopId else userId

        val remarks = et_remarks.text.toString().trim()

        val params = HttpBody.getBody(false)
                .add("user_type", resultType1)
                .add("user_id", resultId1)
                .add("user_pay_paw", user_pay_paw)
                .add("transfer_user_type", resultType2)
                .add("transfer_user_id", resultId2)
                .add("transfer_money", sum)
                .add("bz", remarks).toJson()

        // The response object is reused as the message: its display fields are overwritten, then
        // it is posted to EventBus before the activity finishes.
        requestService(getService().addTransfer(params)) {
            it?.apply {
                title = AppData.user?.user_nickname + "的转账"
                avatarUrl = AppData.user?.user_img
                // Uses the BUNDLE_NAME extra when present, and otherwise the name loaded in start.
                content = "转账给" + (intent.getStringExtra(Constants.BUNDLE_NAME) ?: tv_name.text.toString())
                msg = "转账"
                transfer_bz = remarks
                nickName = AppData.user?.user_nickname
                subTitle = sum.toString()
                // redPacketId takes the server's transfer_id so that receivers can refer to this
                // transfer.
                redPacketId = transfer_id
                user_id = resultId1
                transfer_user_id = resultId2
            }
            EventBus.getDefault().post(it)
            finish()
        }
    }
}
