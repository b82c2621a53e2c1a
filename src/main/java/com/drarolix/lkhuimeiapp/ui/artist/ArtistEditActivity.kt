/*
 * Loads an artist profile for the shop id in the launching intent, fills the name, occupation and
 * native-place fields plus logo, video and certificate image slots, and saves edits back to the
 * server. Data comes in through getArtistDetails, which hands it to setGoodsUI to copy server URLs
 * into the LocalMedia selection lists and the *SuccessUrl fields. Picker results arrive in
 * onActivityResult and replace those lists. Saving runs draftsSave, then uploadImgsToWeb turns
 * each list into remote URLs on a background thread, and onSubmit posts the body on the UI thread.
 * The selection lists and URL fields are shared by the UI thread and the upload thread.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_SHOP_ID
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.bean.ImageData
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.HttpUtils
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.Logger.d
import com.drarolix.lkhuimeiapp.utils.Logger.e
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectAlbumFromVideoSelector
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import kotlinx.android.synthetic.main.activity_artist_edit.*
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONObject

/**
 * Acts as its own click listener for the save and deeds buttons, and overrides the BaseActivity
 * hooks initData, initView, start and layoutId.
 */
class ArtistEditActivity : BaseActivity(), View.OnClickListener {

    /**
     * Shop id read from the intent. It is 0 when the extra is missing, and it is sent as it is to
     * both the profile request and the deeds screen.
     */
    var mShopId: Int = 0
    override fun initData() {
        mShopId = intent.getIntExtra(BUNDLE_SHOP_ID, 0)
    }


    /**
     * int shopId
     */
    companion object {
        /**
         * Request codes are passed to the picker helpers and matched again in onActivityResult and
         * updateImage to tell which slot a result or a binding belongs to.
         */
        val RESULT_CODE_PICTURE_VIDEO = 123
        val RESULT_CODE_PICTURE = 124
        val RESULT_CODE_PICTURE_LOGO = 125
        val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 130
        val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 131

        /**
         * Launches the editor with the shop id stored under BUNDLE_SHOP_ID, which initData reads
         * back.
         */
        fun start(context: Context, shopId: Int) {
            context.startActivity(
                Intent(
                    context,
                    ArtistEditActivity::class.java
                ).putExtra(BUNDLE_SHOP_ID, shopId)
            )
        }
    }

    /**
     * initPhoto creates the grid adapter and slot bindings that setGoodsUI later refreshes with
     * server data.
     */
    override fun initView() {
        setTitle("编辑艺术家简介")
        initPhoto()
        btn_save.setOnClickListener(this)
        btn_sj.setOnClickListener(this)
    }

    /**
     * Fetches the existing profile so the form opens pre-filled.
     */
    override fun start() {
        getArtistDetails()
    }

    override fun layoutId() = R.layout.activity_artist_edit

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends the shop id as the request body. On success a non-null result goes to setGoodsUI, and
     * a null result leaves the form as initPhoto set it.
     */
    private fun getArtistDetails() {
        var body = HttpBody.getBody().add(BUNDLE_SHOP_ID, mShopId).toJson()
        Log.i("getArtistDetails", "getArtistDetails body=$body")
        requestService(
            RetrofitManager.service.getArtistProfile(body),
            {
                Log.i("getArtistDetails", "getArtistDetails result=${JsonUtils.toJson(it)}")
                it?.let {
                    setGoodsUI(it)
                }
            }
        )
    }

