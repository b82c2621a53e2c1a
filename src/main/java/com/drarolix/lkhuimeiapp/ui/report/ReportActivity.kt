/*
 * Collects a report about either a goods item or a live room and sends it to the server. The
 * extras read in initData set the mode, and the mode decides the title, whether the goods panel
 * shows, whether a description is required, and which endpoint is called. With pictures selected,
 * each one is uploaded on a background thread, and the returned URLs reach the main thread through
 * the handler. There they are wrapped as ImgBean JSON and posted with the text in a single
 * request. On success the screen shows a toast, sets RESULT_OK and finishes; otherwise it shows
 * the server's message or a failure toast.
 */
package com.drarolix.lkhuimeiapp.ui.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportBean
import com.drarolix.lkhuimeiapp.ui.publish.BasePublishActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import kotlinx.android.synthetic.main.activity_report.*
import org.json.JSONObject

class ReportActivity : BasePublishActivity() {

    /**
     * Holds TYPE_GOODS (0) or TYPE_LIVE (1); it selects both the UI set up in initView and the
     * body and endpoint built in postIdealDataToWeb.
     */
    var typeReport = TYPE_GOODS
    var reportBean: ReportBean? = null
    var goodsBean: GoodsBean? = null
    var roomId: String? = null

    override fun onAddPicClick() {
        selectPictuteFromPictureSelector(mContext, selectList)
    }

    override fun initData() {
        super.initData()
        typeReport = intent.getIntExtra(TYPE_REPORT, TYPE_GOODS)
        // The nullable cast means a missing extra yields null instead of throwing, so the goods
        // and report fields below may stay null.
        reportBean = intent.getSerializableExtra("report") as ReportBean?
        goodsBean = intent.getSerializableExtra("goods") as GoodsBean?
        roomId = intent.getStringExtra("roomId")
        // Used only as the session name when the customer service button opens a shop session.
        mName = intent.getStringExtra("name")
    }

    var mName: String? = null
    override fun initView() {
        super.initView()
        setTitle(if (typeReport == TYPE_GOODS) "举报" else "直播视频举报")

        //在线客服
        btn_service.setOnClickListener {
            goodsBean?.let {
                // Runs only when goodsBean is non-null; shop_id is converted to a string and may
                // itself be null.
                startShopSession(goodsBean?.shop_id?.toString(), mName)
            }
        }

        mContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 400, e.g. typing twelve characters gives
                // "12/400"; nothing here stops input past 400.
                tv_text_length.text = s.toString().length.toString() + "/400"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mBtnPublish.setOnClickListener {
            // Only goods reports need a description; live reports may be sent with empty text,
            // matching the optional hint set below.
            if (TYPE_GOODS == typeReport && mContentEdit.text.toString().textIsEmpty()) {
                showToast(this@ReportActivity, "请描述您要反馈的问题")
                return@setOnClickListener
            }
            // With pictures, posting waits until the uploads finish; without them the request goes
            // out at once with an empty reports_img.
            if (selectList.size > 0) {
                //提交内容
                transResoureToUrl()
            } else {
                postIdealDataToWeb("")
            }
        }

        //修改UI
        if (typeReport == TYPE_GOODS) {
            layout_goods.visible(true)
            setGoodsUI()
        } else if (typeReport == TYPE_LIVE) {
            layout_goods.visible(false)
            mContentEdit.hint = "原因描述（非必需）"
        }
    }

    /**设置商品样式*/
    private fun setGoodsUI() {
        // Wraps the included goods layout in a BaseViewHolder so its chained setters fill the
        // image, name and sum; any of these goodsBean values may be null.
        BaseViewHolder(layout_goods)
                .loadImageFillet(R.id.mImageView, goodsBean?.pro_logo, 4)
                .setText(R.id.tv_name, goodsBean?.pro_name)
                .setText(R.id.tv_sum, goodsBean?.goodsSum)
    }

    /**首张为图片时上传所选图片*/
    private fun transResoureToUrl() {
        // Only the first selected item's MIME type is checked; when it is one of these image
        // types, the loading dialog opens and every selected item is uploaded.
        if (selectList[0].mimeType == "image/png" ||
                selectList[0].mimeType == "image/jpeg" ||
                selectList[0].mimeType == "image/jpg" ||
                selectList[0].mimeType == "image/bmp" ||
                selectList[0].mimeType == "image/gif" ||
                selectList[0].mimeType == "image/webp"
        ) {
            // The dialog is hidden by hideLoadingDialog in the request callbacks of
            // postIdealDataToWeb.
            val progressDialog = showLoadingDialog("上传中...")
            progressDialog.setOnCancelListener {
            }
            uploadImgsToWeb()
        }
    }

