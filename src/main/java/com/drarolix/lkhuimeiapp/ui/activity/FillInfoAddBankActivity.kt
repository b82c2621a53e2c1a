/*
 * Second step of adding a bank card. It shows the bank found on the first step as read-only text
 * and takes the branch address. It then forwards every incoming extra plus the address to the code
 * screen. The activity opens the code screen for a result, and when that screen reports success it
 * closes too. Views are looked up once in initView and used by the listeners set in initListener.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.web.WebActivity

/**
 * 我的-结算账户-添加银行卡 2：确认开户行并填写开户行地址
 */
class FillInfoAddBankActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the code screen, matched again in onActivityResult.
         */
        const val REQUEST_CODE_GET_CODE = 31

        /**
         * The card details checked on the first step travel as extras under AddBankActivity's keys.
         */
        @JvmStatic
        fun start(context: Context, name: String?, idCard: String?, bankNum: String?, phone: String?, bankLogo: String?, bankName: String?) {
            context.startActivity(Intent(context, FillInfoAddBankActivity::class.java)
                    .putExtra(AddBankActivity.ExtraName, name)
                    .putExtra(AddBankActivity.ExtraIdCard, idCard)
                    .putExtra(AddBankActivity.ExtraBankID, bankNum)
                    .putExtra(AddBankActivity.ExtraPhone, phone)
                    .putExtra(AddBankActivity.ExtraLogo, bankLogo)
                    .putExtra(AddBankActivity.ExtraBankName, bankName))
        }
    }

    /**
     * These views are lateinit and are assigned in initView. initListener reads mBtnNext, so it
     * must run after initView.
     */
    private lateinit var mBankNameEdit: EditText
    private lateinit var mAddressEdit: EditText
    private lateinit var mCheckBox: CheckBox
    private lateinit var mBtnNext: Button

    override fun layoutId(): Int = R.layout.fill_in_wechat_ali_activity

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_bar).text = "填写银行卡信息"
        // The layout reuses shared item rows. Each row's item_title and item_detail are relabelled
        // here as bank name and branch address.
        val bankLayout = findViewById<android.view.View>(R.id.phone_layout)
        bankLayout.findViewById<TextView>(R.id.item_title).text = "开户银行"
        mBankNameEdit = bankLayout.findViewById(R.id.item_detail)
        // The bank comes from the card-number lookup and is only shown here.
        mBankNameEdit.setText(intent.getStringExtra(AddBankActivity.ExtraBankName))
        mBankNameEdit.isEnabled = false
        val addressLayout = findViewById<android.view.View>(R.id.address_layout)
        addressLayout.findViewById<TextView>(R.id.item_title).text = "开户行地址"
        mAddressEdit = addressLayout.findViewById(R.id.item_detail)
        mAddressEdit.hint = "请输入开户行地址"
        mCheckBox = findViewById(R.id.checkbox_register)
        mBtnNext = findViewById(R.id.btn_next)
    }

    override fun start() {
    }

    override fun initListener() {
        super.initListener()
        findViewById<android.view.View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.user_service_tv).setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_USER_AGREEMENT)
        }
        // Checks run in a fixed order: agreement first, then a non-blank address. Only when both
        // pass does the flow move on.
        mBtnNext.setOnClickListener {
            val address = mAddressEdit.text.toString().trim()
            // The agreement is checked first so it gets its own message.
            if (!mCheckBox.isChecked) {
                showToast("请同意用户支付协议")
                return@setOnClickListener
            }
            if (address.textIsEmpty()) {
                // The field's hint doubles as the error text, so changing the hint changes this
                // message.
                showToast(mAddressEdit.hint)
                return@setOnClickListener
            }
            // Intent(intent) copies this screen's extras (name, ID card, card number, phone, logo,
            // bank name), so the code screen gets all of them plus the address.
            GetCodeAddBankActivity.start(this, Intent(intent).putExtra(AddBankActivity.ExtraAddress, address), REQUEST_CODE_GET_CODE)
        }
    }

    /**
     * Results with other request codes, or with a cancel, are ignored and leave this step open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The card was added on the code screen, so this step closes as well.
        if (requestCode == REQUEST_CODE_GET_CODE && resultCode == Activity.RESULT_OK) {
            // RESULT_OK is set before finishing so it reaches whatever started this screen for a
            // result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
