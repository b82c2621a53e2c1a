/*
 * Base activity for WeChat login and payment. Every instance creates and registers an IWXAPI. The
 * static weak reference sCurrent names the activity that receives WeChat's answer. It is set on
 * create, on resume and when login starts, and only its owner clears it on destroy. onWxResp
 * routes pay results to onWxPaySuccess and login codes to requestWxUser. requestWxUser swaps the
 * code for an access token and openid, fetches the user profile, and hands a WxUserBean to
 * onWxLoginSuccess on the main thread.
 */
package com.drarolix.lkhuimeiapp.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.drarolix.lkhuimeiapp.Constants;
import com.drarolix.lkhuimeiapp.base.BaseActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录 / 微信支付的页面基类。
 * 结果由 WXEntryActivity / WXPayEntryActivity 交回最近显示的 BaseWxActivity：
 * 登录成功回调 onWxLoginSuccess，支付结果回调 onWxPaySuccess(errCode)，errCode 为 0 才是支付成功。
 */
public abstract class BaseWxActivity extends BaseActivity {

    /**
     * The SDK registration and the token request both use this id.
     */
    public static final String WX_APP_ID = Constants.Companion.getAPP_ID_WECHAT();

    // lkhuimei.wx_api_url points WeChat's web API at another server (the stand-in server in tests)
    private static final String WX_API = System.getProperty("lkhuimei.wx_api_url", "https://api.weixin.qq.com/");
    /**
     * Paths are appended straight to the base, so the base must end with a slash.
     */
    private static final String WX_ACCESS_TOKEN_URL = WX_API + "sns/oauth2/access_token";
    private static final String WX_USER_INFO_URL = WX_API + "sns/userinfo";

    // The activity that waits for WeChat's answer: the last one shown.
    private static WeakReference<BaseWxActivity> sCurrent;

    public IWXAPI weChatApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, so initView/start of the subclasses can use it.
        weChatApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        weChatApi.registerApp(WX_APP_ID);
        // Set here as well, so an activity is the target even before its first onResume.
        sCurrent = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whichever activity came to the front last receives the next answer.
        sCurrent = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // Only the owner clears the reference. A destroyed background activity therefore doesn't
        // erase the reference to the one in front.
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    public <T extends View> T get(@IdRes int id) {
        // The return type is inferred from the caller. A mismatched view type fails with
        // ClassCastException at the call site.
        return findViewById(id);
    }

    /**
     * 微信授权登录；没有安装微信时只提示
     */
    public void loginWX(View view) {
        if (!weChatApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Claims the answer for this activity at the moment of the request.
        sCurrent = new WeakReference<>(this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        weChatApi.sendReq(req);
    }

    /**
     * 友盟第三方登录（QQ 等），结果直接回调 listener
     */
    public void loginUM(View view, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, listener);
    }

    /**
     * 微信登录成功
     */
    protected void onWxLoginSuccess(WxUserBean userBean) {
    }

    /**
     * 微信支付结果：0 成功，-2 取消，其它失败
     */
    protected void onWxPaySuccess(int errCode) {
        // By default only cancel and failure show a toast; success shows nothing. Subclasses
        // override this to act on 0.
        if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
        } else if (errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * WeChat's answer, from WXEntryActivity / WXPayEntryActivity.
     */
    public static void onWxResp(BaseResp resp) {
        // With no live activity, or a null answer, the answer is logged and dropped.
        BaseWxActivity activity = sCurrent == null ? null : sCurrent.get();
        if (resp == null || activity == null) {
            Logger.e("no activity waits for the WeChat answer");
            return;
        }
        Logger.d("WeChat type=" + resp.getType() + ",errCode=" + resp.errCode);
        // Other answer types are ignored. Callbacks and toasts run on whichever thread called
        // onWxResp.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            activity.onWxPaySuccess(resp.errCode);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // An ERR_OK answer that isn't a SendAuth.Resp falls through to the failure toast.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                activity.requestWxUser(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(activity, "已取消登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * code -> access_token + openid -> 用户信息
     */
    private void requestWxUser(String code) {
        // A new client is made per login. The token call is enqueued on OkHttp's worker threads.
        // The profile call runs synchronously inside its callback, so neither call blocks the main
        // thread.
        final OkHttpClient client = new OkHttpClient();
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl tokenUrl = HttpUrl.get(WX_ACCESS_TOKEN_URL).newBuilder()
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("secret", Constants.Companion.getAPP_SECRET_WECHAT())
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // Shown before the request. Every later path, success or failure, hides it through the
        // main handler.
        showLoadingDialog("登录中...");
        client.newCall(new Request.Builder().url(tokenUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onWxUserFailed(main, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject token;
                try {
                    // Gson returns null for an empty body, which the check below catches.
                    // Malformed JSON raises JsonParseException.
                    token = new Gson().fromJson(response.body().string(), JsonObject.class);
                } catch (JsonParseException | IOException e) {
                    onWxUserFailed(main, e.getMessage());
                    return;
                }
                // Both access_token and openid are needed for the profile request. Without them,
                // the token object is logged as text.
                if (token == null || !token.has("access_token") || !token.has("openid")) {
                    onWxUserFailed(main, String.valueOf(token));
                    return;
                }
                HttpUrl userUrl = HttpUrl.get(WX_USER_INFO_URL).newBuilder()
                        .addQueryParameter("access_token", token.get("access_token").getAsString())
                        .addQueryParameter("openid", token.get("openid").getAsString())
                        .build();
                // try-with-resources closes the profile response on every path.
                try (Response userResponse = client.newCall(new Request.Builder().url(userUrl).build()).execute()) {
                    final WxUserBean userBean = new Gson().fromJson(userResponse.body().string(), WxUserBean.class);
                    // A profile without an openid counts as a failure.
                    if (userBean == null || TextUtils.isEmpty(userBean.getOpenid())) {
                        onWxUserFailed(main, String.valueOf(userBean));
                        return;
                    }
                    // Posted to the main thread because hiding the dialog and the subclass hook
                    // touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            onWxLoginSuccess(userBean);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    onWxUserFailed(main, e.getMessage());
                }
            }
        });
    }

    /**
     * Shared failure path for every network or parsing step. It logs the message, then on the main
     * thread hides the loading dialog and shows a generic failure toast.
     */
    private void onWxUserFailed(Handler main, final String msg) {
        Logger.e("WeChat user info failed: " + msg);
        main.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                Toast.makeText(BaseWxActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
