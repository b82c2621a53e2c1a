/*
 * Lets a user enter a shop artist's representative work: a name, an address, a year-month creation
 * date and a picture, above an embedded fragment for the same shop. Saving validates the fields,
 * disables the button behind a loading dialog and uploads the picked media on a worker thread. The
 * first returned URL goes into logoSuccessUrl, and onSubmit then posts the form from the UI
 * thread, refreshes the fragment and closes the screen. Picking goes through the picture selector:
 * its result arrives in onActivityResult, replaces selectLogoList and redraws the single tile
 * through updateImage.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout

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
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.WorksListBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.fragment.ArtistIntroduceWorkFragment
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import kotlinx.android.synthetic.main.activity_artist_works_edit.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * 新建|编辑 艺术家代表作品
 */
class ArtistWorksEditActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the launching intent in initData, falling back to 0 when the extra is absent, and
     * handed to the embedded fragment.
     */
    var mShopId = 0
    /**
     * Created in initData; onSubmit asks it to refreshData after the server accepts the work, just
     * before the activity finishes.
     */
    private var mArtistIntroduceWorkFragment: ArtistIntroduceWorkFragment? = null

    protected var adapter: GridImageAdapter? = null
    /**
     * Picked media, replaced wholesale in onActivityResult; only the first item is shown in the
     * tile, every item is uploaded on save, and checkDraftSubmit refuses to save while it is
     * empty.
     */
    protected var selectLogoList = ArrayList<LocalMedia>()


    /**
     * 操作栏
     */
    protected var operationAdapter: GridImageAdapter? = null


    /**
     * Logo 上传返回的图片地址
     */
    var logoSuccessUrl: String? = ""

    /**
     * Must run before the fragment is used, since onSubmit reaches it only through this field; the
     * fragment is placed into R.id.layout_container.
     */
    override fun initData() {
        mShopId = intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0)
        mArtistIntroduceWorkFragment = ArtistIntroduceWorkFragment.getInstance(mShopId, true)
        addFragment(R.id.layout_container, mArtistIntroduceWorkFragment!!)
    }

    override fun layoutId(): Int = R.layout.activity_artist_works_edit

    override fun start() {
    }

    override fun initView() {
        setTitle("编辑艺术家代表作")
        initPhoto()

        btn_save.setOnClickListener(this)
        rl_date.setOnClickListener(this)
    }


    private fun setGoodsUI(data: WorksListBean) {
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
    }


    /**
     * Rebuilds the tile from scratch on each call. With no usable first item it shows the add
     * icon, hides the delete button and opens the selector with request code 125 on tap. Otherwise
     * it loads the first item with corner radius 4, and delete removes item 0 and calls this
     * again. For example, deleting the only picture leaves the list empty, so the next pass shows
     * the add icon again.
     */
    private fun updateImage(requestCode: Int) {
        // 图片集合
        val list: ArrayList<LocalMedia> = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            selectLogoList

        } else {
            selectLogoList
        }

        // 图片布局
        val rl: View = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            layout_logo
        } else {
            layout_logo
        }
        val viewHolder = BaseViewHolder(rl)
        // The empty check short-circuits first, so index 0 is only read from a list that has at
        // least one element.
        if (listIsEmpty(list) || (list!![0]?.path.isNullOrEmpty())) {
            viewHolder.setImageResource(R.id.fiv, R.drawable.ic_picture_add)
                .setVisible(R.id.ll_del, false).setOnClickListener {
                if (requestCode == RESULT_CODE_PICTURE_LOGO) {
                    selectPhotoFromPictureSelector(mContext as Activity, selectLogoList, RESULT_CODE_PICTURE_LOGO)
                } else {
                    selectPhotoFromPictureSelector(mContext as Activity, selectLogoList, RESULT_CODE_PICTURE_LOGO)
                }
            }
        } else {
            if (requestCode == RESULT_CODE_PICTURE_VIDEO) {
                // The video request code shows originalPath, while every other code shows path,
                // which onActivityResult has already resolved to a file path.
                viewHolder.loadImageFillet(R.id.fiv, list[0].originalPath, 4)
            } else {
                viewHolder.loadImageFillet(R.id.fiv, list[0]?.path, 4)
            }
            viewHolder.setVisible(R.id.ll_del, true)
                .setOnClickListener(R.id.ll_del) {
                    // If several items were picked, removing the first one makes the next item the
                    // one shown after the redraw.
                    list.removeAt(0)
                    updateImage(requestCode)
                }.setOnClickListener { //预览图片
                    previewImage(list, 0)
                }
        }
    }


    /**
     * Sizes the tile as one cell of a four-column grid. For example, on a 1080 px wide screen
     * where dp2px gives 42 and 12, the spacing is 42*2 + 12*3 = 120 and each cell is (1080 - 120)
     * / 4 = 240 px square.
     */
    private fun initPhoto() {
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)

        val paddingHorizontal = dp2px(14f) //左右边距
        val paddingCenter = dp2px(4f)
        val numColumns = 4 //列数
        val horizontalSpaceCount = numColumns - 1 //水平间隔
        val allSpaceWidth = paddingHorizontal * 2 + paddingCenter * horizontalSpaceCount
        val screenWidth = DisplayManager.getScreenWidth()!!
        val itemWidth = (screenWidth - allSpaceWidth) / numColumns
        Logger.d("itemWidth=$itemWidth")

        val layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
        layoutParams.leftMargin = paddingHorizontal
        layoutParams.topMargin = paddingHorizontal
        // Only layout_logo gets the square size, with the horizontal padding used as both its left
        // and top margin.
        layout_logo.layoutParams = layoutParams

        // The selector's image cache is cleared only when write permission is already held;
        // otherwise permission is requested with code 1, and the cache stays until a later launch
        // finds the permission granted.
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 清除所有缓存图片
            PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage())
        } else {
            PermissionChecker.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }

        // Registered here and unregistered in onDestroy with the same action string, so both
        // places must keep that string identical.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
    }

     /**
      * Handles a deletion made inside the selector's preview. The removal happens only when
      * operationAdapter is set and the reported position is below its itemCount, so an
      * out-of-range position is ignored instead of throwing.
      */
     private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                if (operationAdapter != null) {
                    if (position < operationAdapter!!.itemCount) {
                        operationAdapter!!.list.removeAt(position)
                        operationAdapter!!.notifyItemRemoved(position)
                    }
                }
            }
        }
    }

    /**
     * 预览图片、视频、音频
     *
     * @param position
     */
    private fun previewImage(selectList:List<LocalMedia>, position: Int) { // 预览图片
        // An empty list opens nothing. Otherwise the mime type of the item at position selects the
        // external video player, the external audio player, or the image preview starting at
        // position with long-press download turned off.
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = media.mimeType
            when (PictureMimeType.getMimeType(pictureType)) {
                PictureConfig.TYPE_VIDEO -> PictureSelector.create(
                    mContext as Activity).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> PictureSelector.create(
                    mContext as Activity).externalPictureAudio(media.path)
                else -> PictureSelector.create(
                    mContext as Activity)
                    .setPictureStyle(null as PictureParameterStyle?)
                    .isNotPreviewDownload(true) // 图片长按是否可以下载
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .openExternalPreview(position, selectList)
            }
        }
    }


    /**
     * 子线程上传图片
     */
    private fun uploadImgsToWeb() {
        // Uploads run here because uploadPhotos waits for each upload's result in turn, which must
        // stay off the main thread.
        val run = Runnable {
            Logger.d("上传图片")
            val logoUrlList: ArrayList<String> = uploadPhotos(selectLogoList)
            // An empty result means an upload failed, so the error is shown and nothing is
            // submitted.
            if (listIsNotEmpty(logoUrlList)) {
                // Only the first uploaded URL is kept, matching the single works_img value that
                // onSubmit sends.
                logoSuccessUrl = logoUrlList[0]
            } else {
                uploadImgsError("图片上传失败")
                return@Runnable
            }
            Logger.d("上传LOGO图片 logoSuccessUrl=$logoSuccessUrl")
            // onSubmit reads the text fields and starts the request, so it is posted back to the
            // UI thread.
            runOnUiThread {
                onSubmit()
            }
        }
        // A new thread is started for each save; the button, disabled in draftsSave, stays off
        // until an error or the finished request, which prevents a second concurrent upload.
        Thread(run).start()
    }

    private fun uploadImgsError(msg: String) {
        // Called from the worker thread, so re-enabling the button and the toast are posted to the
        // UI thread; re-enabling also hides the loading dialog.
        TApp.runOnUIThread(Runnable {
            setBtnE(true)
            showToast(msg)
        })
        Logger.e(msg)
    }


    /**
     * 上传 选择的本地图片  返回线上地址集合
     */
    private fun uploadPhotos(selectList: List<LocalMedia>): ArrayList<String> {
        // Returns remote URLs in input order, or an empty list on empty input or any failed
        // upload. Paths already starting with http, which also covers https, are kept without
        // uploading. On Android Q and later the compressed file is uploaded when compressPath is
        // non-empty. For example, an http path followed by a local file whose upload returns empty
        // yields an empty list, not a list with one URL.
        val photos: ArrayList<String> = ArrayList()
        if (selectList.isEmpty()) {
            return ArrayList()
        }
        val size = selectList.size - 1
        for (i in 0..size) {
            //选择了多张图
            val local = selectList[i].path
            if (textIsNotEmpty(local) && local.startsWith("http")) {
                photos.add(local)
                continue
            }
            val upLoadUtil = UploadUtil()
            var success: String? = null
            if (SdkVersionUtils.isQ()) {
                val compressPath = selectList[i].compressPath
                success = if (TextUtils.isEmpty(compressPath)) {
                    upLoadUtil.uploadPicToWebServer(selectList[i].path)
                } else {
                    upLoadUtil.uploadPicToWebServer(compressPath)
                }
            } else {
                success = upLoadUtil.uploadPicToWebServer(selectList[i].path)
            }
            if (TextUtils.isEmpty(success)) {
                // All-or-nothing: the URLs gathered so far are discarded, and the caller treats
                // the empty list as a failure.
                photos.clear()
                return photos
            }
            photos.add(success!!)
        }
        return photos
    }

    /**
     * 提交按钮是否可点击
     * @param e
     */
    fun setBtnE(e: Boolean) {
        // Disabling the button always shows the loading dialog, and re-enabling hides it, so both
        // stay in step across the upload and the request.
        btn_save.isEnabled = e
        if (e) {
            hideLoadingDialog()
        } else {
            showLoadingDialog("请稍后...")
        }
    }


    /**
     * 检查数据是否合法
     */
    fun checkDraftSubmit(showHint: Boolean = true): Boolean {
        // Checks run in order (name, address, date, picture) and stop at the first failure.
        // showHint only silences the two text checks; the date and picture checks always toast.
        if (!checkEditText(et_name, showHint)) {
            return false
        } else if (!checkEditText(et_address, showHint)) {
            return false
        } else if (TextUtils.isEmpty(et_date.text)) {
            showToast("请选择创作日期")
            return false
        }
        Log.i("checkDraftSubmit", "checkDraftSubmit selectLogoList=${JsonUtils.toJson(selectLogoList)}")

        if (listIsEmpty(selectLogoList)) {
            showToast("请上传作品图")
            return false
        }
        return true
    }

    /**
     * The text is trimmed first, so a field holding only spaces fails, and the toast shows that
     * field's own hint as its message.
     */
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        if (textIsEmpty(view.text.trim())) {
            if (showHint) {
                showToast(view.hint)
            }
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position")
        }
    }


    /**
     * Dispatch is by view id; a null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save -> {
                draftsSave()
            }
            R.id.rl_date -> {
                selectCreateDate()
            }
            R.id.rl_address -> {
                selectCreateAddress()
            }
        }
    }

    private fun selectCreateAddress() {

    }

    /**
     * Start at the current date when the activity is constructed and are overwritten on every
     * pick, so the date dialog reopens on the last chosen date. The month is zero-based, as
     * Calendar and DatePicker use it.
     */
    var nowYear = Calendar.getInstance().get(Calendar.YEAR)
    var nowMonth = Calendar.getInstance().get(Calendar.MONTH)
    var nowDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)


    /**
     * 选择创作日期
     */
    private fun selectCreateDate() {
        showToast("创作日期")

        showDatePickerDialog(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                nowYear = year
                nowMonth = month
                nowDayOfMonth = dayOfMonth
                // Only year and month reach the field. DatePicker months start at 0, so month
                // index 2 is shifted to 3 before toString0; the day is kept only in nowDayOfMonth
                // for the next opening.
                val time = "$year-${(toString0(month + 1))}"
                Logger.d(time)
                et_date.text = time
            }
        })
    }


    /**
     * 选择日期
     */
    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {
        Logger.d("year=$nowYear,month=$nowMonth,dayOfMonth=$nowDayOfMonth")

        // Opens on the stored fields and not on today, unlike the overload that takes minDate.
        val dialog = DatePickerDialog(mContext, listener, nowYear,
            nowMonth, nowDayOfMonth)
        dialog.show()
    }

    /**
     * 保存
     */
    private fun draftsSave() {
        //检查数据是否合法
        if (checkDraftSubmit(true)) {
            //禁用提交 按钮
            setBtnE(false)
            //上传图片
            uploadImgsToWeb()
        }
    }


    /**
     * 选择日期和时间
     * @param listener 时间选择回调，会返回yyyy-MM-dd HH:mm:ss 文本
     */
    private fun getTime(minDate: Long, maxDate: Long = 0, listener: (time: String) -> Unit) {
        // Chains the date dialog into the time dialog and passes the result as year-month-day
        // hour:minute with seconds always written as 00. The listener runs only after both dialogs
        // are confirmed.
        showDatePickerDialog(minDate, maxDate, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                showTimePickerDialog(TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    val time =
                        "$year-${(toString0(month + 1))}-${toString0(dayOfMonth)} ${
                        toString0(hourOfDay)
                        }:${toString0(minute)}:00"
                    Logger.d(time)
                    listener(time)
                })
            }
        })
    }

    /**
     * 选择日期
     */
    private fun showDatePickerDialog(
        minDate: Long, maxDate: Long = 0,
        listener: DatePickerDialog.OnDateSetListener
    ) {
        // Opens on today. minDate is always applied, but maxDate only when it is non-zero, so 0
        // means no upper bound.
        val dialog = DatePickerDialog(mContext, listener,
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH),
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    /**
     * 选择时间
     */
    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        // Opens on the current hour and minute, and the true flag selects the 24-hour clock.
        TimePickerDialog(mContext, listener,
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
            Calendar.getInstance().get(Calendar.MINUTE),
            true
        ).show()
    }


    /**
     * 发送修改内容
     */
    private fun onSubmit() {
        // Fields are added only when they are non-empty, under the keys works_name, works_date,
        // works_address and works_img, and the body is sent as JSON.
        val body = HttpBody.getBody()
        if (!TextUtils.isEmpty(et_name.text)) {
            body.add("works_name", et_name.text)
        }
        if (!TextUtils.isEmpty(et_date.text)) {
            body.add("works_date", et_date.text)
        }
        if (!TextUtils.isEmpty(et_address.text)) {
            body.add("works_address", et_address.text)
        }
        if (!TextUtils.isEmpty(logoSuccessUrl)) {
            body.add("works_img", logoSuccessUrl)
        }

        Log.i("onSubmit", "onSubmit body = ${body.toJson()}")

        // The lambda runs when the request succeeds: it refreshes the fragment's list, toasts, and
        // closes this screen.
        requestService(this, RetrofitManager.service.addShopArtistWorkList(body.toJson())) {
            mArtistIntroduceWorkFragment?.refreshData()
            showToast("添加成功")
            finish()
        }
    }

    /**
     * Results that are not RESULT_OK are dropped. Only request code 125 is processed: the picked
     * list replaces selectLogoList, stale compressed paths are cleared, each path is resolved in
     * place, and the tile is redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data)
        //onResult Callback
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            selectLogoList = selectList as ArrayList<LocalMedia>
            //图片、视频、音频选择结果回调
            inspectList(selectList)
            val uris = ArrayList<String>()
            for (media in selectList) {
                // The path is rewritten on the same LocalMedia object held in selectLogoList, so
                // the later uploadPhotos and updateImage read the resolved path.
                media.path = MediaUtility.getPath(applicationContext, media.path)
                Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                Logger.d("File=" + media?.path + " size=" + FileUtil.formatFileSize(File(media.path).length()))
                Logger.d("compressPath=" + media?.compressPath + " size=" + FileUtil.formatFileSize(File(media.compressPath).length()))
                uris.add(media.path)
            }
            //显示图片到UI
            if (listIsNotEmpty(selectLogoList)) {
                updateImage(requestCode)
            }
        }
    }

    /**
     * When the path from getCPath is non-empty but its file no longer exists, compressPath is
     * cleared. uploadPhotos then falls back to the original path on Android Q and later, instead
     * of uploading a missing file.
     */
    private fun inspectList(selectList: ArrayList<LocalMedia>) {
        var file: File
        var cP: String
        for (media in selectList) {
            cP = getCPath(media)
            file = File(cP)
            Logger.d("-- file.exists()=" + file.exists() + " sP=" + media.path + ",cP=" + media.compressPath)
            if (textIsNotEmpty(cP) && !file.exists()) {
                //本地压缩图片已不存在
                Logger.d("清除压缩路径 sP=" + media.path + ",cP=" + cP)
                media.compressPath = ""
            }
        }
    }

    /**
     * Request codes for the picker; onActivityResult acts on RESULT_CODE_PICTURE_LOGO (125) only.
     */
    companion object {
        val RESULT_CODE_PICTURE_VIDEO = 123
        val RESULT_CODE_PICTURE = 124
        val RESULT_CODE_PICTURE_LOGO = 125
        val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 130
        val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 131

        /**
         * Puts the shop id under Constants.BUNDLE_SHOP_ID, the same key initData reads back.
         */
        fun start(context: Context, shopId: Int) {
            context.startActivity(Intent(context, ArtistWorksEditActivity::class.java)
                .putExtra(Constants.BUNDLE_SHOP_ID, shopId))
        }
    }
}
