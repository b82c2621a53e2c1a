/*
 * End-to-end login flows through the real screens: password and SMS code login, QQ and WeChat
 * login, registration with interest picking, password reset, and being signed out by a login
 * elsewhere. Each test starts as a returning user and checks stored results in the server's
 * tables. Answers from the third-party SDKs are fed in by hand: QQ's through
 * UMShareAPI.setPlatformInfoResult, WeChat's by calling BaseWxActivity.onWxResp directly.
 */
package com.drarolix.lkhuimeiapp.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.ui.activity.InterestActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.login.RegisterActivity
import com.drarolix.lkhuimeiapp.ui.setting.ForgetOrSetPswActivity
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AccountTest() {

    /**
     * Unlike AppTest.login, this only opens the login screen and leaves the user logged out.
     */
    private fun loginScreen(): LoginActivity {
        returningUser()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun passwordLoginSignsInToAppAndIm() {
        val login = login("13800000001", "PASSWORD_A")
        assertEquals("13800000001", AppData.getUser()?.user_phone)
        // The IM account cached in DemoCache equals the app's user id, so the IM login used the
        // same account.
        assertEquals(AppData.userId, DemoCache.getAccount())
        next(login, MainActivity::class.java)
    }

    @Test
    fun smsCodeLoginRefusesAWrongCode() {
        val login = loginScreen()
        login.tap(R.id.layout_checkbox)
        // an empty phone or code: the field's hint is the toast, nothing is sent
        val codes = server.table("codes").size()
        login.tap(R.id.btn_get_code)
        // The toast text matches the empty field's hint, and the row count of codes stays the
        // same.
        assertEquals("手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(codes, server.table("codes").size())
        login.type(R.id.et_phone, "13800000002")
        login.tap(R.id.btn_login)
        assertEquals("验证码", ShadowToast.getTextOfLatestToast())
        assertFalse(AppData.isLogin())
        login.tap(R.id.btn_get_code)
        val code = server.smsCode("13800000002")
        // Picks a code guaranteed to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        login.type(R.id.et_code, if (code == "000000") "111111" else "000000")
        login.tap(R.id.btn_login)
        assertFalse(AppData.isLogin())

        login.type(R.id.et_code, code)
        login.tap(R.id.btn_login)
        // The correct code logs in as the seeded merchant, whose user id is "2".
        assertEquals("2", AppData.userId)
        next(login, MainActivity::class.java)
    }

    @Test
    fun qqLoginOfANewAccountBindsAPhone() {
        // Set before the tap so QQ login receives this openid. The finally block clears it, so
        // later tests see no QQ result.
        UMShareAPI.setPlatformInfoResult(SHARE_MEDIA.QQ, mapOf("openid" to "qq-open-77"))
        try {
            val login = loginScreen()
            login.tap(R.id.layout_checkbox)
            login.tap(R.id.btn_login_qq)
            // A QQ openid with no matching account logs nobody in and opens RegisterActivity in
            // bind mode, whose button reads 绑定.
            assertFalse(AppData.isLogin())
            val bind = next(login, RegisterActivity::class.java)
            assertEquals("绑定", bind.findViewById<TextView>(R.id.btn_login).text)
            register(bind, "13600000077")
            // Binding stores the QQ openid on the new user's row and logs that user in.
            assertEquals("qq-open-77", user("13600000077")?.get("user_qq_id")?.asString)
            assertEquals("13600000077", AppData.getUser()?.user_phone)

            AppData.logout()
            val again = loginScreen()
            again.tap(R.id.layout_checkbox)
            // The same openid now finds the bound row, so the second QQ login signs straight in
            // without the bind screen.
            again.tap(R.id.btn_login_qq)
            assertEquals("13600000077", AppData.getUser()?.user_phone)
        } finally {
            UMShareAPI.setPlatformInfoResult(SHARE_MEDIA.QQ, null)
        }
    }

    /** Fills the register form (phone, SMS code, password twice) and submits it. */
    private fun register(screen: RegisterActivity, phone: String) {
        screen.type(R.id.et_phone, phone)
        screen.tap(R.id.btn_get_code)
        // The code is read from the server only after btn_get_code has made the server issue one
        // for this phone.
        screen.type(R.id.et_code, server.smsCode(phone))
        screen.type(R.id.et_first_psw, "abc12345")
        screen.type(R.id.et_second_psw, "abc12345")
        screen.tap(R.id.layout_checkbox)
        screen.tap(R.id.btn_login)
    }

    @Test
    fun registerThenPickInterests() {
        val login = loginScreen()
        login.tap(R.id.btn_go_register)
        val register = next(login, RegisterActivity::class.java)
        register(register, "13600000088")
        // Registering leaves the user logged in and starts InterestActivity.
        assertEquals("abc12345", user("13600000088")?.get("user_paw")?.asString)
        assertTrue(AppData.isLogin())

        val interest = next(register, InterestActivity::class.java)
        val grid = interest.findViewById<RecyclerView>(R.id.mRecyclerView)
        interest.tap(R.id.btn_confirm)
        // Confirming with nothing picked leaves class_ids unset on the user's row.
        assertEquals(null, user("13600000088")?.get("class_ids"))
        grid.getChildAt(0).performClick()
        grid.getChildAt(1).performClick()
        interest.findViewById<android.view.ViewGroup>(R.id.flowLayout).getChildAt(0).performClick()
        interest.tap(R.id.btn_confirm)
        // The two grid taps plus the first flow tag must save exactly "1,2,11" before the screen
        // moves on to MainActivity.
        assertEquals("1,2,11", user("13600000088")?.get("class_ids")?.asString)
        next(interest, MainActivity::class.java)
    }

    @Test
    fun forgotLoginPasswordIsResetBySmsCode() {
        newUser("13600000099")
        val login = loginScreen()
        login.tap(R.id.btn_forget)
        val forget = next(login, ForgetOrSetPswActivity::class.java)
        forget.type(R.id.et_phone, "13600000099")
        forget.tap(R.id.btn_get_code)
        forget.type(R.id.et_code, server.smsCode("13600000099"))
        // Both password rows reuse et_password, so the row-scoped type picks the right field.
        forget.type(R.id.layout_password_new, R.id.et_password, "newpass99")
        forget.type(R.id.layout_password_again, R.id.et_password, "newpass99")
        forget.tap(R.id.commit_btn)
        // A successful reset closes the screen. Logging in afterwards with the new password shows
        // the server stored it.
        assertTrue(forget.isFinishing)
        login("13600000099", "newpass99")
    }

    @Test
    fun wechatLoginOfALinkedAccountSignsIn() {
        newUser("13600000066")
        // Links the new user to the WeChat union id that the wxusers row below reports.
        user("13600000066")!!.addProperty("user_union_id", "wx-union-66")
        // the WeChat user as WeChat's web API (sns/*, on the stand-in server) knows it
        server.table("wxusers").add(JsonObject().apply {
            addProperty("code", "wx-code-66"); addProperty("access_token", "wx-at-66")
            addProperty("openid", "wx-open-66"); addProperty("unionid", "wx-union-66"); addProperty("nickname", "微信66")
        })
        val login = loginScreen()
        login.tap(R.id.layout_checkbox)
        login.tap(R.id.btn_login_wechat)
        // Robolectric has no WeChat client installed, so the tap only shows this toast and logs
        // nobody in. The answer is then delivered by hand.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertFalse(AppData.isLogin())

        // WeChat's answer as WXEntryActivity hands it on: the user agreed, with this code
        BaseWxActivity.onWxResp(SendAuth.Resp().apply { code = "wx-code-66"; errCode = BaseResp.ErrCode.ERR_OK })
        idle()
        // The code matches the wxusers row, whose unionid equals the user_union_id set above, so
        // that user is the one logged in.
        assertEquals("13600000066", AppData.getUser()?.user_phone)
        next(login, MainActivity::class.java)
    }

    @Test
    fun signingInOnAnotherDeviceKicksOutWithNotice() {
        val main = next(login(), MainActivity::class.java)
        // Makes the IM SDK report that the current user has logged in elsewhere.
        V2TIMManager.getInstance().loginElsewhere(AppData.userId)
        idle()
        assertFalse(AppData.isLogin())
        // Being kicked out logs the app out and starts LoginActivity from MainActivity.
        next(main, LoginActivity::class.java)
        // Takes the most recent shown dialog that has a tv_content view; last throws if there is
        // none, which fails the test.
        val notice = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tv_content) != null }
        assertTrue(notice.isShowing)
        assertTrue(notice.findViewById<TextView>(R.id.tv_content).text.startsWith("你的帐号已在移动端"))
    }
}