    private fun uploadImgsToWeb() {
        // uploadPicToWebServer returns its result directly, so the loop runs off the main thread
        // and hands the results back through the handler.
        Thread(Runnable {
            val imgList = ArrayList<String>()
            for (i in 0..selectList.size - 1) {
                val uploadUtil = UploadUtil()
                var str = ""
                Logger.d(SdkVersionUtils.isQ().toString() + "  CompressPath:" + selectList[i].compressPath + "  Path:" + selectList[i].path)
                // On Android Q and later the compressed file path is uploaded; on earlier versions
                // the original path is used.
                if (SdkVersionUtils.isQ()) {
                    str = uploadUtil.uploadPicToWebServer(selectList[i].compressPath)
                } else {
                    str = uploadUtil.uploadPicToWebServer(selectList[i].path)
                }
                // Empty results are dropped, so with 3 pictures and one empty result the list
                // carries 2 URLs.
                if (!TextUtils.isEmpty(str)) {
                    imgList.add(str)
                }
            }
            //返回给主线程
            var message = Message()
            var bundle = Bundle()
            bundle.putStringArrayList("img_list", imgList)
            message.data = bundle
            // The handler is created while the activity is being constructed, so handleMessage
            // runs on that thread's looper rather than this worker thread.
            handler.sendMessage(message)
        }).start()
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val imgList = msg.data.getStringArrayList("img_list")
            val imgBeanList = ArrayList<ImgBean>()
            // Messages sent from uploadImgsToWeb always carry "img_list", so the non-null
            // assertion holds for them.
            for (item in imgList!!) {
                imgBeanList.add(ImgBean(item))
            }
            // Each URL becomes one ImgBean, e.g. two URLs become a JSON array of two objects sent
            // as reports_img.
            postIdealDataToWeb(JsonUtils.toJson(imgBeanList))
        }
    }

    private fun postIdealDataToWeb(imgList: String) {
        Logger.d(imgList)
        var baseUrl = ""
        val httpBody: HttpBody = HttpBody.getBody()
        // Goods reports identify the item by pro_type and pro_id; live reports use room_id
        // instead. Both send the text, images and the chosen reason name.
        if (typeReport == TYPE_GOODS) {
            httpBody
                    .add("pro_type", goodsBean?.type)
                    .add("pro_id", goodsBean?.goodsId)
                    .add("reports_text", mContentEdit.text.toString())
                    .add("reports_img", imgList)
                    .add("report_name", reportBean?.report_name)
            baseUrl = UrlConstant.BASE_URL + "uindex_addReport.do"
        } else {
            httpBody
                    .add("room_id", roomId)
                    .add("reports_text", mContentEdit.text.toString())
                    .add("reports_img", imgList)
                    .add("report_name", reportBean?.report_name)
            baseUrl = UrlConstant.BASE_URL + "ulive_addLiveRoomReports.do"
        }
        // The body is turned into a JSON object and sent as the single "mapStr" query parameter of
        // a GET request.
        val json = JSONObject(httpBody)
        OkGo.get<String>(baseUrl).tag(this).params("mapStr", json.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        hideLoadingDialog()
                        val baseBean: BaseBean<*> = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                        if (baseBean.isOK()) {
                            showToast(this@ReportActivity, "举报成功")
                            // Sets RESULT_OK before finishing, so a caller waiting for a result
                            // can tell that the report was accepted.
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showToast(this@ReportActivity, baseBean.info)
                        }
                    }

                    // Hides the loading dialog here too, so a failed request does not leave it
                    // showing.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        hideLoadingDialog()
                        showToast(this@ReportActivity, "举报失败")
                    }
                })
    }

    override fun layoutId() = R.layout.activity_report

    companion object {

        /**
         * Used as the intent extra key holding the report type.
         */
        val TYPE_REPORT = "type_report"
        val TYPE_GOODS = 0
        val TYPE_LIVE = 1

        /**
         * Each start overload puts only the extras it takes; initData reads the missing ones as
         * null, and a missing type as TYPE_GOODS.
         */
        fun start(context: Context, type: Int, reportBean: ReportBean? = null, goods: GoodsBean? = null, name: String? = null) {
            val intent = Intent(context, ReportActivity::class.java)
                    .putExtra(TYPE_REPORT, type)
                    .putExtra("report", reportBean)
                    .putExtra("goods", goods)
                    .putExtra("name", name)
            context.startActivity(intent)
        }

        fun start(context: Context, type: Int, reportBean: ReportBean? = null, goods: GoodsBean? = null) {
            val intent = Intent(context, ReportActivity::class.java)
                    .putExtra(TYPE_REPORT, type)
                    .putExtra("report", reportBean)
                    .putExtra("goods", goods)
            context.startActivity(intent)
        }

        fun start(context: Context, type: Int, reportBean: ReportBean? = null, roomId: String? = null) {
            val intent = Intent(context, ReportActivity::class.java)
                    .putExtra(TYPE_REPORT, type)
                    .putExtra("report", reportBean)
                    .putExtra("roomId", roomId)
            context.startActivity(intent)
        }

        /**
         * Passes only the type, so reportBean, goodsBean, roomId and mName all stay null.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, ReportActivity::class.java)
                    .putExtra(TYPE_REPORT, type)
            context.startActivity(intent)
        }
    }
}
