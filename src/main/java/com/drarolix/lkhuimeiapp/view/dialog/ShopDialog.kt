/*
 * Shows a shop's profile in a dialog. show(shopId) opens the dialog at once, then requests the
 * shop's info and fills the content views through updateUI when the response carries a shopMap.
 * The shop, follow and report buttons call listeners that the caller supplies, and any of them may
 * be null. The chat button opens a shop session itself. Each click reads its listener field at tap
 * time, so a listener set after updateUI still takes effect.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service

class ShopDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    var onFollowListener: (() -> Unit)? = null
    /**
     * JvmName keeps this setter from clashing with the setter the property already generates under
     * the same JVM signature.
     */
    @JvmName("setOnFollowListenerFn") fun setOnFollowListener(value: (() -> Unit)?) { onFollowListener = value } // callers use the setter form
    var onReportListener: (() -> Unit)? = null
    @JvmName("setOnReportListenerFn") fun setOnReportListener(value: (() -> Unit)?) { onReportListener = value } // callers use the setter form
    var onShopListener: (() -> Unit)? = null
    @JvmName("setOnShopListenerFn") fun setOnShopListener(value: (() -> Unit)?) { onShopListener = value } // callers use the setter form


    init {
        setContentView(R.layout.dialog_shop)
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
    }

    fun show(shopId: Int) {
        // The dialog appears before the data arrives and shows the layout's defaults until then.
        super.show()
        HttpBody.getBody()
            .add(Constants.BUNDLE_SHOP_ID, shopId).toJson().let {
                mActivity.requestService(successListener = {
                    it?.shopMap?.let { shopBean -> updateUI(shopBean) }
                }, observable = service.getShopInfo(it))
            }
    }

    fun updateUI(shopBean: ShopBean) {
        // Wraps the content layout in a BaseViewHolder so its chained setters can fill several
        // views in one expression.
        BaseViewHolder(findViewById<LinearLayout>(R.id.layout_content))
            .loadAvatar(R.id.iv_logo, shopBean.shop_img)
            .setText(R.id.tv_name, shopBean.shop_name)
            .loadLv(R.id.iv_level, shopBean.shop_level_img)
            .setText(R.id.tv_deposit, shopBean.shop_bond.toString()) //保证金
            .setText(R.id.tv_rate_count, shopBean.score_rating.toString())
            .setText(R.id.tv_follow_count, shopBean.shop_fans.fromWCount().toString())
            .setText(R.id.tv_follow, if (shopBean.isFollow) "已关注" else "关注")
            .setOnClickListener(R.id.tv_shop) {
                // Dismisses first, so the shop listener runs after the dialog has closed.
                dismiss()
                onShopListener?.invoke()
            }
            .setOnClickListener(R.id.tv_chat) {
                mActivity.startShopSession(shopBean.shop_id.toString(), shopBean.shop_im)
            }
            .setOnClickListener(R.id.tv_follow) {
                onFollowListener?.invoke()
            }
            .setOnClickListener(R.id.btn_report) {
                onReportListener?.invoke()
            }
    }

    companion object
}
