package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import android.widget.TextView
import com.iceteck.silicompressorr.SiliCompressor
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.ToastHelper
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * This file holds one section of the goods edit screen. It covers the
 * start and end time pickers, video thumbnail and compression helpers,
 * the draft save path, and the test submission request. The members below
 * are declared in other sections of the class:
 *
 * fun setPro_time_start(pro_time_start: String)
 * private fun showGoodsTypeDialog()
 * private fun uploadImgsToWeb(isMust: Boolean)
 * fun setBtnE(e: Boolean)
 * fun checkDraftSubmit(showHint: Boolean): Boolean
 * fun checkSubmit(showHint: Boolean): Boolean
 * companion object, holding RESULT_CODE_GOODS_PARAMETER
 */
class GoodsEditActivity
    : BaseActivity(),
    View.OnClickListener {

    //2 提交审核，4 保存草稿
    private var mSubmitZt = 0
    private var mType = 0
    private var timeSelectDialog: TimeSelectDialog? = null


    //分类
    private var selectClassId: String? = ""//选中的id
    private var selectClassId3: String = ""
    private var selectClassName3: String = ""
    private val goodsParameterList = mutableListOf<GoodsParameterBean>()
    private var pro_time_start: String = ""
    private var pro_time_end: String? = ""


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_input_start_time -> {
                getTime(System.currentTimeMillis()) {
                    setPro_time_start(it)
                    findViewById<View>(R.id.layout_input_start_time).findViewById<TextView>(R.id.tv_value).text = it
                    // Picking a new start time clears the end time, so an end chosen against an
                    // older start never survives; the end label falls back to its prompt text.
                    setTimeEnd(null)
                }
            }
            R.id.layout_input_end_time -> {
                // The end picker needs a start first; without one the handler returns before any
                // dialog is built.
                if (textIsEmpty(pro_time_start)) {
                    showToast("请选择起拍时间")
                    return
                }
                // The end-time dialog is built once and cached, so its listener is attached only
                // on first use and later opens reuse the same dialog state.
                var dialog = timeSelectDialog
                if (dialog == null) {
                    dialog = TimeSelectDialog(mContext)
                    dialog.setOnTimeSelectListener {
                        setTimeEnd(it)
                    }

                }
                timeSelectDialog = dialog
                dialog?.show()
            }
            R.id.layout_input_goods_type -> {
                if (textIsEmpty(selectClassId)) {
                    showToast("请选择分类")
                    return
                }
                GoodsParameterActivity.start(
                    mContext,
                    mType,
                    selectClassId!!,
                    selectClassId3,
                    selectClassName3,
                    goodsParameterList as? ArrayList<GoodsParameterBean>,
                    RESULT_CODE_GOODS_PARAMETER
                )
            }
            R.id.btn_n -> {
                //提交审核
                mSubmitZt = 2
                //必填项
                if (checkSubmit(true)) {
                    // The buttons are disabled before uploading so a second tap cannot start a
                    // duplicate submission; the upload callbacks are expected to re-enable them.
                    setBtnE(false);
                    uploadImgsToWeb(true)
                }
            }
            R.id.btn_m -> {
                //保存草稿
                draftsSave()

            }
            R.id.btn_test -> {
                onTestSubmit()
            }
            // The raw resource id is matched against View.getId(), so it only hits if the
            // generated id for that view still has this value; regenerating resources can shift it
            // and silently route the click to the empty else branch.
            2131297301 -> {
                //商品分类
                showGoodsTypeDialog()
            }
            else -> {

            }
        }
    }

    // Passing null resets the end time and shows the prompt text instead of a value.
    private fun setTimeEnd(time: String? = null) {
        this.pro_time_end = time
        var view = findViewById<View>(R.id.layout_input_end_time).findViewById<TextView>(R.id.tv_value)
        view.text = pro_time_end ?: "请选择截止时间"
    }

    // The retriever is released before the callback runs, so onOK only receives the extracted
    // frame. frameAtTime picks a representative frame near the start.
    private fun getVideoThumb(path: String, onOK: (Bitmap) -> Unit) {
        val media = MediaMetadataRetriever()
        media.setDataSource(path)
        val frameAtTime = media.frameAtTime
        media.release()
        onOK(frameAtTime)
    }

    private fun draftsSave() {
        Log.i("setBtnE","draftsSave")
        mSubmitZt = 4
        //保存定草稿，不需要填写完整信息。
        if (checkDraftSubmit(false)) {
            setBtnE(false);
            uploadImgsToWeb(false)
        } else {
            ToastHelper.showToast(this, "请填写必要参数")
        }
    }


    // Compression runs on a new thread and reports back on the UI thread. The try block only
    // covers starting the thread; exceptions thrown inside the Runnable, such as a failed
    // compression or a missing duration, do not reach errorListener.
    private fun compressVideo(path: String, successListener: (String) -> Unit, errorListener: (Exception) -> Unit) {
        var path1 = MediaUtility.getPath(applicationContext, path)
        var destinationDir = mContext.cacheDir.path
        Logger.d("开始压缩视频")
        Logger.d("path=$path1,destinationDir=${destinationDir},size=${FileUtil.formatFileSize(File(path1).length())}")

        try {
            Thread(Runnable {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(File(path1).path)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                // METADATA_KEY_DURATION is in milliseconds, so multiplying by 1000 gives
                // microseconds, e.g. 12345 ms becomes 12345000. The value is only logged.
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong() * 1000
                Logger.d("原视频 width=$width,height=$height,rotation=$rotation,duration=${duration},bitrate=${bitrate},")
                // Output is bounded to 800 by 480 at 1800000 bits per second, about 1.8 Mbps, and
                // written to the app cache directory.
                var filePath = SiliCompressor.with(mContext)
                    .compressVideo(
                        path1,
                        destinationDir,
                        800,
                        480,
                        1800000
                    )
                Logger.d(filePath)
                // The same retriever is reused to read the compressed file, and successListener
                // receives the compressed file path on the UI thread.
                TApp.runOnUIThread {
                    retriever.setDataSource(File(filePath).path)
                    val compressed_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    val compressed_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    val compressed_rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    val compressed_bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    val compressed_duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong() * 1000

                    Logger.d("压缩视频成功")
                    Logger.d("压缩 filePath=${filePath} size=${FileUtil.formatFileSize(File(filePath).length())}")
                    Logger.d("压缩视频 width=$compressed_width,height=$compressed_height,rotation=$compressed_rotation,duration=${compressed_duration},bitrate=${compressed_bitrate},")
                    successListener(filePath)
                }
            }).start()
        } catch (e: Exception) {
            Logger.e(e)
            errorListener(e)
        }
    }

    // minDate and maxDate are epoch milliseconds; a maxDate of 0 means no upper limit. Choosing a
    // date then opens the time picker, and the listener receives a string like "2021-02-04
    // 09:05:00" with seconds fixed at 00.
    private fun getTime(minDate: Long, maxDate: Long = 0, listener: (String) -> Unit) {
        showDatePickerDialog(minDate, maxDate, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val month = month + 1
            showTimePickerDialog(TimePickerDialog.OnTimeSetListener { view1, hourOfDay, minute ->
                val time = "$year-${month.toString0()}-${dayOfMonth.toString0()} ${hourOfDay.toString0()}:${minute.toString0()}:00"
                Logger.d(time)
                listener(time)
            })
        })
    }

    private fun showDatePickerDialog(minDate: Long, maxDate: Long = 0, listener: DatePickerDialog.OnDateSetListener) {
        val c = Calendar.getInstance()

        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        // The picker opens on today's date; minDate limits selection but not the initial value.
        val dialog = DatePickerDialog(mContext, listener, year, month, day)
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        val c = Calendar.getInstance()

        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        // The final true selects the 24-hour clock, matching the HH:mm pattern built in getTime.
        val dialog = TimePickerDialog(mContext, listener, hour, minute, true)
        dialog.show()
    }

    private fun onTestSubmit() {
        // The request body is a fixed JSON string with preset field values, so this path ignores
        // everything entered on the screen. Nested lists such as pro_img and parametersList are
        // JSON-encoded strings inside the outer JSON.
        val mapStr = "{\"pro_guaranteed_refund\":0, \"class_id\":\"17\", \"pro_bond\":\"100\", \"pro_video_cover\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017306661612405050666.png\", \"pro_free_shipping\":1, \"pro_logo\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017312121612405051212.jpeg\", \"pro_sistribution_ratio\":\"9\", \"pro_number\":\"\", \"pro_describe\":\"好好发挥回复\", \"pro_postage\":\"0\", \"pro_starting_amount\":\"200\", \"pro_details\":\"\", \"shop_id\":\"16\", \"pro_price\":\"\", \"pro_range\":\"100\", \"user_id\":\"21\", \"pro_stock\":\"\", \"pro_return\":0, \"pro_time_start\":\"2021-02-04 10:17:00\", \"zt\":2, \"pro_img\":\"[{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017286801612405048680.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017287611612405048761.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017289681612405048968.jpeg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017295551612405049555.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017299881612405049988.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017308051612405050805.jpg\\\"}]\", \"pro_time_end\":\"2021-02-04 10:20:00\", \"proprice_type\":1, \"parametersList\":\"[{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"h\\\",\\\"parameters_id\\\":916,\\\"parameters_name\\\":\\\"尺寸/规格\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":916,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"h\\\",\\\"parameters_id\\\":917,\\\"parameters_name\\\":\\\"材质\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":917,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"hi\\\",\\\"parameters_id\\\":918,\\\"parameters_name\\\":\\\"重量\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":918,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"i\\\",\\\"parameters_id\\\":919,\\\"parameters_name\\\":\\\"工艺\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":919,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"u\\\",\\\"parameters_id\\\":920,\\\"parameters_name\\\":\\\"年份\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":920,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"uh\\\",\\\"parameters_id\\\":921,\\\"parameters_name\\\":\\\"颜色\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":921,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"bbb\\\",\\\"parameters_id\\\":922,\\\"parameters_name\\\":\\\"成色\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":922,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"hhth\\\",\\\"parameters_id\\\":923,\\\"parameters_name\\\":\\\"图案/题材\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":923,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"  gn\\\",\\\"parameters_id\\\":924,\\\"parameters_name\\\":\\\"类型\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":924,\\\"proprice_id\\\":0,\\\"zt\\\":2}]\", \"pro_name\":\"很尴尬\", \"pro_video\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017306661612405050666.mp4\"}"
        OkGo.post<String>(UrlConstant.BASE_URL + "bshop_addShopProauction.do")
                .tag(this)
                .params("mapStr", mapStr)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // Both callbacks re-enable the buttons and hide the loading dialog, so the
                        // screen is never left locked whatever the outcome.
                        setBtnE( true);
                        hideLoadingDialog()
                        var mJson = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                        if (mJson.isOK) {
                            showToast("提交成功")
                            // Success only sets RESULT_OK and does not finish the activity.
                            setResult(Activity.RESULT_OK)
                        } else {
                            showToast(mJson.info)
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        setBtnE( true);
                        hideLoadingDialog()
                        showToast("提交失败")
                    }
                })
    }
}
