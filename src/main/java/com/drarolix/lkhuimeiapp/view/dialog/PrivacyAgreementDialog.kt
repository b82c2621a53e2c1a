/*
 * Consent dialog whose message carries two tappable titles, each opening WebActivity at its
 * agreement page through UrlConstant.getWebUrl. Confirm only calls confirmListener with this
 * dialog and leaves it open, so closing after consent is up to the listener. Cancel calls
 * closeListener and then dismisses.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity

open class PrivacyAgreementDialog(val mActivity : BaseActivity, private val confirmListener : ((PrivacyAgreementDialog)->Unit?)? = null
                                  , private val closeListener : ((PrivacyAgreementDialog)->Unit?)? = null)
    : Dialog(mActivity, R.style.dialog_default_style) {

    init {
        setContentView(R.layout.dialog_privacy_agreement)
        val ssb = SpannableStringBuilder()
        val content = "请您在使用我们产品前仔细阅读 《隐私协议》及《用户协议》。\n您点击\"同意\"即表示您已阅读并同意以上条款。"
        ssb.append(content)
        // The first 《 marks the privacy title. The span runs six characters, exactly 《隐私协议》
        // including both brackets, so any change to the text means rechecking these offsets.
        val indexOfPrivacy = content.indexOf("《")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(mActivity,"隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT))

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link styling from super but recolors it to the app color.
                ds.color = mActivity.resources.getColor(R.color.color_app)
            }

        }, indexOfPrivacy, indexOfPrivacy + 6, 0)
        // lastIndexOf picks the second 《, which starts 《用户协议》, also six characters long.
        val indexOfUser = content.lastIndexOf("《")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(mActivity,"用户协议", UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT))

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mActivity.resources.getColor(R.color.color_app)
            }

        }, indexOfUser, indexOfUser + 6, 0)

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).setText(ssb, TextView.BufferType.SPANNABLE)

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            confirmListener?.invoke(this)
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            closeListener?.invoke(this)
            dismiss()
        }
    }
}
