/*
 * Shows and edits the signed-in shop's profile, which is cached in AppData.shop. initView attaches
 * the click handlers once and decides which rows are visible, and onResume calls updateUI to copy
 * the cached values back into the views. Results from the image picker and the address selector
 * arrive in onActivityResult, which passes them to updateUserService. When the server accepts the
 * change, that method writes the new values into AppData.shop, saves them with setShop and
 * refreshes the screen. Logging out marks the user offline, then clears the session whether or not
 * that request succeeds.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.im.login.LogoutHelper
import com.drarolix.lkhuimeiapp.mvp.model.bean.SAddressBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.ui.activity.AddAddressActivity
import com.drarolix.lkhuimeiapp.ui.activity.AddressSelectorActivity
import com.drarolix.lkhuimeiapp.ui.activity.ArtistIntroductionActivity
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.setting.EditUserInfoActivity
import com.drarolix.lkhuimeiapp.ui.setting.UserSettingActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountManageActivity
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.previewPicture
import com.drarolix.lkhuimeiapp.utils.selectAvatarFromPictureSelector
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

class BusinessSettingActivity : BaseActivity() {

    companion object {
        /**
         * Request codes that tag the results of launched screens, so onActivityResult can tell
         * which screen returned.
         */
        val REQUEST_CODE_EDIT_NAME_OR_SIGNATURE = 1
        val REQUESTCODE_EDIT_ADDRESS = 2//添加地址
        val REQUESTCODE_SELECTOR_ADDRESS = 3//收货地址选择


        /**
         * Needs no extras, because everything shown here is read from AppData.shop.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessSettingActivity::class.java))
        }
    }

    override fun layoutId() = R.layout.activity_business_setting
    override fun start() {}

    /**
     * The row visibility and the fee date are read from AppData.shop only here, so they are not
     * re-evaluated on resume.
     */
    override fun initView() {
        setTitle("商家设置")

        findViewById<RelativeLayout>(R.id.layout_avatar).setOnClickListener {
            onPhotoAction()
        }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // Does nothing when there is no cached shop or it has no image.
            AppData.shop?.shop_img?.let { previewPicture(this, it) }
        }
        findViewById<RelativeLayout>(R.id.layout_signature).setOnClickListener {
            EditUserInfoActivity.start(
                mContext,
                EditUserInfoActivity.TYPE_SIGNATURE,
                UserSettingActivity.REQUEST_CODE_EDIT_NAME_OR_SIGNATURE
            )
        }
        findViewById<RelativeLayout>(R.id.layout_address).setOnClickListener {
            AddressSelectorActivity.start(mContext, REQUESTCODE_SELECTOR_ADDRESS)

        }
        findViewById<RelativeLayout>(R.id.layout_address_return).setOnClickListener {
            AddAddressActivity.start(
                mContext,
                AddAddressActivity.TYPE_ADD,
                null,
                REQUESTCODE_EDIT_ADDRESS
            )
        }

        findViewById<RelativeLayout>(R.id.layout_sub_account).setOnClickListener {
            SubAccountManageActivity.start(mContext)
        }
        //商家艺术家档案
        if (AppData.shop?.shop_type == 4 || AppData.shop?.shop_type == 5) {
            // Runs only when shop_type is 4 or 5. With no cached shop, both comparisons are false
            // and the row stays hidden.
            findViewById<RelativeLayout>(R.id.layout_artist).setOnClickListener {
                AppData.shop?.let { it1 ->
                    ArtistIntroductionActivity.start(
                        this,
                        it1.shop_id, true
                    )
                }
            }
            visible(findViewById<RelativeLayout>(R.id.layout_artist), true)
        } else {
            visible(findViewById<RelativeLayout>(R.id.layout_artist), false)

        }
        // TextUtils.isEmpty treats null as empty, so a missing shop or date hides the row.
        if (TextUtils.isEmpty(AppData.shop?.shop_annualfeedate)) {
            visible(findViewById<RelativeLayout>(R.id.layout_pay_time), false)
        } else {
            findViewById<TextView>(R.id.tv_pay_name).text =
                AppData.shop?.shop_annualfeedate
            visible(findViewById<RelativeLayout>(R.id.layout_pay_time), true)
        }

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // requestLoginout runs only after the user confirms.
            showTipDialog("退出登录", "是否退出登录？", {
                requestLoginout()
            })
        }
        //注销店铺
        findViewById<TextView>(R.id.btn_account_shop).setOnClickListener {
            // The terms text has several lines, so its content is left-aligned. Confirming sends
            // addShopLogout with a body from HttpBody.getBody() and no added fields.
            TipsDialog(
                mContext,
                "是否注销店铺？",
                "1、注销店铺将在7个工作日返还所有保证金，含增加的部分\n2、有未缴纳的违规处罚金将被驳回\n3、有未妥善处理的售后订单将被驳回\n4、所有商品未下架的将被驳回",
                {
                    requestService(service.addShopLogout(HttpBody.getBody().toJson()), {  })
                }, null,
                "确定注销"
            ).apply {
                setContentTextAligin(Gravity.LEFT)
                show()
            }
        }
        // gone() receives AppData.isSub(), which ties the sub-account row to whether the current
        // account is a sub-account.
        gone(
            findViewById<RelativeLayout>(R.id.layout_sub_account),
            AppData.isSub()
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to this screen, so changes made to AppData.shop while another
        // screen was on top become visible.
        updateUI()
    }

    override fun initData() {
    }

    /**
     * With no cached shop, every view keeps its previous content.
     */
    fun updateUI() {
        AppData.shop?.let {
            findViewById<TextView>(R.id.tv_name).text = it.shop_name
            findViewById<TextView>(R.id.tv_signature).text = it.shop_autograph
            findViewById<ImageView>(R.id.iv_avatar).loadAvatar(it.shop_img)
            findViewById<TextView>(R.id.tv_address).text =
                it.shop_region

        }

    }


    fun onPhotoAction() {
        // The picked image comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
        selectAvatarFromPictureSelector(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // A cancelled result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only the first selection's cropped path is uploaded. An empty result string from the
            // upload means it failed, and only a toast is shown.
            val image_img = selectList[0].cutPath
            uploadPictures(image_img, {
                if (it.textIsNotEmpty()) {
                    updateUserService(it)
                } else {
                    this.showToast(getString(R.string.upload_pictures_error))
                }
            })

        } else if (requestCode == REQUESTCODE_SELECTOR_ADDRESS) {
            // The label is filled in at once from province, city and region. After a successful
            // save, updateUI replaces it with shop_region alone. For example, a province "A", city
            // "B" and region "C" show as "A B C" first, then "C".
            val addressBean =
                data?.getSerializableExtra(Constants.BUNDLE_DATA) as SAddressBean
            Logger.d("addressBean=$addressBean")
            findViewById<TextView>(R.id.tv_address).text =
                "${addressBean.province} ${addressBean.city} ${addressBean.region}"
            updateUserService(addressBean = addressBean)
        }
    }

    /**
     * Each caller passes either an image or an address. For any argument left null, the matching
     * keys are removed, so the request carries only the supplied fields.
     */
    fun updateUserService(shop_img: String? = null, addressBean: SAddressBean? = null) {
        val body = HttpBody.getBody()
        if (shop_img.textIsEmpty()) {
            body.remove("shop_img")
        } else {
            body.add("shop_img", shop_img)
        }

        if (addressBean == null) {
            body.remove("shop_province_id")
            body.remove("shop_city_id")
            body.remove("shop_area_id")
            body.remove("shop_region")
        } else {
            // The selector's region_id is sent as shop_area_id, and its region name as
            // shop_region.
            body.add("shop_province_id", addressBean.province_id)
                .add("shop_city_id", addressBean.city_id)
                .add("shop_area_id", addressBean.region_id)
                .add("shop_region", addressBean.region)
        }
        requestService(
            RetrofitManager.service.updateShop(body.toJson()),
            {
                // If AppData.shop is null, the ?. assignments are skipped, but the toasts and the
                // setShop call still run.
                val shop = AppData.shop
                shop_img?.let {
                    findViewById<ImageView>(R.id.iv_avatar).loadAvatar(shop_img)
                    shop?.shop_img = shop_img
                    // The new image is also handed to updateImInfo, alongside the cached shop and
                    // the avatar view.
                    updateImInfo(shop_img)
                    showToast("设置头像成功")
                }

                addressBean?.let {
                    shop?.shop_province_id = it.province_id
                    shop?.shop_city_id = it.city_id
                    shop?.shop_area_id = it.region_id
                    shop?.shop_region = it.region
                    showToast("设置地区成功")
                }
                // Saves the changed shop and then refreshes the labels from it.
                AppData.setShop(shop, true)
                updateUI()
            },
            { _, _ ->
                showToast("设置失败")
            }
        )
    }

    /**
     * 切换离线状态
     */
    fun requestLoginout() {
        val body = HttpBody.getBody()
        // The success path and the failure path both call loginout, so a network error never
        // blocks logging out.
        body.add("isOffline", 1)
        requestService(RetrofitManager.service.updateUser(body.toJson()), {
            loginout()
        }, { _, _ ->
            loginout()
        })
    }

    private fun loginout() {
        showToast("退出登录成功")
        // Clears the app session and the stored token before the IM logout. The button label is
        // set from isLogin() after the session is cleared. Then every activity is finished and the
        // login screen is opened.
        AppData.logout()
        Preferences.saveUserToken("")
        LogoutHelper.logout()
        findViewById<TextView>(R.id.tv_logout).setText(if (AppData.isLogin()) R.string.setting_logout else R.string.login)
        AppManager.getAppManager().finishAllActivity()
        LoginActivity.start(mContext)
    }

}
