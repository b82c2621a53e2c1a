/*
 * Shows whether the signed-in user has a WeChat, QQ or Alipay account linked, and lets them link
 * or unlink it. initData reads the type passed to start, then initView fills the icon, label and
 * masked phone from the cached user and sets isBind from that type's id field. For an unlinked
 * WeChat or QQ account, onResume starts third-party login once, and the result is kept in
 * wxUserBean or qqData until the commit button sends it through bindThird. After a bind or unbind
 * succeeds, getUserInfo refreshes the cached user, recomputes isBind and redraws through
 * showBindUI.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.drarolix.lkhuimeiapp.wxapi.WxUserBean

/**
 *描述:相关绑定
 */
class UnBindingActivity : BaseWxActivity(), View.OnClickListener {

    companion object {
        /**
         * Launches the screen for one account type, normally one of the TYPE_ constants, which
         * picks the branch used by initView, onResume, onClick and getUserInfo.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, UnBindingActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
            )
        }

        /**
         * These codes travel as the intent extra and, when unlinking, are sent to the server as
         * the "type" field.
         */
        val TYPE_WECHAT = 1
        val TYPE_QQ = 2
        val TYPE_WB = 3
        val TYPE_ALI = 4
    }

    override fun initData() {
        // A missing extra gives 0, which matches no TYPE_ branch, so isBind keeps its false
        // default.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
    }

    override fun layoutId() = R.layout.activity_unbinding

    var mType = 0
    var isBind = false
    override fun initView() {
        setTitle("相关绑定")
        // Placeholder avatar until a login result or the user's own picture replaces it.
        get<ImageView>(R.id.iv_avatar).loadAvatar(R.drawable.shape_default_avatar)
        val user = AppData.getUser()
        when (mType) {
            TYPE_WECHAT -> {
                get<ImageView>(R.id.iv_cover).load(R.drawable.ic_recharge_wx)
                get<TextView>(R.id.tv_type).text = "微信"
                isBind = isBindWechat()
            }
            TYPE_QQ -> {
                get<ImageView>(R.id.iv_cover).load(R.drawable.ic_share_qq)
                get<TextView>(R.id.tv_type).text = "QQ"
                isBind = isBindQQ()
            }
            TYPE_ALI -> {
                get<ImageView>(R.id.iv_cover).load(R.drawable.ic_recharge_alipay)
                get<TextView>(R.id.tv_type).text = "支付宝"
                isBind = isBindAli()
            }
        }
        // Builds the status text from the label set just above, so "QQ" becomes "QQ账号已绑定".
        get<TextView>(R.id.tv_type_1).text = get<TextView>(R.id.tv_type).text.toString() + "账号已绑定"

        if (user?.user_phone.textIsNotEmpty()) {
            user?.user_phone?.let {
                // Only 11-character numbers are masked: for "13812345678", replace(3, 7, "***")
                // keeps "138" and "5678", giving "138***5678". Other lengths leave tv_phone
                // untouched.
                if (it.length == 11) {
                    // Mask the middle digits of the phone number
                    var phone = StringBuilder(it).replace(3, it.length - 4, "***").toString()
                    get<TextView>(R.id.tv_phone).text = phone
                }
            }
        }
        // showBindUI also writes the flag back into isBind.
        showBindUI(isBind)
    }

    override fun start() {

    }

    /**
     * Limits automatic login to one attempt per activity instance. It is cleared before the login
     * call, so coming back from the login screen does not start another attempt.
     */
    var autonLogin = true
    override fun onResume() {
        super.onResume()
        if (autonLogin) {
            if (!isBind) {
                autonLogin = false
                // Only WeChat and QQ log in automatically, with a null view; other types wait for
                // the commit button.
                when (mType) {
                    TYPE_WECHAT -> loginWX(null)
                    TYPE_QQ -> loginQQ(null)
                }
            }
        }

    }

    /**
     * Each isBind check reads the cached user again, so after getUserInfo stores a fresh user it
     * reflects the server's latest state.
     */
    private fun isBindWechat(): Boolean {
        var user = AppData.getUser()
        return user?.user_openid.textIsNotEmpty()
    }

    private fun isBindQQ(): Boolean {
        var user = AppData.getUser()
        return user?.user_qq_id.textIsNotEmpty()
    }

    private fun isBindWB(): Boolean {
        var user = AppData.getUser()
        return user?.user_wb_id.textIsNotEmpty()
    }

    private fun isBindAli(): Boolean {
        var user = AppData.getUser()
        return user?.user_zfb_id.textIsNotEmpty()
    }

