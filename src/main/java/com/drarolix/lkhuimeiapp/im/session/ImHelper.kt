/*
 * Maps between shop IDs and their IM accounts, and opens chat sessions from a BaseActivity. Most
 * session starters first ask the server for shop info. Only when that info carries a shop_im
 * account do they fill the shared SessionHelper.p2pCustomization with the shop ID and any goods or
 * order card, then launch P2PMessageActivity with getUserImId as the local identity. The loginIm
 * pair chooses credentials from AppData and logs in through TxIMSDK; on success it caches and
 * persists the account and sets up NIM notifications before calling back.
 */
package com.drarolix.lkhuimeiapp.im.session

import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.utils.Logger
import android.util.Log
import com.netease.nim.uikit.api.model.GoodsData
import com.netease.nim.uikit.api.model.OrderData
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.im.config.preference.UserPreferences
import com.drarolix.lkhuimeiapp.live.TxIMSDK
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.JsonUtils

object ImHelper {
    /**
     * Prefix that marks an IM account as belonging to a shop, e.g. shop ID 12 becomes account
     * shop_12.
     */
    val KEY_SHOP = "shop_"

    /**
     * Null, or text rejected by textIsNotEmpty, gives false without the prefix being checked;
     * shop_12 gives true and 12 gives false.
     */
    fun isShopAccount(account: String?): Boolean {
        return if (account.textIsNotEmpty()) {
            account!!.startsWith(KEY_SHOP)
        } else {
            false
        }
    }

    /**
     * Adds the prefix only when it is missing, so 12 and shop_12 both give shop_12; input rejected
     * by textIsNotEmpty comes back unchanged.
     */
    fun fromShopId(shopId: String?): String? {
        var shopId = shopId
        if (shopId.textIsNotEmpty()) {
            if (!shopId!!.startsWith(KEY_SHOP)) {
                shopId = KEY_SHOP + shopId
            }
        }
        return shopId
    }

    /**
     * Parses the numeric part after the prefix, e.g. shop_12 gives 12. Null input, unprefixed
     * input and anything that fails to parse, such as shop_ab, all end at 0; a parse failure is
     * logged rather than thrown.
     */
    fun getShopId(shopAccount: String?): Int {
        Logger.d("shopAccount=$shopAccount")
        try {
            if (shopAccount != null) {
                if (shopAccount.startsWith(KEY_SHOP)) {
                    return shopAccount.substring(KEY_SHOP.length, shopAccount.length).toInt()
                }
                // 非店铺账号只校验能否转为数字，结果不返回
                shopAccount.toInt()
            }
        } catch (e: Exception) {
            Logger.e("getShopId 失败 $shopAccount")
            Logger.e(e)
        }

        return 0
    }
}

fun BaseActivity.startShopSession(
    shopId: String?,
    name: String? = null,
    goodsBean: GoodsBean? = null,
    orderBean: OrderBean? = null
) {
    Logger.d("my=${DemoCache.getAccount()},shopId=$shopId")
    // Shop info is fetched first because the chat partner is the shop's shop_im account, not the
    // shop ID; if the response lacks it, nothing is opened and no error is shown.
    requestService(getService().getShopInfo(HttpBody.getBody().add("shop_id", shopId).toJson()), {
        it?.shopMap?.shop_im?.let { shop_im ->
            val p2pCustomization = SessionHelper.p2pCustomization
            p2pCustomization.shopId=shopId
            goodsBean?.let { goodsData ->
                p2pCustomization.goodsData = GoodsData(
                    goodsData.goodsId, goodsData.type,
                    goodsData.goodsSum, goodsData.pro_logo, goodsData.pro_name,
                    goodsData.shop_id
                )
            }
            orderBean?.let { order ->
                p2pCustomization.orderData = OrderData().apply {
                    this.order_id = "${order.order_id}"
                    this.pro_logo = order.pro_logo
                    this.pro_name = order.pro_name
                    this.pro_price = order.pro_price
                    this.order_code = order.order_code
                    this.order_num = "${order.order_num}"
                    this.order_cost = order.order_cost
                    this.order_pro_cost = order.order_pro_cost
                    this.shop_name = order.shop_name
                    this.zt = order.zt
                }
            }
            // This overload passes the caller's name as the session title.
            P2PMessageActivity.start(
                this,
                shop_im,
                p2pCustomization,
                getUserImId(),
                name,
                AppData.isBusinessPage
            )
        }
    })
}
/**
 * Same flow as the overload above, except that no name is given and P2PMessageActivity is started
 * through its overload without one.
 */
