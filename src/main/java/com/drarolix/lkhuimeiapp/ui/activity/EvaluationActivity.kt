/*
 * Collects a product review for one order and submits it. The order arrives as a serializable
 * extra; initView shows its cover and name and preselects the top rating, and start fetches the
 * shop's details. On publish, the text is checked and taps are throttled. Any picked images are
 * uploaded on a background thread and their URLs are passed back through handler to
 * postIdealDataToWeb, which sends the review. A success response finishes the screen with
 * RESULT_OK.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.loadFillet
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.publish.BasePublishActivity
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import kotlinx.android.synthetic.main.activity_evaluation.*
import org.json.JSONObject
import java.io.Serializable

/**
 * 说明: 评论
 */
class EvaluationActivity : BasePublishActivity(), View.OnClickListener {

    /**
     * Read from the launching intent in initData; its order_id is sent with the review and its
     * shop_id drives the shop lookup in start.
     */
    var orderBean: OrderBean? = null
    /**
     * Filled by the shop-info response in start and read only by setShopScoreRating.
     */
    var shopBean: ShopBean? = null

    /**
     * These values are sent unchanged as pro_score, so 3 means the best rating and 1 the worst.
     */
    val TYPE_GOOD: Int = 3//=优
    val TYPE_MID: Int = 2//=中
    val TYPE_BAD: Int = 1//=差

    /**
     * It starts at 0, but initView sets it to TYPE_GOOD, so a review submitted without touching
     * the buttons sends 3.
     */
    private var payType = 0//评价种类 0：未选 3:优 2：中 1：差

    companion object {
        /**
         * A null order can be passed; initData then reads null and the order-dependent UI and shop
         * request are skipped.
         */
        fun start(context: Context, order: OrderBean?) {
            context.startActivity(
                Intent(context, EvaluationActivity::class.java).putExtra(
                    Constants.BUNDLE_DATA,
                    order as Serializable?
                )
            )
        }
    }

    override fun onAddPicClick() {
        selectPictuteFromPictureSelector(this, selectList)
    }

    override fun initData() {
        super.initData()
        orderBean = intent.getSerializableExtra(Constants.BUNDLE_DATA) as OrderBean?
    }

    override fun initView() {
        super.initView()
        setTitle("发表评价")
        // With no order, the cover, name and points hint stay as the layout defines them.
        orderBean?.let { orderBean ->
            orderBean.let {
                iv_cover.loadFillet(it.pro_logo, 4)
                tv_get_integral.text = "认真评价还可获得10积分哦"
                tv_name.text = orderBean.pro_name
            }
        }

        checkbox1.setOnClickListener(this)
        checkbox2.setOnClickListener(this)
        checkbox3.setOnClickListener(this)

        // Runs after the click listeners are set, so the top button shows its selected icon before
        // any tap.
        setPayType(TYPE_GOOD)
    }

    override fun start() {
        super.start()
        // The shop request is made only when the order carries a shop_id.
        orderBean?.shop_id?.let { shopId ->
            //获取商家 信息
            (this as BaseActivity).requestService(
                RetrofitManager.service.getShopInfo(
                    HttpBody.getBody()
                        .add("shop_id", shopId)
                        .toJson()
                )
            ) { goods: GoodsDetailsBean? ->
                shopBean = goods?.shopMap
                setShopScoreRating()
            }
        }
    }

    private fun setShopScoreRating() {
        shopBean?.let { }
    }

