/*
 * Lets the user edit a maker's profile (name, birth date, synopsis and certificate pictures) and
 * hands the edited GoodsAutorBean back to the calling screen through setResult. On open, initData
 * takes the bean from the intent, then initView builds the picture grid and input rows and setUI
 * fills them from the bean. On save, checkSubmit validates the inputs and writes them into the
 * bean. uploadImgsToWeb then uploads each local picture on a background thread. When every picture
 * has a URL, uploadFileSuccess and onSubmit pack the URLs into the bean and finish the screen.
 * selectList is the shared picture list, read and changed by the grid adapter, the picker result,
 * the preview-delete broadcast and the uploader.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_DATA
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsAutorBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import kotlinx.android.synthetic.main.activity_goods_autor.*
import java.util.Calendar

/**
 *  1.商品作者页面
 */
class GoodsAutorActivity : BaseActivity() {

    companion object {

        /**
         * Casts context to Activity, so it must be called with an Activity. The same requestCode
         * comes back in the caller's onActivityResult with the edited bean under BUNDLE_DATA, and
         * requestCode is 0 when it is omitted.
         */
        fun start(context: Context, goodsAutorBean: GoodsAutorBean?, requestCode: Int = 0) {

            (context as Activity).startActivityForResult(
                Intent(
                    context,
                    GoodsAutorActivity::class.java
                )
                    .putExtra(BUNDLE_DATA, goodsAutorBean),
                requestCode
            )
        }

    }

    //商品作者信息
    var goodsAutorBoolean: GoodsAutorBean = GoodsAutorBean()
    /**
     * Holds the birth date as "year-month-day" text. It is set by the date picker or by setUI from
     * pro_users_ages, and checkSubmit copies it into the bean.
     */
    var pro_time_end: String? = null

    override fun initData() {
        // A missing extra, or one of another type, leaves the empty default bean in place, so
        // every field shows its hint.
        val bean = intent.getSerializableExtra(BUNDLE_DATA) as? GoodsAutorBean
        bean?.run {
            goodsAutorBoolean = this
        }
        Logger.d(bean?.toString().toString())
    }

