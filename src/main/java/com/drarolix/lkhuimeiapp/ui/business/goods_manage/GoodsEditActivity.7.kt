package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.EditText
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils

class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    private var mType: Int = 0
    /**类型 */
    private var mGoodsPayTyp: Int = 0
    private var mGoodsId: Int = 0
    private var propriceType = 1
    /** 上传图片的上传成功后的路径列表 */
    private var imgSuccessUrlList = arrayListOf<String>()

    /**商品详情图片的上传成功后的路径列表  */
    private var imgSuccessUrlList2 = arrayListOf<String>()

    /** 鉴定证书*/
    private var certificateAppraisalSuccessUrl = ""
    /** 拍卖行证书*/
    private var certificateCollectionSuccessUrl = ""
    /** LOGO*/
    private var logoSuccessUrl = ""
    /** 视频*/
    private var videoSuccessUrl = ""
    /** 视频封面*/
    private var videoCoverSuccessUrl = ""

    var selectClassId: String? = ""
    var selectClassName: String? = ""

    /** 第3级别分类 */
    private var selectClassName3 = ""
    private var selectClassId3 = ""

    /** 规格参数信息*/
    private val goodsParameterList: MutableList<GoodsParameterBean> = mutableListOf()
    private fun onSubmit(zt: Int) {

        val name: String = findViewById<EditText>(R.id.et_name).text.trim().toString()
        val describe: String = findViewById<EditText>(R.id.tv_describe).text.trim().toString()

        val imgList: MutableList<ImgBean> = mutableListOf()
        imgSuccessUrlList.forEach { url ->
            imgList.add(ImgBean(url))
        }
        // The JSON array is embedded as a string inside the outer mapStr body, so its double
        // quotes are backslash-escaped here; the same is done for details and parameters.
        val img = JsonUtils.toJson(imgList).replace("\"", "\\\"")

        var details = ""
        // When the detail image area is hidden, pro_details is sent as an empty string rather than
        // an empty JSON array.
        if (isShowImgDetailsUI) {//是否显示 详情图片区域


            val detailsList: MutableList<ImgBean> = mutableListOf()
            imgSuccessUrlList2.forEach { url ->
                detailsList.add(ImgBean(url))
            }
            details = JsonUtils.toJson(detailsList).replace("\"", "\\\"")
        }
        val postage = findViewById<View>(R.id.layout_input_postage).findViewById<EditText>(R.id.et_value).text.trim()
        val sum = findViewById<View>(R.id.layout_input_sum).findViewById<EditText>(R.id.et_value).text.trim()
        val stock = findViewById<View>(R.id.layout_input_stock).findViewById<EditText>(R.id.et_value).text.trim()
        /** 分销比例 */
        val distributionRatio = findViewById<View>(R.id.layout_input_scale).findViewById<EditText>(R.id.et_value).text.trim()

        val proSalesNum = findViewById<View>(R.id.layout_input_pro_sales_num).findViewById<EditText>(R.id.et_value).text.trim()
        /** 商品编号 */
        val number = findViewById<View>(R.id.layout_input_number).findViewById<EditText>(R.id.et_value).text.trim()

        /** 最低保证金 */
        val bond = findViewById<View>(R.id.layout_input_sum_ensure).findViewById<EditText>(R.id.et_value).text.trim()
        /** 起拍金额(底价)，单位元 */
        val startingAmount = findViewById<View>(R.id.layout_input_sum_min).findViewById<EditText>(R.id.et_value).text.trim()
        /** 递增竞价，单位元 */
        val range = findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).text.trim()


        /** 7天无条件退货 */
        val pro_return = if (switch7Day.isChecked) 1 else 0

        /** 包邮*/
        val pro_free_shipping = if (switchFreeShipping.isChecked) 1 else 0


        /** 假一赔三*/
        val pro_guaranteed_refund = if (switchGuaranteedRefund.isChecked) 1 else 0


        //----------------规格参数------------////

        goodsParameterList.forEach {

            // Options are cleared before serializing because the uploaded parameters must not
            // carry the option list; this mutates the shared list, so the options are gone for any
            // later use in this screen.
            it.optionsList = null

            // After a successful upload the server id lives in parameters_id, so it is copied into
            // pro_parameters_id, the field the submit body sends.
            it.pro_parameters_id = it.parameters_id//上传成功后id是这个字段
        }
        //上传的规格参数不能有选项列表字段
        val parameters = JsonUtils.toJson(goodsParameterList).replace("\"", "\\\"")
        Log.i("getGoodsDetails", "getGoodsDetails parametersList=" + parameters)


        val map = HttpBody.getBody()
                .add("proprice_type", propriceType)//拍卖,价格表 type
                //*********分类ID***************//
                .add("class_id", selectClassId)

                //2.***********店铺商品基本信息***********//
                .add("shop_id", AppData.getShopId())
                .add("pro_name", name)
                .add("pro_describe", describe)
                .add("pro_logo", logoSuccessUrl)
                .add("pro_appraisal_img", certificateAppraisalSuccessUrl)
                .add("pro_collection_img", certificateCollectionSuccessUrl)
                .add("pro_video", videoSuccessUrl)
                .add("pro_video_cover", videoCoverSuccessUrl)
                .add("pro_img", img)
                .add("pro_details", details)//图文详情
                //**********商品价格、交易属性**********//
                .add("pro_postage", if (switchFreeShipping.isChecked) "0" else postage)//邮费
                .add("pro_price", sum)
                .add("pro_stock", stock)
                .add("pro_sistribution_ratio", if (distributionRatio.textIsNotEmpty()) distributionRatio else "0")
                .add("pro_number", number)
                .add("pro_return", pro_return)
                .add("pro_free_shipping", pro_free_shipping)
                .add("pro_guaranteed_refund", pro_guaranteed_refund)
                .add("parametersList", parameters)//规格参数
                //****************拍卖相关信息****************//
                /** 开始日期 */
                .add("pro_time_start", pro_time_start)
                /** 结束日期 */
                .add("pro_time_end", pro_time_end)
                /**   起拍金额(底价)，单位元  */
                .add("pro_starting_amount", startingAmount)
                /**   最低保证金 */
                .add("pro_bond", bond)
                /** 递增竞价，单位元 */
                .add("pro_range", range)
                //*********第3级别分类***************//
                .add("class_id3", selectClassId3)
                .add("class_name3", selectClassName3)


        // This log runs before zt, the type-specific fields and the id are added, so it does not
        // show the final body.
        Log.i("getGoodsDetails", "getGoodsDetails 上传body=" + map.toJson())

        // zt is sent when adding; when editing it is only sent for zt == 2, and then as 0, so
        // saving an edit takes the goods off sale. Other edit submits leave zt out.
        if (mType == TYPE_OPERATE_ADD) {
            map.add("zt", zt)//商品状态信息
        } else if (mType == TYPE_OPERATE_EDIT && zt == 2) {//编辑时点击保存则是下架
            map.add("zt", 0)
        }
        // Type 1 adds the auto-accept flag and type 4 adds the sales count; other types send
        // neither.
        when (mGoodsPayTyp) {
            1 -> {
                /**自动接受最高出价*/
                val pro_stream_beat_up = if (switchAuto.isChecked) "1" else "0"
                map.add("pro_stream_beat_up", pro_stream_beat_up)
            }
            4 -> {
                map.add("pro_sales_num", proSalesNum)

            }
        }

        Logger.d("mGoodsPayTyp=$mGoodsPayTyp,mType=$mType,mGoodsId=$mGoodsId")


        var url = ""


        // The type picks the endpoint and, when editing, the id key: proauction_id for 1,
        // proprice_id for 2, proshare_id for 4. Adding sends no id.
        when (mGoodsPayTyp) {

            1 -> {//拍卖
                url = if (mType == TYPE_OPERATE_ADD) {

                    UrlConstant.BASE_URL + "bshop_addShopProauction.do"
                } else {

                    map.add("proauction_id", mGoodsId.toString())
                    UrlConstant.BASE_URL + "bshop_updateShopProauction.do"
                }
            }
            2 -> {//价格表
                url = if (mType == TYPE_OPERATE_ADD) {
                    UrlConstant.BASE_URL + "bshop_addShopProprice.do"
                } else {
                    map.add("proprice_id", mGoodsId.toString())
                    UrlConstant.BASE_URL + "bshop_updateShopProprice.do"
                }
            }
            4-> {//约拍
                url = if (mType == TYPE_OPERATE_ADD) {
                    // Adding type 4 goes to a bextension endpoint while updating it goes to a
                    // bshop one.
                    UrlConstant.BASE_URL + "bextension_addShopProshare.do"
                } else {
                    map.add("proshare_id", mGoodsId.toString())
                    UrlConstant.BASE_URL + "bshop_updateShopProshare.do"
                }
            }

        }

        // Any type other than 1, 2 or 4 leaves url empty; the button is enabled again and nothing
        // is sent.
        if (url.textIsEmpty()) {
            Logger.e("url is null")
            showToast("提交商品失败，没有该商品类型")
            setBtnE(true)
            return
        }
        val body = map.toJson()
        Logger.d(body)
        // The whole body goes as one form field, mapStr, holding the JSON text; the tag ties the
        // request to this activity so it can be cancelled by tag.
        OkGo.post<String>(url).tag(this).params("mapStr", body).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // The submit button was disabled in onClick, so every outcome here must enable it
                // again.
                setBtnE(true)
                hideLoadingDialog()
                val bean = JsonUtils.fromJson(response.body(), BaseBean::class.java)

                if (bean.isOK) {
                    // Only a successful submit caches the chosen class, which can preload the
                    // class on the next upload; null values are skipped rather than stored.
                    selectClassId?.let { SPUtils.setString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSID, it) }
                    selectClassName?.let { SPUtils.setString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSNAME, it) }
                    showToast(bean.info)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showToast(bean.info)

                }

            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                setBtnE(true)
                hideLoadingDialog()
                showToast("提交失败")
            }
        })
    }

    private var isShowImgDetailsUI = false

    override fun onClick(v: View?) {
        // A null view throws here; the listener expects a real view.
        val i = v!!.id
        when (i) {


    /**  提交商品 */
            R.id.btn_goods_submit -> {
                // The button is disabled before the permission check, so that branch keeps it
                // disabled unless showCallTipsDialog enables it.
                setBtnE(false)
                if (applyTypeCanDoit) {
                    onSubmit(1)
                } else {//没有权限
                    showCallTipsDialog()
                }

            }
        }
    }

    private var pro_time_start = ""
    private var pro_time_end = ""


}