fun BaseActivity.startShopSession(shopId: String?, goodsBean: GoodsBean? = null, orderBean: OrderBean? = null) {
    Logger.d("my=${DemoCache.getAccount()},shopId=$shopId")
    requestService(getService().getShopInfo(HttpBody.getBody().add("shop_id", shopId).toJson()), {
        it?.shopMap?.shop_im?.let { shop_im ->
            val p2pCustomization = SessionHelper.p2pCustomization
            p2pCustomization.shopId=shopId
            goodsBean?.let { goodsData ->
                p2pCustomization.goodsData = GoodsData(
                    goodsData.goodsId, goodsData.type,
                    goodsData.goodsSum, goodsData.pro_logo, goodsData.pro_name,
                    goodsData.shop_id
                )
            }
            orderBean?.let { order ->
                p2pCustomization.orderData = OrderData().apply {
                    this.order_id = "${order.order_id}"
                    this.pro_logo = order.pro_logo
                    this.pro_name = order.pro_name
                    this.pro_price = order.pro_price
                    this.order_code = order.order_code
                    this.order_num = "${order.order_num}"
                    this.order_cost = order.order_cost
                    this.order_pro_cost = order.order_pro_cost
                    this.shop_name = order.shop_name
                    this.zt = order.zt
                }
            }
            P2PMessageActivity.start(this, shop_im, p2pCustomization, getUserImId(), AppData.isBusinessPage)
        }
    })
}
/**
 * Opens the chat with a user on the shop's behalf: the shop info is still fetched and its shop_im
 * must exist, but the session contact is userId.
 */
fun BaseActivity.startShopSessionToUser(
    userId: String?,
    shopId: String?,
    goodsBean: GoodsBean? = null,
    orderBean: OrderBean? = null
) {
    Logger.d("my=${DemoCache.getAccount()},shopId=$shopId")
    requestService(getService().getShopInfo(HttpBody.getBody().add("shop_id", shopId).toJson()), {
        it?.shopMap?.shop_im?.let { shop_im ->
            val p2pCustomization = SessionHelper.p2pCustomization
            p2pCustomization.shopId=shopId
            goodsBean?.let { goodsData ->
                p2pCustomization.goodsData = GoodsData(
                    goodsData.goodsId, goodsData.type,
                    goodsData.goodsSum, goodsData.pro_logo, goodsData.pro_name,
                    goodsData.shop_id
                )
            }
            orderBean?.let { order ->
                p2pCustomization.orderData = OrderData().apply {
                    this.order_id = "${order.order_id}"
                    this.pro_logo = order.pro_logo
                    this.pro_name = order.pro_name
                    this.pro_price = order.pro_price
                    this.order_code = order.order_code
                    this.order_num = "${order.order_num}"
                    this.order_cost = order.order_cost
                    this.order_pro_cost = order.order_pro_cost
                    this.shop_name = order.shop_name
                    this.zt = order.zt
                }
            }
            // A second request loads the user's profile so that its nickname can title the
            // session; when the response carries no profile, the name passed is null.
            requestService(RetrofitManager.service.getUserInfo(HttpBody.getBody().add(Constants.BUNDLE_USER_ID, userId).toJson()), {
                if (it != null) Logger.i("getUserInfo=" + JsonUtils.toJson(it))
                P2PMessageActivity.start(
                    this,
                    userId,
                    p2pCustomization,
                    getUserImId(),
                    it?.userInfo?.user_nickname,
                    AppData.isBusinessPage
                )
            })
        }
    })
}
/**
 * Skips the shop-info request because the caller supplies shop_im; goods and order data left on
 * the shared customization by earlier calls are not cleared.
 */
fun BaseActivity.startShopSession(shopId: String?,shop_im:String) {
    Logger.d("my=${DemoCache.getAccount()},shopId=$shopId")
    val p2pCustomization = SessionHelper.p2pCustomization
    p2pCustomization.shopId=shopId
    P2PMessageActivity.start(this, shop_im, p2pCustomization, getUserImId(), null,AppData.isBusinessPage)
}
fun BaseActivity.startSession(account: String) {
    SessionHelper.startP2PSession(this, account)
}
/**
 * Loads the order details by order_id, then opens the shop chat with that order attached and no
 * goods.
 */
