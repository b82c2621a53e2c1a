/*
 * Runs the real-name identity form: a name, an ID number, and front and back ID-card photos,
 * submitted to the server. initView labels the shared input rows and reads the attestation status
 * from AppData.user. That status decides whether the form is editable and whether the saved values
 * are filled in. updateImage switches each photo slot between an empty picker and a thumbnail.
 * onActivityResult replaces the slot's list and redraws it. Submitting runs inspectSubmit, then
 * uploads the front photo and then the back one, and only then posts the JSON body.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.textIsUrl
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_setting_authentication.*

/**
 * 身份认证
 */
class AuthenticationActivity : BaseActivity(), View.OnClickListener {

    // Opens this screen with a plain intent that carries no extras; everything is read from
    // AppData.user.
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }

    // These point at the et_value EditText inside the included name and number rows and are
    // assigned in initView. They stay null until then, hence the safe calls everywhere.
    var tv_name: EditText? = null
    var tv_num: EditText? = null
    private var userBean: UserBean? = null

    // Request codes for the picture picker. updateImage and onActivityResult also use them to tell
    // the front slot (1) from the back slot (2).
    val RESULT_CODE_PICTURE_POSITIVE = 1    //相册返回码 正面
    val RESULT_CODE_PICTURE_OPPOSITE = 2    //相册返回码 反面

    // Each slot uses only element 0. An empty list, or a first item with a null path, means
    // nothing is selected.
    protected var selectPositivList: ArrayList<LocalMedia> = ArrayList()// 正面
    protected var selectOppositeList: ArrayList<LocalMedia> = ArrayList()//反面

    override fun initData() {}

    // Read by updateImage to show the delete button and by previewImage to style the preview, so
    // it must be set before the first updateImage call.
    private var isEdit = true //是否可以编辑

    override fun initView() {
        setTitle("身份认证")

        val view1 = findViewById<View>(R.id.layout_input_name)
        tv_name = BaseViewHolder(view1)
            .setText(R.id.tv_title, "真实姓名")
            .setHint(R.id.et_value, "请设置真实姓名")
            .getView<EditText>(R.id.et_value)

        val view2 = findViewById<View>(R.id.layout_input_type)
        BaseViewHolder(view2)
            .setText(R.id.tv_title, "证件类型")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setText(R.id.tv_value, "身份证")

        val view3 = findViewById<View>(R.id.layout_input_number)
        tv_num = BaseViewHolder(view3)
            .setText(R.id.tv_title, "证件号")
            .setHint(R.id.et_value, "请设置证件号")
            .getView<EditText>(R.id.et_value)

        userBean = AppData.user
        // setIsEdit runs before any pre-fill so isEdit is final before updateImage runs at the end
        // of initView. Only status 0 and 3 leave the form editable. Status 0 fills in nothing,
        // while statuses 1, 2 and 3 copy the saved name, number and image paths.
        userBean?.apply {
            //认证状态：0-未认证；1-待审核；2-已认证；3-审核失败
            setIsEdit(this.user_realname_attestation == 0 || this.user_realname_attestation == 3)
            when (this.user_realname_attestation) {
                1 -> {
                    commit_btn.text = "审核中"
                    setContentUI()
                }
                2 -> {
                    setContentUI()
                    commit_btn.visible(false)
                }
                3 -> {
                    setContentUI()
                    // For a failed review the title bar gets a button that reopens the failure
                    // reason. The dialog is also shown once right away.
                    mTitleBar?.setMore("审核失败原因")
                    mTitleBar?.setOnMoreClickListener(View.OnClickListener {
                        showErrorReasons()
                    })

                    showErrorReasons()
                }
            }
        }

        // Validation gates submission, so onSubmit and uploadImg can assume both lists hold an
        // item with a non-null path.
        commit_btn.setOnClickListener {
            if (inspectSubmit()) {
                onSubmit()
            }
        }

        // Must come after the status handling, because setContentUI fills the lists that decide
        // whether each slot shows a thumbnail or the picker.
        updateImage(RESULT_CODE_PICTURE_POSITIVE)
        updateImage(RESULT_CODE_PICTURE_OPPOSITE)
    }

    // Shows nothing when the user has no audit reason.
    private fun showErrorReasons() {
        userBean?.user_audit_reasons?.let {
            showTipDialog("审核失败，请重新上传", it, {}, "重新提交")
        }
    }

    // Also disables the submit button, so status 1 shows "审核中" on a button that cannot be pressed.
    private fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        commit_btn.isEnabled = isEdit
        tv_name?.isEnabled = isEdit
        tv_num?.isEnabled = isEdit
    }

    private fun setContentUI() {
        userBean?.apply {
            tv_name?.setText(this.user_name)
            tv_num?.setText(this.user_attestation_idcard)

            // Pre-filled items carry only the saved server image path. On resubmission
            // uploadPicture recognizes these as URLs and sends them back unchanged.
            val localMedia=LocalMedia()
            localMedia.path=this.user_attestation_idimg
            selectPositivList.add(localMedia)

            val loMedia2=LocalMedia()
            loMedia2.path=this.user_attestation_idimg2
            selectOppositeList.add(loMedia2)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    // The request is sent only after both images have a non-empty URL. A successful response shows
    // a toast and closes the screen.
    private fun onSubmit() {
        uploadImg { strPositiveUrl, strOppositeUrl ->
            val body = HttpBody.getBody()
                .add("user_name", tv_name?.text?.toString()?.trim())    //真实姓名
                .add("user_attestation_idcard", tv_num?.text?.toString()?.trim())    //身份证号码
                .add("user_attestation_idimg", strPositiveUrl)    //身份证正面图片    String类型
                .add("user_attestation_idimg2", strOppositeUrl)    //身份证反面图片    String类型
            requestService(getService().setAuthenticationIDCard(body.toJson()), {
                showToast("提交成功")
                finish()
            })
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImg(listener: (String, String) -> Unit) {
        // Index 0 is safe here only because inspectSubmit rejected empty lists first.
        val positiveImg = selectPositivList[0]
        //使用本地压缩路径
        val positiveImgCPath = positiveImg.getCPath()
        val oppositeImg = selectOppositeList[0]
        //使用本地压缩路径
        val oppositeImgCPath = oppositeImg.getCPath()

        // The uploads are chained: the back image is uploaded only after the front one returns a
        // non-empty URL. Any empty URL stops the chain with a toast, and nothing is submitted.
        uploadPicture(positiveImgCPath) { positivUrl ->
            if (positivUrl.textIsNotEmpty()) {
                uploadPicture(oppositeImgCPath) { oppositeUrl ->
                    if (oppositeUrl.textIsNotEmpty()) {
                        listener(positivUrl, oppositeUrl)
                    } else {
                        showToast("上传身份反面失败")
                    }
                }
            } else {
                showToast("上传身份正面失败")
            }
        }
    }


    // A path that is already a URL, such as one pre-filled from the server, is passed straight to
    // the callback. Any other path goes through uploadPictures.
    private fun uploadPicture(path: String, successListener: (String) -> Unit) {
        if (path.textIsUrl()) {
            successListener(path)
        } else {
            uploadPictures(path, successListener)
        }
    }

    // Checks run in form order and stop at the first failure, so only one toast is shown. A name
    // of only spaces counts as empty because of trim.
    private fun inspectSubmit(): Boolean {
        val name = tv_name?.text?.toString()?.trim()
        if (name.textIsEmpty()) {
            showToast("请设置真实姓名")
            return false
        }
        val num = tv_num?.text?.toString()?.trim()
        if (num.textIsEmpty()) {
            showToast("请设置证件号")
            return false
        }
        if (selectPositivList.listIsEmpty() || selectPositivList.firstOrNull()?.path == null) {
            showToast("请上传身份证正面")
            return false
        }
        if (selectOppositeList.listIsEmpty() || selectOppositeList.firstOrNull()?.path == null) {
            showToast("请上传身份证反面")
            return false
        }
        return true
    }

    //更新界面
    private fun updateImage(requestCode: Int) {
        // The request code picks the slot's views. Any value other than the front code falls to
        // the back slot.
        val includeView: View = if (requestCode == RESULT_CODE_PICTURE_POSITIVE) {
            findViewById(R.id.layout_img_positive)
        } else {
            findViewById(R.id.layout_img_opposite)
        }

        val selectFl: FrameLayout = if (requestCode == RESULT_CODE_PICTURE_POSITIVE) {
            findViewById<View>(R.id.fl_positive) as FrameLayout
        } else {
            findViewById<View>(R.id.fl_opposite) as FrameLayout
        }
        val holder = BaseViewHolder(includeView)
        // The delete and preview listeners capture this list object, so removeAt(0) changes the
        // activity's field directly.
        val selectList=if (requestCode==RESULT_CODE_PICTURE_POSITIVE)selectPositivList else selectOppositeList
        // Selected means a thumbnail with rounded corners (radius 4), and a delete button only
        // when editable. Deleting removes item 0 and redraws the slot, which then shows the
        // picker.
        if (!selectList.listIsEmpty()&&selectList.firstOrNull()?.path!=null) {//有选中
            selectFl.visible(false)
            includeView.visible(true)
            holder.loadImageFillet(R.id.fiv, selectList[0].path, 4)
                .setVisible(R.id.ll_del, isEdit)
                .setOnClickListener(R.id.ll_del){
                    //删除data
                    selectList.removeAt(0)
                    updateImage(requestCode)
                }
                .setOnClickListener {
                    previewImage(selectList, 0)
                }
        } else {
            //未选中
            selectFl.visible(true)
            includeView.visible(false)
            // The picker reuses the slot's request code, which is how onActivityResult knows which
            // list to replace.
            selectFl.setOnClickListener{
                selectPhotoFromPictureSelector(
                    mContext,
                    selectList,
                    requestCode
                )
            }
        }
    }

    //预览图片
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        // A nonzero size is checked before indexing; callers pass position 0.
        if (selectList.size>0){
            val media = selectList[position]
            val pictureType = media.mimeType
            val mediaType = PictureMimeType.getMimeType(pictureType)
            var selectorStyle: PictureParameterStyle? = null
            // When the form is locked, a default style is built for the external preview.
            // Otherwise null is passed, and PictureSelector uses its own style.
            if (!isEdit) {//不可编辑时预览隐藏删除按钮
                selectorStyle = PictureParameterStyle.ofDefaultStyle()
                selectorStyle.pictureExternalPreviewGonePreviewDelete = false
            }
            // The PictureMimeType result chooses the viewer: 2 opens the video player, 3 opens the
            // audio player, and anything else opens the image gallery at the given position.
            when (mediaType) {
                2 ->                 // 预览视频
                    PictureSelector.create(mContext).externalPictureVideo(media.path)
                3 ->                 // 预览音频
                    PictureSelector.create(mContext).externalPictureAudio(media.path)
                else -> PictureSelector.create(mContext)
                    .setPictureStyle(selectorStyle)
                    .isNotPreviewDownload(true)// 是否显示保存按钮
                    .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                    .openExternalPreview(position, selectList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Cancelled or failed picks leave the current list and slot as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RESULT_CODE_PICTURE_POSITIVE -> {
                // The picker result replaces the whole list. The slot is redrawn only when
                // something came back.
                selectPositivList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                for (media in selectPositivList) {
                    Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                }
                if (selectPositivList.listIsNotEmpty()){
                    updateImage(requestCode)
                }
            }
            RESULT_CODE_PICTURE_OPPOSITE -> {
                selectOppositeList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                for (media in selectOppositeList) {
                    Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                }
                if (selectOppositeList.listIsNotEmpty()){
                    updateImage(requestCode)
                }
            }
        }
    }

    // The synthetic view imports, such as commit_btn, resolve against this layout.
    override fun layoutId(): Int = R.layout.activity_setting_authentication

    override fun start() {
    }

}