    /**
     * Each of the three buttons gets its selected drawable only when payType equals its own type,
     * so exactly one is highlighted for values 1 to 3; for example, TYPE_MID lights checkbox2 and
     * resets checkbox1 and checkbox3.
     */
    private fun setPayType(type: Int) {
        payType = type
        when (payType) {
            TYPE_GOOD -> {
                checkbox1.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_superior_s, 0, 0,
                    0
                )
            }
            else -> {
                checkbox1.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_superior_n, 0, 0,
                    0
                )
            }
        }
        when (payType) {
            TYPE_MID -> {
                checkbox2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_mid_s, 0, 0, 0
                )
            }
            else -> {
                checkbox2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_mid_n, 0, 0,
                    0
                )
            }
        }
        when (payType) {
            TYPE_BAD -> {
                checkbox3.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_bad_s, 0, 0, 0
                )
            }
            else -> {
                checkbox3.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_evalution_bad_n, 0, 0,
                    0
                )
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and handleMessage runs on the UI thread even though the upload thread sends the
     * message.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data = msg.data
            val urls = data.getStringArrayList("img_list")

            val imgs = mutableListOf<ImgBean>()
            // The upload thread always puts an img_list list, possibly empty, so this list is
            // present; an empty list sends a JSON array with no entries.
            urls!!.let { b ->
                for (url in b) {
                    imgs.add(ImgBean(url))
                }
            }
            postIdealDataToWeb(JsonUtils.toJson(imgs))
        }
    }

    override fun initListener() {
        super.initListener()

        // Content shorter than 10 characters is rejected before the throttle, so a rejected tap
        // does not reset mLastTime.
        mBtnPublish?.setOnClickListener {
            if (mContentEdit.text.length < 10) {
                showToast("请输入评价内容，不能少于10字")
            } else {
                // A second tap within 500 ms of an accepted one is ignored; for example, taps at
                // 1000 and 1300 ms send once.
                if (System.currentTimeMillis() - mLastTime < 500)
                    return@setOnClickListener
                mLastTime = System.currentTimeMillis()

                // With no images, the review is sent at once with an empty comment_img and no
                // loading dialog.
                if (selectList.size > 0)
                    transResoureToUrl()
                else
                    postIdealDataToWeb("")
            }
        }

        //输入字符监听
        mContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the characters left out of 500; for example, 120 typed characters display
                // 380字.
                tv_word_num.text = "${500 - mContentEdit.text.length}字"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    /**
     * Only the first selected item's MIME type is checked; if it is not one of these image types,
     * no upload starts and no review is sent.
     */
    private fun transResoureToUrl() {
        if (selectList[0].mimeType == "image/png" || selectList[0].mimeType == "image/jpeg"
            || selectList[0].mimeType == "image/jpg" || selectList[0].mimeType == "image/bmp"
            || selectList[0].mimeType == "image/gif" || selectList[0].mimeType == "image/webp"
        ) {
            showLoadingDialog("上传中...").setOnCancelListener { }
            uploadImgsToWeb()
        }
    }

    private fun uploadImgsToWeb() {
        // Uploads run one after another on a new thread, so the UI stays responsive while the
        // loading dialog shows.
        Thread {
            val mWebUrlList = ArrayList<String>()
            for (i in 0..selectList.size - 1) {
                val upload = UploadUtil()
                var webUrl: String? = null
                Logger.d("${SdkVersionUtils.isQ()}  CompressPath:${selectList[i].compressPath}  Path:${selectList[i].path}")
                // On Android 10 and later the compressed file path is uploaded, and on earlier
                // versions the original path is uploaded.
                if (SdkVersionUtils.isQ()) {
                    webUrl = upload.uploadPicToWebServer(selectList[i].compressPath)
                } else {
                    webUrl = upload.uploadPicToWebServer(selectList[i].path)
                }

                // Failed uploads are dropped, so three picks with one failure produce two URLs.
                if (!TextUtils.isEmpty(webUrl)) {
                    mWebUrlList.add(webUrl!!)
                }
            }

            val msg = Message()
            val data = Bundle()
            data.putStringArrayList("img_list", mWebUrlList)
            msg.data = data
            // Hands the URL list to the main thread, where handler builds the ImgBean JSON and
            // posts the review.
            handler.sendMessage(msg)
        }.start()
    }

    /**
     * imgList is either an empty string or a JSON array of ImgBean; the scores come from payType
     * and the four rating bars, and the anonymous flag comes from checkbox.
     */
    private fun postIdealDataToWeb(imgList: String) {
        Logger.d(imgList)
        val map = HttpBody.getBody()
        map.add("user_id", AppData.userId)
            .add("order_id", orderBean?.order_id)
            .add("comment_detail", mContentEdit.text.toString())
            .add("comment_img", imgList)
            .add("is_anonymous", if (checkbox.isChecked) 1 else 0)
            .add("comment_type", 1)
            .add("pro_score", payType)
            .add("shop_score", brb_total_rate.rating)
            .add("describe_score", brb_description_matcher.rating)
            .add("logistics_score", brb_logistics_services.rating)
            .add("service_score", brb_service_attitude.rating)

        // The whole body is serialised into one JSON string and sent as the single mapStr query
        // parameter of a GET request.
        val jsonStr = JSONObject(map).toString()
        OkGo.get<String>(UrlConstant.BASE_URL + "uporder_addCommentOrder.do")
            .tag(this)
            .params("mapStr", jsonStr)
            .execute(object : StringCallback() {
                // hideLoadingDialog is called even on the image-free path where no dialog was
                // shown; a response that is not OK shows the server's info text and keeps the
                // screen open.
                override fun onSuccess(response: Response<String>) {
                    hideLoadingDialog()
                    val baseBean = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                    if (baseBean.isOK()) {
                        showToast("评价成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showToast(baseBean.info)
                    }
                }

                // Network or parse failures keep the user's input on screen so they can retry.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    hideLoadingDialog()
                    showToast("评价失败")
                }

            })
    }

    /**
     * Maps each rating button to its type; other views that share this listener, if any, are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.checkbox1 -> {
                setPayType(TYPE_GOOD)
            }
            R.id.checkbox2 -> {
                setPayType(TYPE_MID)
            }
            R.id.checkbox3 -> {
                setPayType(TYPE_BAD)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_evaluation
    }

}
