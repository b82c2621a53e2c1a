/*
 * Receives WeChat's answer to a login or share. onCreate and onNewIntent pass the intent to the
 * SDK's handleIntent, which calls back onReq or onResp on this activity. onResp hands the response
 * to BaseWxActivity.onWxResp. Each callback, and each intent the SDK does not handle, ends in
 * finish.
 */
package com.drarolix.lkhuimeiapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调页（登录、分享）：把微信的结果交给 BaseWxActivity 后关闭
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, BaseWxActivity.WX_APP_ID, false)
        // Started without a WeChat answer: nothing to hand on.
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this newer answer instead of the one that
        // first started the activity.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        BaseWxActivity.onWxResp(resp)
        finish()
    }
}
