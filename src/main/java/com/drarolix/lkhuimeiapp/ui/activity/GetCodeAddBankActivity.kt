package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.setting.BaseGetCodeActivity
import com.drarolix.lkhuimeiapp.utils.GsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest

/**
 * 我的-结算账户-添加银行卡 3：短信验证码确认后提交银行卡
 */
class GetCodeAddBankActivity : BaseGetCodeActivity() {

    companion object {
        /**
         * Screen to return to once the card is added; AddBankActivity.start sets it (null just closes).
         */
        @JvmField
        var S_RETURN_ACTIVITY: Class<*>? = null

        /**
         * The intent carries every extra of the earlier steps (AddBankActivity's Extra* keys).
         */
        fun start(activity: Activity, extras: Intent, requestCode: Int) {
            activity.startActivityForResult(Intent(extras).setClass(activity, GetCodeAddBankActivity::class.java), requestCode)
        }
    }

    private var mPhone: String? = null

    override fun layoutId(): Int = R.layout.activity_setting_change_phone_get_code

    override fun initData() {
        mPhone = intent.getStringExtra(AddBankActivity.ExtraPhone)
    }

    override fun initView() {
        setTitle("验证手机号")
        findViewById<TextView>(R.id.tv_describe).text = "添加银行卡需要验证码确认，验证码将发送至银行预留手机 ${hidePhone(mPhone)}"
    }

    override fun start() {
    }

    /**
     * 13800000000 -> 138****0000; shorter numbers are shown as they are.
     */
    private fun hidePhone(phone: String?): String {
        if (phone == null || phone.length < 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.btn_get_code).setOnClickListener(this)
        findViewById<View>(R.id.commit_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_get_code -> getCode(mPhone)
            R.id.commit_btn -> {
                val etCode = findViewById<EditText>(R.id.et_code)
                val code = etCode.text.toString().trim()
                if (code.textIsEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                postAddBank(code)
            }
        }
    }

    /**
     * Sends the card with the code, in the same mapStr field the other bank calls use, as a POST
     * form so the card and ID numbers stay out of the URL.
     */
    private fun postAddBank(code: String) {
        val json = JSONObject()
        json["user_id"] = AppData.getUserId()
        json["mybank_man"] = intent.getStringExtra(AddBankActivity.ExtraName)
        json["mybank_manidcode"] = intent.getStringExtra(AddBankActivity.ExtraIdCard)
        json["mybank_code"] = intent.getStringExtra(AddBankActivity.ExtraBankID)
        json["mybank_phone"] = mPhone
        json["mybank_username"] = intent.getStringExtra(AddBankActivity.ExtraName)
        json["mybank_name"] = intent.getStringExtra(AddBankActivity.ExtraBankName)
        json["bank_name"] = intent.getStringExtra(AddBankActivity.ExtraBankName)
        json["mybank_address"] = intent.getStringExtra(AddBankActivity.ExtraAddress)
        // Type 1 is a bank card; WechatAliAddActivity uses the other types.
        json["mybank_type"] = "1"
        json[AddBankActivity.ExtraCode] = code
        val commitBtn = findViewById<View>(R.id.commit_btn)
        // Disabled while the request runs, so a second tap cannot add the card twice.
        commitBtn.isEnabled = false
        val request: PostRequest<String> = OkGo.post(UrlConstant.BASE_URL + getString(R.string.add_user_bank_url))
        request.tag(this)
        request.params("mapStr", json.toString())
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                commitBtn.isEnabled = true
                val baseBean = GsonUtils.fromJson(response.body(), BaseBean::class.java)
                if (baseBean?.isOK() == true) {
                    showToast("添加成功")
                    onAddSuccess()
                } else {
                    showToast(baseBean?.getInfo() ?: getString(R.string.net_broken))
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                commitBtn.isEnabled = true
                Logger.e("add bank error")
                showToast(getString(R.string.net_broken))
            }
        })
    }

    private fun onAddSuccess() {
        setResult(Activity.RESULT_OK)
        val returnActivity = S_RETURN_ACTIVITY
        S_RETURN_ACTIVITY = null
        // Going back to the card list clears the add-card steps above it from the stack.
        if (returnActivity != null) {
            startActivity(Intent(this, returnActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        finish()
    }
}
