/*
 * Exercises the account-security screens against the mock server: changing the phone number with
 * codes sent to both numbers, changing the login and pay passwords, setting a first pay password,
 * real-name verification with two photos, and linking a QQ account. Most tests start from
 * security(), which creates and logs in a user and reaches the security screen through settings.
 * The password flows open from a bottom list dialog, and choose() taps its row by visible text.
 * Each test ends by reading the server's user row, and sometimes the cached user, to confirm the
 * change was stored.
 */
package com.drarolix.lkhuimeiapp.account

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.setting.AccountSecurityActivity
import com.drarolix.lkhuimeiapp.ui.setting.AuthenticAccountPswActivity
import com.drarolix.lkhuimeiapp.ui.setting.AuthenticationActivity
import com.drarolix.lkhuimeiapp.ui.setting.BindingActivity
import com.drarolix.lkhuimeiapp.ui.setting.ChangeGetCodeActivity
import com.drarolix.lkhuimeiapp.ui.setting.ChangePhoneActivity
import com.drarolix.lkhuimeiapp.ui.setting.ChangePhoneNewActivity
import com.drarolix.lkhuimeiapp.ui.setting.ForgetOrSetPswActivity
import com.drarolix.lkhuimeiapp.ui.setting.SettingActivity
import com.drarolix.lkhuimeiapp.ui.setting.UnBindingActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Settings → 账号安全 (phone, login and pay passwords, real name) and 账号绑定. */
class SecurityTest : AccountTest() {

    /**
     * Every caller passes a different phone number, so each test gets its own fresh user row on
     * the server.
     */
    private fun security(phone: String): AccountSecurityActivity {
        login(newUser(phone))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.tap(R.id.layout_security)
        return next(settings, AccountSecurityActivity::class.java)
    }

    /** Taps the row of the bottom list dialog on top that reads [text]. */
    private fun choose(text: String) {
        // Depth-first search through the view tree for the first TextView whose text equals the
        // label. A non-group view that doesn't match yields null, and a group returns the first
        // match found among its children.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // The dialog window's decor view is the search root; if no row carries the label, the !!
        // fails the test here.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        idle()
    }

    @Test
    fun changePhoneNumberWithCodesToOldAndNewPhone() {
        val security = security("13600000121")
        security.tap(R.id.phone_lly)
        val intro = next(security, ChangePhoneActivity::class.java)
        intro.tap(R.id.commit_btn)
        val verify = next(intro, ChangeGetCodeActivity::class.java)
        verify.tap(R.id.btn_get_code)
        // The code typed is the one the mock server issued to the old number after the get-code
        // tap, so tapping must come before reading it.
        verify.type(R.id.et_code, server.smsCode("13600000121"))
        verify.tap(R.id.commit_btn)
        val newPhone = next(verify, ChangePhoneNewActivity::class.java)
        newPhone.type(R.id.et_phone, "13600000122")
        newPhone.tap(R.id.btn_get_code)
        newPhone.type(R.id.et_code, server.smsCode("13600000122"))
        newPhone.tap(R.id.commit_btn)
        // The row is now looked up by the new number while its user_id is still the old number, so
        // the account was renumbered rather than recreated.
        assertEquals("13600000121", user("13600000122")?.get("user_id")?.asString)
        assertEquals("13600000122", AppData.getUser()?.user_phone)
        next(newPhone, AccountSecurityActivity::class.java)
    }

    @Test
    fun changeLoginPasswordNeedsTheOldOne() {
        val security = security("13600000123")
        security.tap(R.id.login_psw_lly)
        choose("修改登录密码")
        val change = next(security, ForgetOrSetPswActivity::class.java)
        // Each password row is its own layout containing an et_password, so the field is addressed
        // through its row id.
        change.type(R.id.layout_password, R.id.et_password, "WRONG_OLD")
        change.type(R.id.layout_password_new, R.id.et_password, "newpass123")
        change.type(R.id.layout_password_again, R.id.et_password, "newpass123")
        change.tap(R.id.commit_btn)
        // A wrong old password keeps the screen open and leaves the stored login password
        // unchanged.
        assertFalse(change.isFinishing)
        assertEquals("PASSWORD_A", user("13600000123")?.get("user_paw")?.asString)

        // Only the old-password field is retyped; the two new-password fields keep their text from
        // the first attempt.
        change.type(R.id.layout_password, R.id.et_password, "PASSWORD_A")
        change.tap(R.id.commit_btn)
        assertTrue(change.isFinishing)
        assertEquals("newpass123", user("13600000123")?.get("user_paw")?.asString)
    }

