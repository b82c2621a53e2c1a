package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.HttpUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import java.io.File

class GoodsEditActivity : BaseActivity(), View.OnClickListener  {

    /**
     * 商品图片
     */
    protected var selectList = ArrayList<LocalMedia>()

    protected var adapter: GridImageAdapter? = null

    /**
     * 商品详情图片
     */
    protected var selectList2 = ArrayList<LocalMedia>()
    protected var adapter2: GridImageAdapter? = null

    /**
     * 商品详情图片是否需要显示出来
     */
    var isShowImgDetailsUI: Boolean = false

    var videoSuccessUrl = ""
    var videoCoverSuccessUrl = ""

    private var goodsClassList: MutableList<ClassBean> = ArrayList()

    private var goodsTypeDialog: GoodsTypeDialog? = null
    private var mGoodsPropriceTypeDialog: BottomListSelectDialog? = null

    /**
     * Builds the dialog only once and reuses it, so goodsClassList is handed over only on the
     * first call.
     */
    private fun getGoodsTypeDialog2(): GoodsTypeDialog {
        if (goodsTypeDialog == null) {
            goodsTypeDialog = GoodsTypeDialog(mContext, goodsClassList).apply {
                setOnTypeSelectListener { item, onePosition, twoPosition ->
                    goodsParameterList.clear()
                    setClassId(item.class_id, item.class_name)

                    Logger.d("onePosition=${onePosition}  twoPosition=${twoPosition}  item=${item}")
                }
            }
        }
        return goodsTypeDialog!!
    }

    private var mSubmitZt: Int = 0
    private var mIsEdit: Boolean = true

    private fun showGoodsPropriceTypeDialog() {
        getGoodsPropriceTypeDialog2().show()

    }

    /**
     * Built once and reused; the list is given a single empty entry when first created.
     */
    private fun getGoodsPropriceTypeDialog2(): BottomListSelectDialog {
        if (mGoodsPropriceTypeDialog == null) {
            mGoodsPropriceTypeDialog = BottomListSelectDialog(
                mContext, arrayListOf("")
            )
        }

        return mGoodsPropriceTypeDialog!!
    }


    /**
     * 选择分类
     */
    private var selectClassId = ""
    private var selectClassName = ""
    /**
     * Keeps the chosen id and name in step with the text shown in the type row.
     */
    private fun setClassId(classId: String, className: String) {
        selectClassId = classId
        selectClassName = className
        val tvClassName: TextView = findViewById<View>(R.id.layout_input_type).findViewById<TextView>(R.id.tv_value)
        tvClassName.text = className
    }