fun BaseActivity.startShopSessionAndOrder(shopId: String?, order_id: String?) {
    requestService(RetrofitManager.service.getOrderDetails(HttpBody.getBody().add("order_id", order_id).toJson()), {
        startShopSession(shopId, orderBean = it?.order)
    })
}
/**
 * Uses the caller's order as is, with no request for order details.
 */
fun BaseActivity.startShopSessionAndOrderToUser(userId: String, shopId: String?, order: OrderBean? = null) {
    startShopSessionToUser(userId, shopId, orderBean = order)
}
/**
 * A non-empty contactId opens the platform service chat at once; otherwise the service account
 * kefuIm is fetched first, and a null response opens nothing.
 */
fun BaseActivity.startPlatformCustomerServiceSession(contactId:String?=null) {
    val customization = SessionHelper.platformCustomerServiceCustomization
    if (contactId.textIsNotEmpty()){
        P2PMessageActivity.start(this, contactId, customization, getUserImId(), null,AppData.isBusinessPage)
        return
    }
    requestService(getService().getCustomerServiceIm(HttpBody.getBody().toJson()), {
        it?.let { bean ->
            P2PMessageActivity.start(this, bean.kefuIm, customization, getUserImId(), "YMY_KF",AppData.isBusinessPage)
        }
    })
}
/** Business pages chat as the shop, all others as the user. */
fun getUserImId():String?{
    // e.g. a business page with shopId 12 chats as shop_12.
    if (AppData.isBusinessPage){
        Log.i("getUserImId","商家getUserImId="+AppData.shopId)
        return ImHelper.fromShopId(AppData.shopId)
    }else{
        Log.i("getUserImId","个人getUserImId="+AppData.userId)
        return AppData.userId
    }
}
fun BaseActivity.getUserInfo() {
    requestService(RetrofitManager.service.getUserInfo(HttpBody.getBody().toJson()), {

    })
}
/**
 * If the user is not logged in, errorListener is called straight away. A business page uses the
 * sub-account's user_id and sub_token when isSub is set, or else the shop's shop_im and
 * shop_token; any other page uses userId and user_token.
 */
fun BaseActivity.loginIm(successListener: () -> Unit={},errorListener: () -> Unit={}) {
    if (AppData.isLogin) {
        if (AppData.isBusinessPage) {
            if (AppData.isSub){
                loginIm(AppData.sub?.user_id, AppData.sub?.sub_token,successListener,errorListener)
            }else{
                loginIm(AppData.user?.shop_im, AppData.user?.shop_token,successListener,errorListener)
            }
        } else {
            loginIm(AppData.userId, AppData.user?.user_token,successListener,errorListener)
        }
    } else {
        Logger.e("is not login")
        errorListener()
    }
}
/**
 * An empty account or token fails fast through errorListener, without the loading dialog being
 * shown.
 */
fun BaseActivity.loginIm(account: String?, token: String?,successListener: () -> Unit={},errorListener: () -> Unit={}) {
    Logger.d("登录IM account=$account")
    if (account.textIsEmpty()) {
        Logger.e("account is null")
        errorListener()
        return
    }
    if (token.textIsEmpty()) {
        Logger.e("token is null")
        errorListener()
        return
    }
    // The dialog is hidden on both the success and the failure path before the matching listener
    // runs.
    showLoadingDialog()
    TxIMSDK.login(account!!, token!!, {
        Logger.e("TxIMSDK login success")
        // Account caching, persistence and notification setup happen before successListener, so
        // the caller finds them already in place.
        DemoCache.setAccount(account)
        saveLoginInfo(account!!, token!!)
        initNotificationConfig()
        hideLoadingDialog()
        successListener()
    }, { code, m ->
        Logger.e("code=$code,msg=$m")
        hideLoadingDialog()
        errorListener()
    })
}
private fun saveLoginInfo(account: String, token: String) {
    Preferences.saveUserAccount(account)
    Preferences.saveUserToken(token)
}

/**
 * Applies the saved notification toggle, then the saved status-bar config; when none is saved, the
 * DemoCache config is used and stored so that later logins find it.
 */
private fun initNotificationConfig() {
    NIMClient.toggleNotification(UserPreferences.getNotificationToggle())

    var statusConfig: StatusBarNotificationConfig? = UserPreferences.getStatusConfig()
    if (statusConfig == null) {
        statusConfig = DemoCache.getNotificationConfig()
        UserPreferences.setStatusConfig(statusConfig)
    }
    NIMClient.updateStatusBarNotificationConfig(statusConfig)
}
