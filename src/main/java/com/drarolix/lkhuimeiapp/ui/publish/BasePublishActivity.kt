/*
 * Base screen for writing a post with text plus picked media, shown in a three-column grid.
 * Subclasses open the picker in onAddPicClick, and onActivityResult replaces selectList with what
 * the picker returns. Tapping a grid item opens a preview. A broadcast from that preview removes
 * the deleted item from selectList and the grid. The broadcast receiver is registered in initView
 * and unregistered in onDestroy. The publish button stays enabled while there is text or at least
 * one media item. uploadPhotos turns the selection into remote paths on a worker thread and gives
 * the result back on the UI thread.
 */
package com.drarolix.lkhuimeiapp.ui.publish

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.recyclerview.widget.GridLayoutManager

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
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import kotlinx.android.synthetic.main.activity_publish.*

abstract class BasePublishActivity : BaseWxActivity() {
    // Shared by the grid adapter, the preview, the delete receiver and the upload.
    // onActivityResult replaces it with a new object, so the adapter is handed the new list each
    // time.
    protected var selectList = ArrayList<LocalMedia>()
    protected var adapter: GridImageAdapter? = null
    private var mPictureParameterStyle: PictureParameterStyle? = null
    var mLastTime: Long = 0

    // initView sets the limit to 9. Calling this before initView does nothing, because adapter is
    // still null.
    open fun setSelectMax(max: Int) {
        adapter?.setSelectMax(max)
    }

    override fun layoutId(): Int = R.layout.activity_publish

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        val manager = FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(GridItemDecoration(3, 10))
        mRecyclerView.layoutManager = manager
        // The lambda is the grid's add-picture action, which goes to the subclass's onAddPicClick.
        adapter = GridImageAdapter(mContext) {
            onAddPicClick()
        }
        adapter?.let {
            it.setList(selectList)
            it.setSelectMax(9)
            mRecyclerView.adapter = it
        }
        adapter?.let {
            it.setOnItemClickListener { position, v ->
                if (selectList.size > 0) {
                    val media = selectList[position]
                    val pictureType = media.mimeType
                    // The preview depends on the media type: video and audio open in the picker's
                    // external players, and anything else opens the image preview at the tapped
                    // position over the whole selection.
                    when (PictureMimeType.getMimeType(pictureType)) { // 预览
                        PictureConfig.TYPE_VIDEO -> {
                            PictureSelector.create(this)
                                .externalPictureVideo(media.path)
                        }
                        PictureConfig.TYPE_AUDIO -> PictureSelector.create(this)
                            .externalPictureAudio(media.path)
                        else -> {
                                PictureSelector.create(this)
                                    .setPictureStyle(mPictureParameterStyle)
                                    .isNotPreviewDownload(true)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList)
                            }
                    }
                }
            }
        }

        // 清除缓存
        val context: Context = this
        // With write permission the picker's image cache is cleared now. Without it, permission is
        // requested with request code 1, and the cache is not cleared on this run.
        if (PermissionChecker.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage())
        } else {
            PermissionChecker.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }

        // Listens for deletions made in the preview. onDestroy unregisters this receiver with the
        // same action string.
        BroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position")
    }


    override fun initListener() {
        super.initListener()
        // Every text change re-checks whether publishing is possible.
        mContentEdit?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    inspectSubmitBtn()
                }
            })
        }
        btnCancel?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    abstract fun onAddPicClick()

    // Runs the blocking overload off the main thread and calls listener on the UI thread. An empty
    // list means an upload failed or nothing was selected.
    fun uploadPhotos(selectList: List<LocalMedia>, listener: (ArrayList<String>) -> Unit) {
        TApp.runAsyncThread {
            val mediaPath = uploadPhotos(selectList)
            TApp.runOnUIThread {
                listener(mediaPath)
            }
        }
    }

    // Walks the selection in order and keeps output in the same order as the input. Paths starting
    // with "http" are already remote and are added as they are; any other path is uploaded. For
    // example, [remote a, local b] gives [a, uploaded path of b]. The first failed upload clears
    // the list and returns it empty, so it is all or nothing.
    fun uploadPhotos(selectList: List<LocalMedia>): ArrayList<String> {
        val mediaPath = ArrayList<String>()
        var index = 0
        val count = selectList.size - 1
        while (index <= count) {
            val url = selectList[index].path
            if (url.textIsNotEmpty() && url.startsWith("http")) {
                mediaPath.add(url)
            } else {
                val uploadUtil = UploadUtil()
                // On Android Q and above the compressed file is uploaded when there is one; below
                // Q the original path is always used.
                val img = if (SdkVersionUtils.isQ()) {
                    val compressPath = selectList[index].compressPath
                    if (TextUtils.isEmpty(compressPath)) {// 没有压缩路径时上传原图
                        uploadUtil.uploadPicToWebServer(selectList[index].getPath())
                    } else {
                        uploadUtil.uploadPicToWebServer(compressPath)
                    }
                } else {
                    uploadUtil.uploadPicToWebServer(selectList[index].getPath())
                }
                // An empty upload result counts as failure, and any paths already gathered are
                // thrown away.
                if (TextUtils.isEmpty(img)) {
                    mediaPath.clear()
                    return mediaPath
                }
                mediaPath.add(img)
            }
            index++
        }
        return mediaPath
    }

    // Enabled when the text is non-empty or at least one media item is selected. The same
    // condition is logged first.
    open fun inspectSubmitBtn() {
        Logger.d(mContentEdit.text != null && mContentEdit.text!!.isNotEmpty() || selectList.isNotEmpty())
        mBtnPublish?.apply {
            isEnabled = mContentEdit.text != null && mContentEdit.text!!.isNotEmpty() || selectList.isNotEmpty()
        }
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") { // 预览删除图片 同步删除那一张
                // Removes the item only if the index is below the adapter's item count, then
                // refreshes that grid cell.
                val position = intent.extras!!.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION)
                if (position < adapter!!.itemCount) {
                    selectList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                }
                // Re-checked because deleting the last item can leave nothing to publish.
                inspectSubmitBtn()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) BroadcastManager.getInstance(this)
            .unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // A cancelled or failed pick leaves the current selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 结果回调
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                selectList.forEach {
                    Logger.d("path=${it.path}  cPath=${it.compressPath}")
                }

                // The adapter is given the new list object before the full refresh, since it still
                // holds the old one.
                adapter?.let {
                    it.setList(selectList)
                    it.notifyDataSetChanged()
                }
                inspectSubmitBtn()
            }
        }
    }

    companion object
}