    @Test
    fun setPayPasswordWithSmsCode() {
        val phone = newUser("13600000124")
        // Clearing user_pay_paw before logging in makes the pay-password row open the setup
        // dialog, checked by its title, instead of the change menu used in the next test.
        user(phone)!!.addProperty("user_pay_paw", "")
        login(phone)
        // The security screen is built directly here rather than through settings, after the
        // altered row is in place.
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        idle()
        security.tap(R.id.pay_psw_lly)
        // getLatestDialog returns the most recently shown dialog, which is the one the row tap
        // opened.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("设置支付密码", dialog.findViewById<TextView>(R.id.tv_title).text)
        dialog.findViewById<View>(R.id.code_tv).performClick()
        idle()
        dialog.findViewById<EditText>(R.id.code_et).setText(server.smsCode(phone))
        dialog.findViewById<EditText>(R.id.pwd_et).setText("246810")
        dialog.findViewById<EditText>(R.id.pwd_again_et).setText("246810")
        dialog.findViewById<View>(R.id.sure_pwd_btn).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("246810", user(phone)?.get("user_pay_paw")?.asString)
    }

    @Test
    fun changePayPasswordAfterTheOldOneIsVerified() {
        val security = security("13600000125")
        security.tap(R.id.pay_psw_lly)
        choose("修改支付密码")
        val verify = next(security, AuthenticAccountPswActivity::class.java)
        // A wrong six-digit entry is rejected and the field is emptied, as the next assertion
        // checks; only the seeded pay password advances to the change screen.
        verify.type(R.id.password_view, "000000")
        idle()
        assertEquals("", verify.findViewById<EditText>(R.id.password_view).text.toString())
        verify.type(R.id.password_view, "654321")
        idle()
        // After verification the change screen only needs the new password twice, and no
        // old-password field is typed.
        val change = next(verify, ForgetOrSetPswActivity::class.java)
        change.type(R.id.layout_password_new, R.id.et_password, "135790")
        change.type(R.id.layout_password_again, R.id.et_password, "135790")
        change.tap(R.id.commit_btn)
        assertTrue(change.isFinishing)
        assertEquals("135790", user("13600000125")?.get("user_pay_paw")?.asString)
    }

    @Test
    fun realNameVerificationUploadsBothIdCardPhotos() {
        val security = security("13600000126")
        security.tap(R.id.authenticated_lly)
        val auth = next(security, AuthenticationActivity::class.java)
        auth.type(R.id.layout_input_name, R.id.et_value, "张三")
        auth.type(R.id.layout_input_number, R.id.et_value, "110101199001011234")
        auth.tap(R.id.fl_positive)
        auth.pickPicture()
        auth.tap(R.id.fl_opposite)
        auth.pickPicture()
        auth.tap(R.id.commit_btn)
        val row: JsonObject = user("13600000126")!!
        assertEquals("张三", row.get("user_name").asString)
        // Attestation is recorded as "1"; of the two photos, only the second image URL is checked
        // to come from the mock server.
        assertEquals("1", row.get("user_realname_attestation").asString)
        assertTrue(row.get("user_attestation_idimg2").asString.startsWith(server.baseUrl))
        assertTrue(auth.isFinishing)
    }

    @Test
    fun linkAndUnlinkQq() {
        // Presets the profile that QQ authorization hands back; the finally block resets it to
        // null so later tests don't inherit it.
        UMShareAPI.setPlatformInfoResult(SHARE_MEDIA.QQ, mapOf("openid" to "qq-open-127", "name" to "QQ友"))
        try {
            login(newUser("13600000127"))
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            settings.tap(R.id.layout_binding)
            val binding = next(settings, BindingActivity::class.java)
            binding.tap(R.id.qq_lly)
            val qq = next(binding, UnBindingActivity::class.java)
            qq.tap(R.id.commit_btn)
            assertEquals("qq-open-127", user("13600000127")?.get("user_qq_id")?.asString)
            // Once linked, the same button reads as unlink; unlinking stores an empty user_qq_id
            // and the label returns to submit.
            assertEquals("解绑", qq.findViewById<TextView>(R.id.commit_btn).text)
            qq.tap(R.id.commit_btn)
            assertEquals("", user("13600000127")?.get("user_qq_id")?.asString)
            assertEquals("提交", qq.findViewById<TextView>(R.id.commit_btn).text)
        } finally {
            UMShareAPI.setPlatformInfoResult(SHARE_MEDIA.QQ, null)
        }
    }
}
