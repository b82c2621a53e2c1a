/*
 * Sets up a live room before broadcasting: it shows a camera preview and collects a cover image, a
 * title and agreement consent, then saves the room to the server and either opens the broadcast
 * screen or just closes. The saved camera and agreement flags are read in initData and applied in
 * initView. start() asks for permissions and fetches room info, and the preview begins only once
 * permissions are granted. The cover lives in selectList, which updateImage, updateUI,
 * onActivityResult and onSubmit all read or replace. mLivePusher is lateinit and set only in
 * initCamera, so preview, camera switching and onDestroy all depend on initView having run.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.live.TxLiveSDK
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector

import kotlinx.android.synthetic.main.activity_live_setting.*

import pub.devrel.easypermissions.EasyPermissions

class LiveSettingActivity: BaseActivity() {

    var liveRoomBean: LiveRoomBean? = null
    var isAgreement: Boolean = false
    /**
     * Persisted preference; it sets the camera the pusher opens with and is kept in step on each
     * switch.
     */
    var frontCamera: Boolean = false

    lateinit var mLivePushConfig: TXLivePushConfig
    lateinit var mLivePusher: TXLivePusher

    override fun isSetStatusBar(): Boolean {
       return false
    }

    override fun layoutId(): Int = R.layout.activity_live_setting

    override fun initData() {
        frontCamera = SPUtils.getBoolean(Constants.SP_LIVE_FRONT_CAMERA,false)
        isAgreement = SPUtils.getBoolean(Constants.SP_LIVE_ISAGREEMENT,false)
    }

    override fun initView() {
        setStatusBarTransparentColor()
        initCamera()
        updateImage()
        onAgreementChange(isAgreement)
    }

    private fun initCamera(){
        mLivePusher = TXLivePusher(mContext)
        mLivePushConfig = TXLivePushConfig()
        mLivePushConfig.videoEncodeGop = 5
        // Applies the saved camera choice before the config is handed to the pusher, so the
        // preview opens on the camera last used.
        mLivePushConfig.setFrontCamera(frontCamera);
        mLivePusher.setConfig(mLivePushConfig)

        TxLiveSDK.initLivePusherBeautyFilter(mLivePusher)//美白
    }

    private fun startPreview(){
        // mPusherView is the preview view from the activity layout; this is called only from
        // onPermissionsGranted.
        mLivePusher.startCameraPreview(mPusherView)
    }

    private fun stopPreview(){
        mLivePusher.stopCameraPreview(false)
    }


    override fun initListener() {
        super.initListener()
        btn_close.setOnClickListener {
            finish()
        }
        btn_switch_camera.setOnClickListener {
            // Passes the negated flag; onSwitchCamera flips the real camera no matter what it is
            // given, so the flag must always be the opposite of the current state.
            onSwitchCamera(!frontCamera)
        }
        btn_agreement_check.setOnClickListener {
            onAgreementChange(!isAgreement)
        }
        btn_agreement.setOnClickListener {
            WebActivity.start(mContext,UrlConstant.WEB_LIVE_AGREEMENT)
        }
        mBtnPublish.setOnClickListener {
            if(inspectSubmit()){
                // The dialog cannot be cancelled, so after validation passes the user must choose
                // to go live now or only save.
                AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("是否现在开启直播")
                    .setCancelable(false)
                    .setPositiveButton("开始直播") { dialog, which ->
                        dialog.dismiss()
                        // Status 0 saves and then opens the broadcast screen.
                        onSubmit(0)
                    }
                    .setNegativeButton("保存，稍后再直播") { dialog, which ->
                        dialog.dismiss()
                        // Status 2 saves the room without starting the broadcast.
                        onSubmit(2)
                    }
                    .create()
                    .show()
            }

        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. A missing room id or code
     * also re-requests room info, so a later tap can pass once the server replies.
     */
    fun inspectSubmit(): Boolean {
        if(liveRoomBean?.room_id == null || liveRoomBean?.room_code == null){
            getLiveRoomInfo()
            showToast(this,"开通直播失败，请重新尝试")
            return false
        }
        if(!isAgreement){
            showToast(this,"请阅读直播协议并勾选协议")
            return false
        }
        if(selectList.listIsEmpty()){
            showToast(this,"请上传封面")
            return false
        }

        // A title of only spaces counts as empty because it is trimmed first.
        if(et_name.text.toString().trim().textIsEmpty()){
            showToast(this,"请填写直播标题")
            return false
        }
        return true
    }

    /**
     * The server logo URL becomes the cover by wrapping it in a LocalMedia, replacing any local
     * pick. If room_logo is empty, the current selection is kept. Nothing happens while
     * liveRoomBean is null.
     */
    protected fun updateUI() {
        liveRoomBean?.apply {
            et_name.setText(room_name)
            if(room_logo.textIsNotEmpty()){
                selectList.clear()
                var media = LocalMedia()
                media.path = room_logo
                selectList.add(media)
            }
            updateImage()
        }
    }

    private fun getLiveRoomInfo() {
        // On success it stores the room, logs its push and play URLs, and refreshes the title and
        // cover.
        requestService(getService().getShopLiveLiveRoomInfo(HttpBody.getBody().toJson()), {
            liveRoomBean = it
            liveRoomBean?.let {
                Logger.d("pushUrl=${it.pushUrl},playUrl=${it.playUrl},")
            }
            updateUI()
        })
    }


    fun onSubmit(zt:Int){
        // inspectSubmit has already required a non-empty list, so index 0 exists here.
        var media = selectList.get(0)
        // The cover is uploaded first, and the callback gets the uploaded image reference. An
        // empty result shows an error and sends no edit request.
        uploadPictures(media.getCPath(), {
            if (it.textIsNotEmpty()) {
                requestService(getService().editShopLiveLiveRoomInfo(HttpBody.getBody()
                        .add("room_id",liveRoomBean?.room_id)
                        .add("room_logo",it)
                        .add("room_name",et_name.text.toString().trim())
                        .add("edit_zt",zt)
                        .toJson()), {
                    // When going live, the pusher URL and room id pass to the broadcast screen,
                    // with orientation 1 if the vertical-screen switch is on and 0 otherwise.
                    if(zt == 0){
                        TLiveBroadcastActivity.start(mContext,liveRoomBean!!.room_id!!,liveRoomBean!!.pushUrl!!,null,if(switch_vertical_screen.isChecked) 1 else 0)
                    }else{
                        showToast(this,"设置成功")
                    }
                    // The screen closes after a successful save in both branches.
                    finish()
                })
            } else {
                showToast(this@LiveSettingActivity, getString(R.string.upload_pictures_error))
            }
        })
    }

    fun onAgreementChange(isAgreement:Boolean) {
        this.isAgreement = isAgreement
        setDrawableRes(btn_agreement_check,if(isAgreement) R.drawable.ic_live_checked_s else R.drawable.ic_live_checked_n,0)
        // Saved so the checkbox comes back in the same state the next time the screen opens.
        SPUtils.setBoolean(Constants.SP_LIVE_ISAGREEMENT,isAgreement)
    }

    protected fun onSwitchCamera(frontCamera:Boolean) {
        mLivePusher.switchCamera()
        this.frontCamera = frontCamera
        SPUtils.setBoolean(Constants.SP_LIVE_FRONT_CAMERA,frontCamera)
    }

    override fun start() {
        // The permission request and the room-info fetch start together. The fetch does not wait
        // for the user's answer.
        checkPermission()
        getLiveRoomInfo()
    }

    protected fun checkPermission() {
        EasyPermissions.requestPermissions(this,getString(R.string.app_name)+" 应用需要以下权限，请允许",0,*BASIC_PERMISSIONS)
    }

    /**
     * The preview starts only here, so without camera permission no preview is attempted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        startPreview()
    }

    /**
     * Denying any of the requested permissions closes the screen.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        finish()
    }

    override fun onDestroy() {
        // The preview is stopped before the base class tears down the activity.
        stopPreview()
        super.onDestroy()
    }

    //封面图片
    protected var selectList = ArrayList<LocalMedia>()
    private var mPictureParameterStyle: PictureParameterStyle? = null
    var mIsEdit = true
    private fun updateImage() {
        val list = selectList
        BaseViewHolder(layout_cover).run {
            // A cover counts as present only when the first item has a path; otherwise the tile
            // becomes an add button.
            if(!list.listIsEmpty() && list.get(0)?.path != null){
                // The delete control is set visible twice. The later call wins, so its visibility
                // equals mIsEdit.
                loadImageFillet(R.id.fiv, list[0].path ,4)
                    .setVisible(R.id.ll_del,true)
                    .setVisible(R.id.ll_del,mIsEdit)
                    .setOnClickListener(R.id.ll_del) {
                        // Removing the only cover and redrawing turns the tile back into the add
                        // button.
                        list.removeAt(0)
                        updateImage()
                    }
                    .setOnClickListener {
                        previewImage(list, 0)
                    }
            }else{
                setImageResource(R.id.fiv,R.drawable.ic_live_cove_add)
                    .setVisible(R.id.ll_del,false)
                    .setOnClickListener {
                        // Opens the picker with the current selection. Its result arrives in
                        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                        selectPhotoFromPictureSelector(mContext as Activity, selectList)
                    }
            }
        }
    }

    /**
     * 预览图片 内置外置
     *
     * @param selectList
     * @param position
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        if (selectList.size > 0) {
            val media = selectList[position]
            val mimeType = PictureMimeType.getMimeType(media.mimeType)
            var style: PictureParameterStyle? = null
            // In read-only mode the default style is used with the preview's delete button hidden.
            // In edit mode style stays null.
            if (!mIsEdit) {
                style = PictureParameterStyle.ofDefaultStyle()
                style.pictureExternalPreviewGonePreviewDelete = false
            }
            // The preview type comes from the media's MIME type: video and audio get their own
            // players, and everything else opens the image preview at the given position.
            when (mimeType) {
                PictureConfig.TYPE_VIDEO -> // 预览视频
                    PictureSelector.create(mContext as Activity)
                        .externalPictureVideo(media.path)
                // 预览音频
                PictureConfig.TYPE_AUDIO -> PictureSelector.create(mContext as Activity)
                    .externalPictureAudio(media.path)
                else -> // 预览图片
                    PictureSelector.create(mContext as Activity)
                        .setPictureStyle(style)
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine() as ImageEngine)// 外部传入图片加载引擎，必传项
                        .openExternalPreview(position, selectList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // A cancelled picker leaves the current cover untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST ->{
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                for (media in selectList) {
                    Logger.d("path=${media.path}  cPath=${media.compressPath}")
                }
                // An empty result skips the redraw, so the tile keeps showing its last state.
                if (selectList.listIsNotEmpty()) {
                    updateImage()
                }
            }
        }
    }

    /**
     * BASIC_PERMISSIONS is requested with request code 0 in checkPermission.
     */
    companion object {
        /** 基本权限管理 */
        protected val BASIC_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )

        /**
         * Takes no extras; room details are loaded from the server in start().
         */
        fun start(context : Context){
            context.startActivity(Intent(context, LiveSettingActivity::class.java))
        }
    }



}
