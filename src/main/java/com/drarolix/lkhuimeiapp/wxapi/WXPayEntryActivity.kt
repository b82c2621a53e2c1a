package com.drarolix.lkhuimeiapp.wxapi

/**
 * 微信支付回调页：同 WXEntryActivity，支付结果交给 BaseWxActivity.onWxPaySuccess
 */
class WXPayEntryActivity : WXEntryActivity()