    /**
     * Copies a server profile into the form. Certificate URLs go both into imgSuccessUrlList,
     * which onSubmit sends, and into selectList as LocalMedia items whose path is the URL. If
     * those URLs begin with http, uploadPhotos keeps them and does not upload them again.
     */
    private fun setGoodsUI(data: ArtistHomeBean) {
        et_name.setText(data.synopsisMap?.synopsis_name)
        et_zy.setText(data.synopsisMap?.synopsis_occupation)
        et_jg.setText(data.synopsisMap?.synopsis_native_place)

        // Only the URL list is cleared. selectList is appended to, so any entries already in it
        // stay.
        imgSuccessUrlList.clear()
        data.certificatesList.forEach {
            imgSuccessUrlList.add(it.img)
            LocalMedia().apply {
                path = it.img
                selectList.add(this)
            }
        }
        // selectList is the same list instance handed to the adapter in initPhoto, so a refresh is
        // enough to show the new items.
        adapter?.notifyDataSetChanged()


        // Deeds are edited on a separate screen. Here only a set or unset label is shown.
        if (!data.deedsList.isNullOrEmpty()) {
            et_sj.text = "已设置"
        } else et_sj.text = "未设置"

        // The logo and video entries are added even when the server field is null. updateImage
        // treats an empty path as no selection and shows the add icon.
        logoSuccessUrl = data.synopsisMap?.synopsis_img
        LocalMedia().apply {
            path = logoSuccessUrl
            selectLogoList.add(this)
        }
        videoSuccessUrl = data.synopsisMap?.synopsis_video
        videoCoverSuccessUrl = data.synopsisMap?.synopsis_video_cover
        // For the video entry, path holds the video URL and originalPath holds the cover URL.
        // updateImage loads originalPath as the thumbnail for the video slot.
        LocalMedia().apply {
            path = videoSuccessUrl
            originalPath = videoCoverSuccessUrl
            mimeType = "video"
            selectVideoList.add(this)
        }

        updateImage(RESULT_CODE_PICTURE)
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
    }