    override fun initView() {
        setTitle("制作者信息")
        initPhoto()
        tv_describe.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Counts characters after each edit: for example, 12 typed characters show
                // "12/250".
                tv_describe_length.text = tv_describe.text.length.toString() + "/250"
            }

        })

        BaseViewHolder(layout_input_name)
            .setText(R.id.tv_title, "姓名")
            .setHint(R.id.et_value, "请设置")

        //出生日期
        BaseViewHolder(layout_input_end_time)
            .setText(R.id.tv_title, "出生日期")
            .setText(R.id.tv_value, "请设置")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setEnabled(R.id.et_value, false)
            .setOnClickListener {
                // The listener only fires after the user confirms a date, and then updates both
                // the stored value and the visible row text.
                getTime {
                    pro_time_end = it
                    layout_input_end_time.findViewById<TextView>(R.id.tv_value).text = it
                }
            }

        // Must run after initPhoto, because it fills selectList and then notifies the adapter that
        // initPhoto created.
        setUI()

    }

    /**
     * Copies only the non-null bean fields into the views, so null fields keep the hints set in
     * initView.
     */
    private fun setUI() {
        goodsAutorBoolean.pro_users_name?.run {
            layout_input_name.findViewById<TextView>(R.id.et_value).text = this
        }
        goodsAutorBoolean.pro_users_ages?.run {
            pro_time_end = this
            layout_input_end_time.findViewById<TextView>(R.id.tv_value).text = this
        }
        goodsAutorBoolean.pro_users_synopsis?.run {
            tv_describe.setText(this)
        }
        //制作者图片
        goodsAutorBoolean.pro_industry_certificate?.run {
            if (textIsNotEmpty(this)) {
                Logger.d("goodsAutorBoolean.pro_industry_certificate=" + goodsAutorBoolean.pro_industry_certificate)
                Logger.d("goodsAutorBoolean.imgList=" + goodsAutorBoolean.imgList)
                // Cleared first so URLs from an earlier call are not added twice.
                imgSuccessUrlList.clear()
                //有图片列表时直接使用  否则从json字符串中解析图片地址
                val imgList = if (listIsNotEmpty(goodsAutorBoolean.imgList)) {
                    goodsAutorBoolean.imgList
                } else {
                    // Used only when imgList is empty, which is the case when the bean carries
                    // only the JSON certificate string.
                    fromJsonImgToStringList(goodsAutorBoolean.pro_industry_certificate)
                }
                imgList?.run {
                    imgSuccessUrlList.addAll(this)
                }

                // Each stored URL becomes a LocalMedia whose path starts with http, so
                // uploadImgsToWeb later keeps it as-is instead of uploading it again.
                for (url in imgSuccessUrlList) {
                    Logger.d(url)
                    val media = LocalMedia()
                    media.path = url
                    selectList.add(media)

                }

                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // setBtnE(false) runs on the UI thread right after the upload thread starts. Any re-enable
        // the thread posts with runOnUiThread is queued after this handler, so a failure always
        // ends with the button enabled again.
        btn_save.setOnClickListener {
            if (checkSubmit()) {
                //提交成功走完回调后 自动返回主页面
                uploadImgsToWeb()
                setBtnE(false)
            }
        }
    }

    fun setBtnE(isEnabled: Boolean) {
        btn_save.isEnabled = isEnabled
    }

    /**
     * Checks in a fixed order: name, then birth date, then synopsis, then at least one picture. It
     * returns false at the first failure. Each passing value is written into goodsAutorBoolean
     * along the way, so earlier fields stay updated even when a later check fails. With showHint
     * false the checks run silently.
     */
    fun checkSubmit(showHint: Boolean = true): Boolean {
        goodsAutorBoolean.pro_users_name = layout_input_name.findViewById<EditText>(R.id.et_value).text.toString().trim()
        if (textIsEmpty(goodsAutorBoolean.pro_users_name)) {
            if (showHint)
                showToast(this, "请设置名字")
            return false
        }
        // A date that was never chosen leaves this null, and the next check rejects it.
        goodsAutorBoolean.pro_users_ages = pro_time_end?.trim()
        Logger.d("goodsAutorBoolean.pro_users_ages=" + goodsAutorBoolean.pro_users_ages)
        if (textIsEmpty(goodsAutorBoolean.pro_users_ages)) {
            if (showHint)
                showToast(this, "请设置出生日期")
            return false
        }
        goodsAutorBoolean.pro_users_synopsis = tv_describe.text.toString().trim()
        if (textIsEmpty(goodsAutorBoolean.pro_users_synopsis)) {
            if (showHint)
                showToast(this, "请填写简介")
            return false
        }
        // Only the count is checked here. Whether the pictures upload is found out later in
        // uploadImgsToWeb.
        if (selectList.size <= 0) {
            if (showHint)
                showToast(this, "请上传证书")
            return false
        }
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_goods_autor
    }

    override fun start() {

    }


    // 图片   ====================================================================================================================
    protected var selectList: ArrayList<LocalMedia> = arrayListOf()
    protected var adapter: GridImageAdapter? = null
    private var mPictureParameterStyle: PictureParameterStyle? = null

    /**
     * Cell size is the screen width minus twice 14dp and three 4dp gaps, split over four columns.
     * For example, at 3 pixels per dp on a 1080 px screen: (1080 - 84 - 36) / 4 = 240 px.
     */
    private fun initPhoto() {
        val itemDecorationMagrPx = dp2px(14F)
        val recyclerViewMagrPx = (itemDecorationMagrPx) * 2
        val spanCount = 4
        val itemDeWidth = dp2px(4F) * (spanCount - 1)
        val marginAllPx = recyclerViewMagrPx + itemDeWidth
        val itemWidth = (DisplayManager.getScreenWidth()!! - marginAllPx) / spanCount
        Logger.d("itemWidth=$itemWidth")
        val params = LinearLayout.LayoutParams(
            itemWidth,
            itemWidth
        )
        params.leftMargin = itemDecorationMagrPx
        params.topMargin = itemDecorationMagrPx

        val manager = FullyGridLayoutManager(
            getMContext(), 4, FullyGridLayoutManager.VERTICAL, false
        )
        mRecyclerView.addItemDecoration(GridItemDecoration(4, 10))
        mRecyclerView.layoutManager = manager
        // The lambda is the adapter's add-picture callback, which opens the picker.
        adapter = GridImageAdapter(getMContext()) {
            onAddPicClick()
        }
        adapter?.setSpanCount(spanCount)
        adapter?.setList(selectList)
        // Matches the limit of 8 passed to the picker in onAddPicClick.
        adapter?.setSelectMax(8)
        mRecyclerView.adapter = adapter
        adapter?.setOnItemClickListener { position, v ->
            previewImage(selectList, position)
        }
        // 清除缓存
        if (PermissionChecker.checkSelfPermission(
                getMContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // The picker's cached image files are deleted only when storage write permission is
            // already granted. Otherwise permission is requested with request code 1 and nothing
            // is deleted on this launch.
            PictureFileUtils.deleteCacheDirFile(
                getMContext(), PictureMimeType.ofImage()
            )
        } else {
            PermissionChecker.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
        // Registers for the delete broadcast sent from the picture preview. onDestroy unregisters
        // the same receiver and action.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this)
                .registerReceiver(
                    broadcastReceiver!!,
                    "com.luck.picture.lib.action.delete_preview_position"
                )
        }
    }

    /**
     * preview image and video
     *
     * @param position
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        // position must be a valid index in selectList. An empty list opens nothing.
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = PictureMimeType.getMimeType(media.mimeType)
            when (pictureType) {
                2 ->                         // video
                    PictureSelector.create(getMContext() as Activity)
                        .externalPictureVideo(media.path)
                3 ->                         // audio
                    PictureSelector.create(getMContext() as Activity)
                        .externalPictureAudio(media.path)
                else ->                         // image
                    PictureSelector.create(getMContext() as Activity)
                        .setPictureStyle(mPictureParameterStyle)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList)
            }
        }
    }

    /**
     * GoodsEditActivity.RESULT_CODE_PICTURE is the request code that onActivityResult matches to
     * take the picked list.
     */
    private fun onAddPicClick() {
        selectPictuteFromPictureSelector(
            this,
            selectList,
            8,
            1,
            GoodsEditActivity.RESULT_CODE_PICTURE
        )
    }

    /**
     * 删除图片回调接收器
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Keeps selectList and the grid in step when a picture is deleted from the preview. The
        // index check against itemCount skips positions the grid does not show.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val position = intent.extras!!.getInt("position")
                if (position < adapter!!.itemCount) {
                    selectList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this)
                .unregisterReceiver(
                    broadcastReceiver!!, "com.luck.picture.lib.action.delete_preview_position"
                )
        }
    }

    // 图片   ====================================================================================================================
    private fun getTime(success: (String) -> Unit) {
        showDatePickerDialog(DatePickerDialog.OnDateSetListener { view, year, month, day ->
            run {
                // DatePickerDialog reports months from 0, so the +1 turns index 2 into 3 for the
                // text.
                val date = year.toString() + "-" + (month + 1).toString0() + "-" + day.toString0()
                Logger.d(date)
                success(date)
            }
        })
    }

    /**
     * 显示日期对话框
     */
    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {
        // The dialog opens on today's date, whatever date was chosen before.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        //构建DatePickerDialog对象
        val dpd = DatePickerDialog(getMContext(), listener, year, month, day)
        //显示日期选择对话框
        dpd.show()
    }

    //上传所有图片的返回链接
    val imgSuccessUrlList: ArrayList<String> = arrayListOf()

    /**
     * Rebuilds imgSuccessUrlList in selectList order. Paths starting with http are kept as they
     * are. Any other path is uploaded, using compressPath on Android Q and up when it is set. The
     * first empty upload result stops the loop, re-enables the save button and shows a toast, so
     * uploadFileSuccess is not posted on that run. The network calls stay off the UI thread, and
     * only the UI updates are posted back with runOnUiThread.
     */
    private fun uploadImgsToWeb() {
        Thread {
            imgSuccessUrlList.clear()
            for (i in 0 until selectList.size) {
                val path = selectList[i].path
                if (path != null && textIsNotEmpty(path) && path.startsWith("http")) {
                    imgSuccessUrlList.add(path)
                    //跳过已经上传 是http的url链接
                    //不需要上传
                } else {
                    var result: String? = null
                    val uploadUtil = UploadUtil()
                    if (SdkVersionUtils.isQ()) {
                        val compressPath = selectList[i].compressPath
                        if (TextUtils.isEmpty(compressPath)) {
                            result =
                                uploadUtil.uploadPicToWebServer(selectList[i].path)
                        } else {
                            result =
                                uploadUtil.uploadPicToWebServer(compressPath)
                        }
                    } else {
                        result =
                            uploadUtil.uploadPicToWebServer(selectList[i].path)
                    }

                    if (TextUtils.isEmpty(result)) {
                        runOnUiThread {
                            setBtnE(true)//上传失败 可以重新点击 上传
                            showToast(this, "上传图片失败")
                        }
                        Logger.e("上传图片失败")
                        return@Thread
                    }
                    imgSuccessUrlList.add(result!!)
                }
            }
            //结束循环后，再运行
            runOnUiThread { uploadFileSuccess() }
        }.start()
    }

    /**
     * Submits only when there is one URL for each selected picture. For example, 3 pictures with
     * only 2 URLs submits nothing.
     */
    fun uploadFileSuccess() {
        if (listIsNotEmpty(imgSuccessUrlList) && imgSuccessUrlList.size == selectList.size) {
            Logger.d("imgSuccessUrlList=$imgSuccessUrlList")
            onSubmit()
        }
    }

    /**
     * Stores the URLs twice: as a plain list in imgList, and as a JSON array of ImgBean in
     * pro_industry_certificate. setUI can later read either form. In the JSON string, each double
     * quote is replaced by a backslash followed by a quote before it is stored.
     */
    fun onSubmit() {
        val uploadBeans: ArrayList<ImgBean> = arrayListOf()
        goodsAutorBoolean.imgList = arrayListOf()
        goodsAutorBoolean.imgList!!.addAll(imgSuccessUrlList)
        for (url in imgSuccessUrlList) {
            uploadBeans.add(ImgBean(url))
        }
        val imgUrl = JsonUtils.toJson(uploadBeans)
        goodsAutorBoolean.pro_industry_certificate = imgUrl.replace("\"", "\\\"")
        Logger.d(goodsAutorBoolean.toString())

        val intent = Intent()
        intent.putExtra(BUNDLE_DATA, goodsAutorBoolean)
        setResult(RESULT_OK, intent)
        // finish is called right after setResult, so the caller receives the bean with RESULT_OK.
        // Leaving any other way gives the caller no edited bean.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // A cancelled picker leaves selectList and the grid unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            GoodsEditActivity.RESULT_CODE_PICTURE -> {
                // Replaces the whole list with the picker's result, which includes the pictures
                // passed in as already selected. The adapter is pointed at the new list because
                // its old reference would still show the previous one.
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                selectList.forEach {
                    Logger.d("path="+it.path + "  cPath="+it.compressPath)
                }
                adapter?.setList(selectList)
                adapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

}