    private fun initPhoto() {
        //设置图片大小

        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
        val padding = dp2px(14f)
        val spacing = dp2px(4f)
        //屏幕宽度-spacing*3-padding*2
        val itemWidth = (DisplayManager.getScreenWidth()!! - spacing * 3 - padding * 2) / 4
        Logger.d("itemWidth=" + itemWidth)
        // One shared params object: every tile gets the same square size and the same left and top
        // margin.
        val params = LinearLayout.LayoutParams(itemWidth, itemWidth).apply {
            leftMargin = padding
            topMargin = padding
        }
        findViewById<View>(R.id.layout_logo).layoutParams = params
        findViewById<View>(R.id.layout_video).layoutParams = params
        findViewById<View>(R.id.layout_certificate_appraisal).layoutParams = params
        findViewById<View>(R.id.layout_certificate_collection).layoutParams = params
        //商品照片==========================================
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        val manager = FullyGridLayoutManager(mContext, 4, FullyGridLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            GridItemDecoration(
                4,
                10
            )
        )
        mRecyclerView.layoutManager = manager
        adapter = GridImageAdapter(mContext) {
            // Product photos are capped at 6; the adapter's selectMax below must match.
            selectPictuteFromPictureSelector(this, selectList, 6, 1, RESULT_CODE_PICTURE)
        }
        adapter!!.setSpanCount(4)
        adapter!!.list = selectList
        adapter!!.selectMax = 6
        mRecyclerView.adapter = adapter
        adapter!!.setOnItemClickListener { position, v ->
            //更新当前操作的adapter
            operationAdapter = adapter
            //预览
            previewImage(selectList, position)
        }

        //详情照片==========================================
        val mRecyclerView2 = findViewById<RecyclerView>(R.id.mRecyclerView2)
        val manager2 = FullyGridLayoutManager(mContext, 4, FullyGridLayoutManager.VERTICAL, false)
        mRecyclerView2.addItemDecoration(
            GridItemDecoration(
                4,
                10
            )
        )
        mRecyclerView2.layoutManager = manager2
        adapter2 = GridImageAdapter(mContext) {
            // Detail photos are capped at 8, matching adapter2's selectMax.
            selectPictuteFromPictureSelector(
                this,
                selectList2,
                8,
                1,
                RESULT_CODE_PICTURE_2
            )
        }
        adapter2!!.setSpanCount(4)
        adapter2!!.list = selectList2
        adapter2!!.selectMax = 8
        mRecyclerView2.adapter = adapter2
        adapter2!!.setOnItemClickListener { position, v ->
            //更新当前操作的adapter
            operationAdapter = adapter2
            //预览
            previewImage(selectList2, position)
        }

        // 清空图片缓存，包括裁剪、压缩后的图片 必须要获取权限
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage())
        } else {
            PermissionChecker.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
        // Receives the picker's delete-from-preview broadcast so removals made in the preview
        // reach the grids.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * 预览
     * @param selectList List<LocalMedia>
     * @param position Int
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        // An empty list opens no preview.
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = PictureMimeType.getMimeType(media.mimeType)
            var selectorStyle: PictureParameterStyle? = null
            // Outside edit mode the preview's delete control is hidden; in edit mode the style
            // stays null.
            if (!mIsEdit) {
                selectorStyle = PictureParameterStyle.ofDefaultStyle()
                selectorStyle.pictureExternalPreviewGonePreviewDelete = false
            }
            when (pictureType) {
                PictureConfig.TYPE_VIDEO -> // 预览视频
                    PictureSelector.create(mContext as Activity?)
                        .externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> // 预览音频
                    PictureSelector.create(mContext as Activity?)
                        .externalPictureAudio(media.path)
                else ->                     // 预览图片
                    PictureSelector.create(mContext as Activity?).setPictureStyle(selectorStyle)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                        .openExternalPreview(position, selectList)
            }
        }
    }

    /**
     * 上传图片到web上
     */
    private fun uploadImgsToWeb(isMust: Boolean) {
        // Runs on a worker thread because every upload blocks. Steps go in order and stop at the
        // first failure, so later uploads never start after an earlier one fails.
        Thread {
            Logger.d("上传图片")
            imgSuccessUrlList = uploadPhotos(selectList)
            // With isMust, an empty result counts as failure. Without it, an empty product list is
            // allowed and submission goes on.
            if (isMust && listIsEmpty(imgSuccessUrlList)) {
                uploadImgsError("上传图片失败")
                return@Thread
            }
            //是否显示详情图的ui
            if (isShowImgDetailsUI) {
                Logger.d("上传详情图片")
                // Detail images are uploaded only while their section is shown; otherwise old
                // detail URLs are dropped so they are not submitted.
                imgSuccessUrlList2 = uploadPhotos(selectList2)
                if (isMust && listIsEmpty(imgSuccessUrlList2)) {
                    uploadImgsError("上传详情图片失败")
                    return@Thread
                }
            } else {
                imgSuccessUrlList2.clear()
            }
            Logger.d("上传LOGO图片")
            // Only the first logo URL is kept. If the list comes back empty and isMust is false,
            // logoSuccessUrl keeps its earlier value.
            val smallImageList = uploadPhotos(selectLogoList)
            if (isMust && listIsEmpty(smallImageList)) {
                uploadImgsError("上传LOGO图片失败")
                return@Thread
            }
            if (listIsNotEmpty(smallImageList)) {
                logoSuccessUrl = smallImageList[0]
            }
            Logger.d("上传LOGO图片 logoSuccessUrl=$logoSuccessUrl")


            //上传 - 鉴定证书图片
            Logger.d("上传鉴定证书图片")
            // Reset before uploading so a certificate removed since the last submit leaves no old
            // URL behind. An empty selection is not an error; a failed upload of a selected one
            // always is.
            certificateAppraisalSuccessUrl = ""
            mIsUpLoadCertificateAppraisal = false
            if (listIsNotEmpty(selectCertificateAppraisalList)) {
                val uploadPhotos = uploadPhotos(selectCertificateAppraisalList)
                if (listIsEmpty(uploadPhotos)) {
                    uploadImgsError("上传鉴定证书图片失败")
                    return@Thread
                }
                certificateAppraisalSuccessUrl = uploadPhotos[0]
                mIsUpLoadCertificateAppraisal = true
            }


            //上传 - 收藏证书图片
            Logger.d("上传收藏证书图片")
            // Same reset and rule as the appraisal certificate.
            certificateCollectionSuccessUrl = ""
            mIsUpLoadCertificateCollection = false
            if (listIsNotEmpty(selectCertificateCollectionList)) {
                val uploadPhotos = uploadPhotos(selectCertificateCollectionList)
                if (listIsEmpty(uploadPhotos)) {
                    uploadImgsError("上传收藏证书图片失败")
                    return@Thread
                }
                certificateCollectionSuccessUrl = uploadPhotos[0]
                mIsUpLoadCertificateCollection = true
            }


            if (listIsNotEmpty(selectVideoList)) {
                // The picked path is resolved to a file path first; if that comes back empty the
                // video step is skipped without an error.
                val mVideoPath = MediaUtility.getPath(applicationContext, selectVideoList[0].path)
                if (textIsNotEmpty(mVideoPath)) {
                    val success = uploadVideo(mVideoPath)
                    if (success == null) {
                        uploadImgsError("上传商品视频失败")
                        return@Thread
                    } else {
                        videoSuccessUrl = success.url
                        videoCoverSuccessUrl = success.poster
                        // When the server returns no poster, a thumbnail is taken from the local
                        // file instead.
                        if (TextUtils.isEmpty(videoCoverSuccessUrl)) {
                            getVideoThumb(mVideoPath) { }
                        }
                        Log.i("GoodsEditActivity", "videoSuccessUrl=$videoSuccessUrl")
                        Log.i("GoodsEditActivity", "videoCoverSuccessUrl=$videoCoverSuccessUrl")
                    }
                }
            }
            // onSubmit touches views, so it runs back on the UI thread.
            runOnUiThread {
                uploadFileSuccess()
            }
        }.start()
    }


    /**
     * 上传图片失败
     * @param msg String
     */
    fun uploadImgsError(msg: String) {
        // Called from the worker thread, so the button and toast are updated on the UI thread; the
        // log line runs on the calling thread.
        TApp.runOnUIThread {
            setBtnE(true)
            showToast(msg)
        }
        Logger.e(msg)
    }


    /**
     * 上传照片
     * @param selectList List<LocalMedia>
     * @return ArrayList<String>
     */
    fun uploadPhotos(selectList: List<LocalMedia?>?): ArrayList<String> {
        // All or nothing: when any local upload returns an empty path, the whole result is cleared
        // and returned empty, so callers see a partial upload as a failure. A null or empty input
        // also returns an empty list.
        var uploadPhotos: ArrayList<String> = ArrayList<String>()
        if (selectList.isNullOrEmpty()) {
            return ArrayList<String>()
        }
        for (i in selectList.indices) {
            //如果图片是http则不用转化了，直接是网络图片路径，直接存入的的数据库
            if (textIsNotEmpty(selectList[i]!!.path) && selectList[i]!!.path.startsWith("http")) {
                uploadPhotos.add(selectList[i]!!.path)
            } else {
                var path = ""
                val uploadUtil = UploadUtil()
                // On Android Q and above the compressed file is uploaded when one exists,
                // otherwise the original path. Below Q the original path is always used.
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    path = if (TextUtils.isEmpty(selectList[i]!!.compressPath)) {
                        uploadUtil.uploadPicToWebServer(selectList[i]!!.path)
                    } else {
                        uploadUtil.uploadPicToWebServer(selectList[i]!!.compressPath)
                    }
                } else {
                    path = uploadUtil.uploadPicToWebServer(selectList[i]!!.path)
                }

                if (TextUtils.isEmpty(path)) {
                    uploadPhotos.clear()
                    return uploadPhotos
                } else {
                    uploadPhotos.add(path)
                }
            }
        }
        return uploadPhotos
    }

    fun uploadVideo(path: String): UploadVideoBean? {
        var bean: UploadVideoBean? = null

        //如果视频为http的url，则直接使用已有的封面和url地址
        if (path.startsWith("http")) {
            bean = UploadVideoBean()
            bean.poster = videoCoverSuccessUrl
            bean.url = videoSuccessUrl
        } else {
            // May return null; the caller treats null as a failed video upload.
            bean = HttpUtils.uploadVideo(File(path))
        }
        return bean
    }

    /**
     * 上传文件成功
     */
    fun uploadFileSuccess() {
        // Submits with the mode held in mSubmitZt once every upload has finished.
        onSubmit(mSubmitZt)
    }

}