    override fun initListener() {
        super.initListener()
        get<TextView>(R.id.btn_close).setOnClickListener(this)
        get<Button>(R.id.commit_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                finish()
            }
            R.id.commit_btn -> {
                // When linked, the button unlinks. When not linked, the first tap logs in if no
                // login result is held, and a later tap sends that result.
                if (isBind) {
                    unBindThird()
                } else {
                    when (mType) {
                        TYPE_WECHAT -> {
                            if (wxUserBean == null) {
                                loginWX(v)
                            } else {
                                // Sends the union id, open id and nickname taken from the WeChat
                                // login result.
                                var body = HttpBody.getBody()
                                    .add("user_union_id", wxUserBean?.unionid)
                                    .add("user_openid", wxUserBean?.openid)
                                    .add("user_wx_name", wxUserBean?.nickname)
                                bindThird(body)
                            }
                        }
                        TYPE_QQ -> {
                            if (qqData == null) {
                                loginQQ(v)
                            } else {
                                // The QQ fields come from the auth map keys "openid" and "name".
                                var body = HttpBody.getBody()
                                    .add("user_qq_id", qqData?.get("openid"))
                                    .add("user_qq_name", qqData?.get("name"))
                                bindThird(body)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loginAli() {
        Logger.d()
    }


    /**
     * Holds the auth map from the last completed QQ login. It stays null until onComplete, and
     * once set it switches the commit button from logging in to binding.
     */
    var qqData: Map<String, String>? = null
    private fun loginQQ(v: View?) {
        loginUM(v, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA, i: Int, map: Map<String, String>?) {

                Logger.d(map)
                // Previews the QQ profile picture before the account is bound.
                get<ImageView>(R.id.iv_avatar).loadAvatar(map?.get("profile_image_url"))
                qqData = map
            }

            override fun onError(platform: SHARE_MEDIA, i: Int, throwable: Throwable?) {
                Logger.e(throwable)
            }

            override fun onCancel(platform: SHARE_MEDIA, i: Int) {
                Logger.d()
            }

            override fun onStart(platform: SHARE_MEDIA) {
                Logger.d()
            }
        })
    }

    var wxUserBean: WxUserBean? = null
    /**
     * Storing the bean makes the next commit tap bind instead of logging in, and its head image
     * becomes the preview avatar.
     */
    override fun onWxLoginSuccess(userBean: WxUserBean) {
        wxUserBean = userBean
        get<ImageView>(R.id.iv_avatar).loadAvatar(wxUserBean?.headimgurl)
    }

    /**
     * On success the profile is fetched again, so the bound state comes from the server rather
     * than being set here. Failures go to an empty handler and leave the screen as it was.
     */
    private fun bindThird(httpBody: HttpBody) {
        requestService(RetrofitManager.service.bindThird(httpBody.toJson()),
            {
                getUserInfo()
            }, { _, _ -> })
    }

    /**
     * Stores the flag and switches the button between 提交 and 解绑. When linked, the avatar goes back
     * to the user's own picture instead of any login preview.
     */
    private fun showBindUI(bind: Boolean) {
        isBind = bind
        get<LinearLayout>(R.id.layout_binding_success).visible(!bind)
        get<LinearLayout>(R.id.layout_binding_not).visible(bind)
        if (!bind) {
            get<Button>(R.id.commit_btn).text = "提交"
            get<TextView>(R.id.btn_close).visible(false)
        } else {
            get<Button>(R.id.commit_btn).text = "解绑"
            get<TextView>(R.id.btn_close).visible(false)
            get<ImageView>(R.id.iv_avatar).loadAvatar(AppData.getUser()?.user_img)
        }


    }

    private fun unBindThird() {
        // The server learns which account to unlink from the screen's type code, for example 2 for
        // QQ.
        var body = HttpBody.getBody().add("type", mType)
        requestService(RetrofitManager.service.unBindThird(body.toJson()), {
            getUserInfo()
        }, { _, _ ->

        })
    }

    private fun getUserInfo() {
        // Replaces the cached user through AppData.setUser, then derives isBind with the same
        // per-type check as initView and redraws. A null bean leaves the state and screen
        // unchanged.
        requestService(
            RetrofitManager.service.getUserInfo(HttpBody.getBody().toJson())
        ) { bean: MyBean? ->
            bean?.let {
                var user = bean.userInfo
                AppData.setUser(user, true)
                when (mType) {
                    TYPE_WECHAT -> {
                        isBind = isBindWechat()
                    }
                    TYPE_QQ -> {
                        isBind = isBindQQ()
                    }
                    TYPE_ALI -> {
                        isBind = isBindAli()
                    }
                }
                showBindUI(isBind)
            }
        }
    }


}