    /**
     * 更新图片
     */
    private fun updateImage(requestCode: Int) {
        // Binds one single-image slot. The view is layout_logo for the logo code and layout_video
        // for every other code. The backing list is selectLogoList for the logo code,
        // selectCertificateAppraisalList for the appraisal code, and selectVideoList for all
        // remaining codes.
        var view = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            layout_logo
        } else {
            layout_video
        }
        // Wraps the plain slot view in a BaseViewHolder so the holder helpers for image loading,
        // visibility and clicks can be used outside a RecyclerView.
        val helper: BaseViewHolder = BaseViewHolder(view)
        val selectList = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            selectLogoList
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
            selectCertificateAppraisalList
        } else {
            selectVideoList
        }
        // Filled state means a first item with a non-empty path. Only index 0 is shown; any
        // further items are not displayed.
        if (!listIsEmpty(selectList) && !TextUtils.isEmpty(selectList[0].path)) {
            // Video slots show originalPath. It holds the server cover or, after a fresh pick, the
            // video path itself, which onActivityResult copies into it.
            if (requestCode == RESULT_CODE_PICTURE_VIDEO)
                helper.loadImageFillet(
                    R.id.fiv,
                    selectList[0].originalPath,
                    4
                )
            else
                helper.loadImageFillet(R.id.fiv, selectList[0].path, 4)
            helper.setVisible(R.id.ll_del, true)
            // Delete removes the shown item and rebinds, which switches the slot back to the add
            // state when the list becomes empty. The URL fields are not touched here;
            // uploadImgsToWeb recomputes them on save.
            helper.setOnClickListener(R.id.ll_del) {
                selectList.removeAt(0)
                updateImage(requestCode)
            }
            // Tapping the filled image previews the list starting at index 0.
            helper.setOnClickListener {
                previewImage(selectList, 0)
            }
            return
        } else {
            // Empty state: the add icon replaces the image, and a tap opens a picker whose result
            // returns to onActivityResult under the matching request code.
            helper.setImageResource(R.id.fiv, R.drawable.ic_picture_add)
            helper.setVisible(R.id.ll_del, false)


            helper.setOnClickListener {
                if (requestCode == RESULT_CODE_PICTURE_LOGO) {
                    selectPhotoFromPictureSelector(mContext as Activity, selectLogoList, RESULT_CODE_PICTURE_LOGO)
                }else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
                    selectPhotoFromPictureSelector(mContext as Activity, selectCertificateAppraisalList, RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
                } else {
                    // Every code other than logo and certificate appraisal opens the video picker
                    // with RESULT_CODE_PICTURE_VIDEO.
                    selectAlbumFromVideoSelector(mContext as Activity, selectVideoList, RESULT_CODE_PICTURE_VIDEO)
                }
            }
            return
        }
    }



    /**
     * Binds the single-image slots, sizes them to match a four-column grid, and sets up the
     * certificate grid and its adapter. It clears the picker's image cache when the storage
     * permission is held, and registers for preview-delete broadcasts.
     */
    private fun initPhoto() {
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)

        // Example: on a 1080 px screen where 14 dp is 42 px and 4 dp is 12 px, padding is 84 and
        // space is 36. itemWidth is then (1080 - 84 - 36) / 4 = 240 px.
        val dp14: Int = 14f.dp2px()
        val rcvPadding: Int = dp14 * 2
        val space = 4f.dp2px() * 3
        // Screen width minus both side paddings and the three gaps between four cells, split four
        // ways. getScreenWidth is force-unwrapped, so a null result throws.
        val itemWidth: Int = (DisplayManager.getScreenWidth()!! - rcvPadding - space) / 4
        d("itemWidth=$itemWidth")
        val lp = LinearLayout.LayoutParams(
            itemWidth,
            itemWidth
        )
        // The same LayoutParams instance is shared by both slot views, so both get the same size
        // and margins.
        lp.leftMargin = dp14
        lp.topMargin = dp14
        layout_logo.layoutParams = lp
        layout_video.layoutParams = lp

        val manager: FullyGridLayoutManager =
            FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(GridItemDecoration(4, 10))
        mRecyclerView.layoutManager = manager
        // The lambda is the add-cell action. It opens the multi-image picker on selectList with 6,
        // matching setSelectMax(6), and RESULT_CODE_PICTURE.
        adapter = GridImageAdapter(mContext) {
            selectPictuteFromPictureSelector(this, selectList, 6, 1, RESULT_CODE_PICTURE)
        }
        adapter!!.setSpanCount(4)
        // The adapter holds this exact list instance. onActivityResult later replaces selectList
        // and must call setList again for the adapter to see the new list.
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(6)
        mRecyclerView.adapter = adapter

        // Records which adapter started the preview, so the delete broadcast knows whose list to
        // change.
        adapter!!.setOnItemClickListener { position, v ->
            operationAdapter = adapter
            previewImage(selectList, position)
        }

        // If the storage permission is held, the picker's image cache directory is cleared.
        // Otherwise the permission is requested with request code 1, and the cache is not cleared
        // on this pass.
        val isGranted: Boolean =
            PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (isGranted) PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage()) else PermissionChecker.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            1
        )
        // Registers for the picker's preview-delete action. onDestroy unregisters the same
        // receiver for the same action.
        BroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }



    /**
     * Opens the picker's external viewer, chosen by the item's MIME type. Video and audio are
     * played from media.path alone; any other type opens the image preview over the whole list at
     * position. An empty list does nothing, and position must be a valid index.
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        if (selectList.size > 0) {
            val media: LocalMedia = selectList[position]
            val mimeType = PictureMimeType.getMimeType(media.mimeType)
            //外部预览
            when (mimeType) {
                PictureConfig.TYPE_VIDEO -> // 预览视频
                    PictureSelector.create(mContext as Activity).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> // 预览音频
                    PictureSelector.create(mContext as Activity).externalPictureAudio(media.path)
                else ->  //预览图片
                    PictureSelector.create(mContext as Activity).setPictureStyle(
                        null as PictureParameterStyle?
                    ).isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList)
            }
        }
    }


    /**
     * Remote certificate URLs that onSubmit sends. setGoodsUI fills them from the server, and
     * uploadImgsToWeb replaces them with the upload result.
     */
    var imgSuccessUrlList = ArrayList<String>()
    /**
     * Certificate images shown in the grid. Items with http paths are already on the server; the
     * others are local files to upload.
     */
    protected var selectList = ArrayList<LocalMedia>()
    /**
     * Single video entry. path is the video, and originalPath is the thumbnail source.
     */
    protected var selectVideoList = ArrayList<LocalMedia>()
    /**
     * Holds the one cover file saved from a video frame when the server returns no poster.
     */
    protected var selectVideoCoverList = ArrayList<LocalMedia>()
    protected var selectLogoList = ArrayList<LocalMedia>()
    protected var selectCertificateAppraisalList = ArrayList<LocalMedia>()
    /**
     * Grid adapter for selectList. It is created in initPhoto and is null until then.
     */
    protected var adapter: GridImageAdapter? = null
    /**
     * Set when a grid item is previewed. The delete broadcast edits this adapter's list.
     */
    protected var operationAdapter: GridImageAdapter? = null
    var certificateAppraisalSuccessUrl: String? = ""//证书鉴定
    /**
     * URLs sent by onSubmit. They start as the server values from setGoodsUI, and uploadImgsToWeb
     * overwrites them from the current selections before submitting.
     */
    var logoSuccessUrl: String? = ""
    var videoSuccessUrl: String? = ""
    var videoCoverSuccessUrl: String? = ""

    /** 上传本地图片 */
    private fun uploadImgsToWeb() {
        // Uploads run on a plain thread because the upload helpers return their results directly.
        // All UI work goes back through runOnUiThread or uploadImgsError.
        Thread {
            Logger.d("上传图片")
            // A failed upload of a non-empty list stops the save. An empty selectList gives an
            // empty list, and onSubmit then leaves out synopsis_certificate.
            val uploadPhotos: ArrayList<String> = uploadPhotos(selectList)//每个图片上传web服务
            if (listIsNotEmpty(selectList) && listIsEmpty(uploadPhotos)) {
                uploadImgsError("上传证书图片失败")
                return@Thread
            }
            // The URL list is replaced only after the check above passes, so a failure keeps the
            // previous URLs.
            imgSuccessUrlList = uploadPhotos //设置图片地址

            // The logo has no failure exit. If the upload returns nothing while a logo is
            // selected, the previous logoSuccessUrl stays. It becomes empty only when no logo is
            // selected.
            val uploadLogo: ArrayList<String> = uploadPhotos(selectLogoList)//每个图片上传web服务
            if (listIsNotEmpty(uploadLogo)) {
                logoSuccessUrl = uploadLogo[0]
            } else if (listIsEmpty(selectLogoList)) {
                logoSuccessUrl = ""
            }
            Logger.d("上传LOGO图片 logoSuccessUrl=$logoSuccessUrl")

            // Reset before the check, so a cleared appraisal selection leaves the URL empty. The
            // flag records whether an appraisal image was uploaded in this save.
            certificateAppraisalSuccessUrl = ""
            mIsUpLoadCertificateAppraisal = false
            if (listIsNotEmpty(selectCertificateAppraisalList)) {
                val pC: ArrayList<String> = uploadPhotos(selectCertificateAppraisalList)//每个图片上传web服务
                if (listIsEmpty(pC)) {
                    uploadImgsError("上传证书图片失败")
                    return@Thread
                }
                certificateAppraisalSuccessUrl = pC[0]
                mIsUpLoadCertificateAppraisal = true
            }

            if (listIsNotEmpty(selectVideoList)) {
                // Resolves the picked path through MediaUtility.getPath. If the result is empty,
                // nothing is uploaded and the video URLs keep their earlier values.
                var videoPath = MediaUtility.getPath(
                    applicationContext,
                    selectVideoList[0].path
                )
                if (textIsNotEmpty(videoPath)) {
                    // A null result stops the save, and uploadImgsError re-enables the button.
                    val uploadVideo = uploadVideo(videoPath)
                    if (uploadVideo == null) {
                        uploadImgsError("上传商品视频失败")
                        return@Thread
                    }
                    videoSuccessUrl = uploadVideo.url
                    videoCoverSuccessUrl = uploadVideo.poster
                    // When the server gives no poster, a frame is taken from the video, saved to a
                    // file and uploaded as the cover. This runs inline because getVideoThumb calls
                    // its callback on the calling thread.
                    if (TextUtils.isEmpty(videoCoverSuccessUrl)) {
                        getVideoThumb(videoPath) {
                            selectVideoCoverList.clear()
                            LocalMedia().apply {
                                path = FileUtil.saveBitmap2(this@ArtistEditActivity, it)
                                selectVideoCoverList.add(this)
                            }
                            //一个视频只有一个封面
                            val uploadPhotos: ArrayList<String> =
                                uploadPhotos(selectVideoCoverList)
                            if (listIsEmpty(uploadPhotos)) {
                                uploadImgsError("上传视频封面失败")
                                // return@getVideoThumb only leaves the callback. The thread then
                                // goes on to onSubmit with the cover URL unchanged.
                                return@getVideoThumb
                            }
                            videoCoverSuccessUrl = uploadPhotos[0]
                        }
                    }
                    Log.i("GoodsEditActivity", "videoSuccessUrl=$videoSuccessUrl")
                    Log.i(
                        "GoodsEditActivity",
                        "videoCoverSuccessUrl=$videoCoverSuccessUrl"
                    )
                }
            } else {
                // No video is selected, so both URLs are cleared and onSubmit leaves the video
                // fields out.
                videoSuccessUrl = ""
                videoCoverSuccessUrl = ""
            }
            // onSubmit reads the views and starts the request, so it is posted to the UI thread.
            runOnUiThread { onSubmit() }
        }.start()
    }

    /**
     * 上传错误
     */
    fun uploadImgsError(msg: String) {
        // Called from the upload thread, so the button and the toast are switched on the UI
        // thread. The message is also logged.
        TApp.runOnUIThread {
            setBtnE(true)
            showToast(msg)
        }
        e(msg)
    }


    /**
     * 逐个上传图片，网络地址直接保留；任一张失败则返回空列表
     */
    fun uploadPhotos(selectList: List<LocalMedia>?): ArrayList<String> {
        // Each upload returns its URL directly, so the callers run this on the upload thread.
        val imgUrlList: ArrayList<String> = arrayListOf()
        // Null or empty input returns an empty list. Callers cannot tell this apart from a
        // failure, so they check whether their own input was empty.
        if (selectList.isNullOrEmpty()) return arrayListOf()
        for (item in selectList) {
            val localPath = item.path
            // Example: for a list with one path starting with http and one local file, the first
            // path is kept as it is and only the second is uploaded. If that upload fails, the
            // result is empty rather than one entry.
            if (textIsNotEmpty(localPath) && localPath.startsWith("http")) {
                imgUrlList.add(localPath)
                continue
            }
            val uploadUtil = UploadUtil()
            var uploadPic: String?
            if (SdkVersionUtils.isQ()) {
                val compressPath = item.compressPath
                uploadPic = if (TextUtils.isEmpty(compressPath)) {
                    uploadUtil.uploadPicToWebServer(item.path)
                } else {
                    uploadUtil.uploadPicToWebServer(
                        compressPath)
                }
            } else {
                uploadPic = uploadUtil.uploadPicToWebServer(item.path)
            }
            // Any failed image empties the whole result, including the URLs collected so far.
            if (TextUtils.isEmpty(uploadPic)) {
                imgUrlList.clear()
                return imgUrlList
            }
            imgUrlList.add(uploadPic!!)
        }
        return imgUrlList
    }


    /**
     * Paths starting with http are treated as already uploaded, and the current video and cover
     * URLs are returned unchanged. Otherwise the file is uploaded and the HttpUtils result, which
     * may be null, is returned.
     */
    fun uploadVideo(path: String): UploadVideoBean? {
        if (path.startsWith("http")) {
            return UploadVideoBean().apply {
                poster = videoCoverSuccessUrl
                url = videoSuccessUrl
            }
        }
        return HttpUtils.uploadVideo(
            File(
                path
            )
        )
    }

    /**
     * 设置按钮可用
     */
    fun setBtnE(b: Boolean) {
        // Disabling the button while the loading dialog shows keeps a second save from starting
        // during uploads. uploadImgsError passes true to undo it.
        btn_save.isEnabled = b
        if (b) {
            hideLoadingDialog()
        } else {
            showLoadingDialog("请稍后...")
        }
    }


    /**
     * 草稿拉数据时检查提交数据
     */
    fun checkDraftSubmit(showHint: Boolean = true): Boolean {
        // Returns true as soon as any field has text or any of the logo, video or certificate
        // lists has an item, so a save needs at least one thing filled in. With showHint true,
        // each empty field checked before the first filled one shows its hint.
        if (checkEditText(et_name, showHint)) return true
        if (checkEditText(et_jg, showHint)) return true
        if (checkEditText(et_zy, showHint)) return true
        if (!listIsEmpty(selectLogoList)) return true
        if (!listIsEmpty(selectVideoList)) return true
        if (!listIsEmpty(selectList)) return true
        return false
    }


    /**
     * 检查编辑框是否有内容
     */
    fun checkEditText(
        view: EditText,
        showHint: Boolean = true
    ): Boolean {
        // Whitespace-only text counts as empty. The method returns true when the field has text.
        if (textIsEmpty(view.text.trim())) {
            if (showHint) showToast(view.hint)
            return false
        }
        return true
    }


    /**
     * Set by uploadImgsToWeb to show whether an appraisal image was uploaded in the last save.
     */
    var mIsUpLoadCertificateAppraisal: Boolean = false

    /**
     * Handles the picker's delete from the preview screen. It removes that position from the last
     * previewed adapter's list and animates the removal. Positions at or past itemCount are
     * ignored, and the extras must be present or the !! throws.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                if (operationAdapter != null && position < operationAdapter!!.itemCount) {
                    operationAdapter!!.list
                        .removeAt(position)
                    operationAdapter!!.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this)
                .unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        }
    }



    /**
     * btn_sj opens the deeds screen, and btn_save starts the check-and-upload flow.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sj -> {
                artistDeeds()
            }
            R.id.btn_save -> { draftsSave()}
        }
    }

    private fun artistDeeds() {
        ArtistDeedsEditActivity.start(this, mShopId)
    }



    /**
     * Decodes a frame with MediaMetadataRetriever and hands it to onOK on the calling thread. On
     * any exception the error is logged and onOK is not called. The retriever is released in both
     * cases. frameAtTime may be null, and that null is passed on to onOK.
     */
    private fun getVideoThumb(
        path: String,
        onOK: (Bitmap?) -> Unit
    ) {
        val mmr = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            mmr.setDataSource(path)
            bitmap = mmr.frameAtTime
        } catch (ex: Exception) {
            e("getVideoThumb failed: ${ex.message}")
            return
        } finally {
            mmr.release()
        }
        onOK(bitmap)
    }




    /**
     * Saving order is: validate without hints, lock the button and show the dialog, then upload.
     * onSubmit follows the uploads, and uploadImgsError unlocks the button when a step fails.
     */
    private fun draftsSave() {
        //检查提交信息

        if (!checkDraftSubmit(false)) {
            // Nothing is filled in, so the method returns without any message because hints are
            // off.
            return
        }

        //禁用按钮
        setBtnE(false)
        //开启线程上传 提交
        uploadImgsToWeb()
    }


    /**
     * Chains a date picker and then a time picker. It passes the result as year-month-day
     * hour:minute:00, with each part formatted by toString0. A maxDate of 0 means no upper limit.
     */
    private fun getTime(
        minDate: Long,
        maxDate: Long = 0,
        listener: (String) -> Unit
    ) {
        showDatePickerDialog(
            minDate,
            maxDate,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
                    // DatePicker months are zero-based, so January arrives as 0 and is written as
                    // 1.
                    val mon = month + 1

                    showTimePickerDialog { view, hour, minute ->
                        val dateStr: String =
                            "$year-${mon.toString0()}-${day.toString0()} ${hour.toString0()}:${minute.toString0()}:00"
                        d(dateStr)
                        listener?.invoke(dateStr)
                    }
                }
            })

    }


    private fun showDatePickerDialog(
        minDate: Long, maxDate: Long = 0, listener: DatePickerDialog.OnDateSetListener
    ) {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // The dialog opens on today's date. minDate is always applied, and maxDate only when it is
        // non-zero.
        val dialog = DatePickerDialog(mContext, listener, year, month, day)
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) dialog.datePicker.maxDate = maxDate

        dialog.show()

    }


    private fun showTimePickerDialog(
        listener: TimePickerDialog.OnTimeSetListener
    ) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // Opens on the current hour and minute. The last argument selects 24-hour mode.
        val dialog = TimePickerDialog(
            mContext,
            listener,
            hour,
            minute,
            true
        )
        dialog.show()
    }



    /**
     * Builds the update body only from non-empty values, so a value cleared on screen sends no
     * field rather than a blank one. On success it shows a toast and closes the screen.
     */
    private fun onSubmit() {
        val body = HttpBody.getBody()
        if (!TextUtils.isEmpty(et_name.text)) {
            body.add("synopsis_name", et_name.text)
        }
        if (!TextUtils.isEmpty(et_jg.text)) {
            body.add("synopsis_native_place", et_jg.text)
        }
        if (!TextUtils.isEmpty(et_zy.text)) {
            body.add("synopsis_occupation", et_zy.text)
        }
        if (!TextUtils.isEmpty(logoSuccessUrl)) {
            body.add("synopsis_img", logoSuccessUrl)
        }
        if (!TextUtils.isEmpty(videoCoverSuccessUrl)) {
            body.add("synopsis_video_cover", videoCoverSuccessUrl)
        }
        if (!TextUtils.isEmpty(videoSuccessUrl)) {
            body.add("synopsis_video", videoSuccessUrl)
        }
        // Certificates are sent as a JSON array of ImageData objects serialized to a string, with
        // every double quote escaped by a backslash. For example, "img" in the JSON text becomes
        // \"img\".
        if (!listIsEmpty(imgSuccessUrlList)) {
            var arr = ArrayList<ImageData>()
            var images = JSONObject()
            for (id in imgSuccessUrlList) {
                ImageData().apply {
                    img = id
                    arr.add(this)
                }
            }
            var jsonString = JSON.toJSONString(arr)
            body.add("synopsis_certificate", jsonString.replace("\"", "\\\""))
        }

        Log.i("onSubmit", "onSubmit body = ${body.toJson()}")
        requestService(
            RetrofitManager.service.updateArtistShopSynopsis(body.toJson()),
            {
                showToast("编辑成功")
                finish()
            }
        )
    }


    /**
     * Routes picker results by request code. Cancelled results and null data are ignored, so the
     * previous selection stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) {
            return
        }
        d("requestCode2222=$requestCode, resultCode=$resultCode, data=$data")

        if (requestCode == RESULT_CODE_PICTURE) {

            // A new list instance replaces selectList, so it is given to the adapter again with
            // setList below.
            selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            inspectList(selectList)
            //选择图片返回
            (selectList).map {
                d("path=${it.path}  cPath=${it.compressPath}")
            }

            adapter?.setList(selectList)
            adapter?.notifyDataSetChanged()
        } else if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            selectLogoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            inspectList(selectLogoList)
            var pathList: ArrayList<String> = ArrayList()
            (selectLogoList).map {
                // Each picked path is resolved through MediaUtility.getPath and stored back, so
                // later display and upload use the resolved path. The file sizes are only logged.
                it.path = MediaUtility.getPath(applicationContext, it.path)
                d("path=${it.path}  cPath=${it.compressPath}")
                d("File=${it.path} size=${FileUtil.formatFileSize(File(it.path).length())}")
                d("compressPath=${it.compressPath} size=${FileUtil.formatFileSize(File(it.compressPath).length())}")
                pathList.add(it.path)
            }
            // The slot is rebound only when something was picked.
            if (listIsNotEmpty(pathList)) {
                updateImage(requestCode)
            }
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
            selectCertificateAppraisalList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            inspectList(selectCertificateAppraisalList)
            var pathList: ArrayList<String> = ArrayList()
            (selectCertificateAppraisalList).map {
                it.path = MediaUtility.getPath(applicationContext, it.path)
                d("path=${it.path}  cPath=${it.compressPath}")
                d("File=${it.path} size=${FileUtil.formatFileSize(File(it.path).length())}")
                d("compressPath=${it.compressPath} size=${FileUtil.formatFileSize(File(it.compressPath).length())}")
                pathList.add(it.path)
            }
            if (listIsNotEmpty(pathList)) {
                updateImage(requestCode)
            }
        } else if (requestCode == RESULT_CODE_PICTURE_VIDEO) {

            // For video, originalPath is set to the video path so that updateImage can use it as
            // the thumbnail source.
            selectVideoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            selectVideoList.forEach {
                it.originalPath = it.path
                d("path=${JsonUtils.toJson(it)} ")
            }
            if (listIsNotEmpty(selectVideoList)) {
                updateImage(requestCode)
            }
        }
    }

    /**
     * Clears compressPath for each item whose path from getCPath is non-empty but no longer exists
     * on disk. uploadPhotos then falls back to the original path on Android Q and later.
     */
    private fun inspectList(selectList: ArrayList<LocalMedia>) {
        //逐个检查是否存在，不存在 清除压缩路径
        selectList.forEach {
            val cPath = getCPath(it)
            val file = File(cPath)
            d("-- file.exists()=${file.exists()} sP=${it.path},cP=${it.compressPath}")
            if (textIsNotEmpty(cPath) && !file.exists()) {
                d("清除压缩路径 sP=${it.path},cP=$cPath")
                it.compressPath = ""
            }
        }
    }

}
