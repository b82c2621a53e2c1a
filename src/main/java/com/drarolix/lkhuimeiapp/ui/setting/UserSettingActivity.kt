/*
 * Shows the signed-in user's profile screen (avatar, nickname, sex, signature and reputation) and
 * lets the user change each item. The cached user from AppData is redrawn each time the screen
 * resumes. Tapping the avatar row opens the picture selector. Its cropped result comes back
 * through onActivityResult, is uploaded, and the returned URL is sent to updateUser, after which
 * the cached user is saved with the new image. The nickname, sex and signature rows all open
 * EditUserInfoActivity with one shared request code.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.business.DistributionApplyActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.selectAvatarFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.previewPicture
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.uploadPictures

/**
 * 个人设置（设置头像、昵称、性别等信息）
 */
class UserSettingActivity : BaseActivity() {

    companion object {
        /**
         * All three edit rows pass this same value, so it cannot tell which field was edited, and
         * onActivityResult here does not check it.
         */
        val REQUEST_CODE_EDIT_NAME_OR_SIGNATURE = 1 //修改昵称或个人签名
        fun start(context: Context) {
            val starter = Intent(context, UserSettingActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun layoutId() = R.layout.activity_user_setting

    override fun initView() {
        setTitle(R.string.personal_information)
        findViewById<RelativeLayout>(R.id.layout_avatar).setOnClickListener { onPhotoAction() }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // The preview opens only when a user is cached and has an image URL; otherwise the tap
            // does nothing.
            AppData.getUser()?.user_img?.let { previewPicture(this, it) }
        }
        //昵称
        findViewById<RelativeLayout>(R.id.layout_name).setOnClickListener {
            EditUserInfoActivity.start(mContext, EditUserInfoActivity.TYPE_NAME, REQUEST_CODE_EDIT_NAME_OR_SIGNATURE)
        }
        //性别
        findViewById<RelativeLayout>(R.id.layout_sex).setOnClickListener {
            EditUserInfoActivity.start(mContext, EditUserInfoActivity.TYPE_SEX, REQUEST_CODE_EDIT_NAME_OR_SIGNATURE)
        }
        //个人签名
        findViewById<RelativeLayout>(R.id.layout_signature).setOnClickListener {
            EditUserInfoActivity.start(mContext, EditUserInfoActivity.TYPE_SIGNATURE, REQUEST_CODE_EDIT_NAME_OR_SIGNATURE)
        }
        //分销申请
        findViewById<RelativeLayout>(R.id.layout_distribution_apply).setOnClickListener {
            DistributionApplyActivity.start(mContext)
        }
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        // Redrawing here, rather than once in initView, shows changes made in EditUserInfoActivity
        // when the user comes back.
        updateUI()
    }

    private fun updateUI() {
        // When no user is cached, the views keep whatever the layout set.
        AppData.getUser()?.apply {
            findViewById<ImageView>(R.id.iv_avatar).loadAvatar(user_img)
            findViewById<TextView>(R.id.tv_name).text = user_nickname
            // Sex is stored as a string code: "1" shows 男, "2" shows 女, and any other value, null
            // included, shows 未知.
            findViewById<TextView>(R.id.tv_sex).text = when (user_sex) {
                "1" -> "男"
                "2" -> "女"
                else -> "未知"
            }
            findViewById<TextView>(R.id.tv_signature).text = user_autograph
            findViewById<TextView>(R.id.tv_user_reputation).text = user_reputation
        }
    }

    /**
     * 修改用户信息
     */
    fun updateUserService(url: String) {
        // The request body carries only user_img, so this call changes just the avatar.
        val body = HttpBody.getBody().add("user_img", url)
        requestService(RetrofitManager.getService().updateUser(body.toJson()), {
            findViewById<ImageView>(R.id.iv_avatar).loadAvatar(url)
            // The new URL is written into the cached user object before setUser saves it, so later
            // calls to updateUI show the new avatar.
            val user = AppData.getUser()?.apply { user_img = url }
            updateImInfo(url)
            AppData.setUser(user, true)
            showToast(this, "设置头像成功")
        }, { _, _ ->
            showToast(this, "设置头像失败")
        })
    }

    /**
     * 处理头像点击
     */
    fun onPhotoAction() {
        // The selector's result is handled in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        selectAvatarFromPictureSelector(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Any result code other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used, and its cropped path is what gets
                // uploaded.
                val cutPath = selectList[0].cutPath
                // A null or empty URL from the upload shows the upload-error toast, and
                // updateUserService is not called.
                uploadPictures(cutPath, { url ->
                    if (textIsNotEmpty(url)) {
                        updateUserService(url!!)
                    } else {
                        showToast(this@UserSettingActivity, getString(R.string.upload_pictures_error))
                    }
                })
            }
        }
    }

}
