package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.selectAlbumFromVideoSelector
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.drarolix.lkhuimeiapp.visible

class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    private var adapter: GridImageAdapter? = null
    private var adapter2: GridImageAdapter? = null

    /**是否编辑模式*/
    private var mIsEdit = true
    /**视频*/
    protected var selectVideoList: ArrayList<LocalMedia> = arrayListOf()
    /**是否展示图文详情UI*/
    var isShowImgDetailsUI = false

    /**商品logo*/
    protected var selectLogoList: ArrayList<LocalMedia> = arrayListOf()
    /**评估证书*/
    protected var selectCertificateAppraisalList: ArrayList<LocalMedia> = arrayListOf()
    /**收藏证书*/
    protected var selectCertificateCollectionList: ArrayList<LocalMedia> = arrayListOf()

    //保存图片 URL
    private var imgSuccessUrlList = arrayListOf<String>()
    private var imgSuccessUrlList2 = arrayListOf<String>()
    //保存证书、logo 和视频 URL
    private var certificateAppraisalSuccessUrl = ""
    private var certificateCollectionSuccessUrl = ""
    private var logoSuccessUrl = ""
    private var videoSuccessUrl = ""
    private var videoCoverSuccessUrl = ""

    private var selectClassName3 = ""
    private var selectClassId3 = ""

    private val goodsParameterList :MutableList<GoodsParameterBean> = arrayListOf()

    var goodsClassList :MutableList<ClassBean> = arrayListOf()


    /**
     * @param type 0添加，1编辑
     */
    private var mType: Int = 0
    /**
     * 商品id
     */
    private var mGoodsId = 0
    var mGoodsPayTyp = 0

    //商品时间
    private var pro_time_start = ""
    private var pro_time_end = ""


    companion object {
        const val RESULT_CODE_PICTURE_LOGO =1002
        const val RESULT_CODE_PICTURE_VIDEO =1003
        const val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL =1004
        const val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION =1005

        private val TYPE_OPERATE_ADD  = 0
        private val TYPE_OPERATE_EDIT = 1
    }


    /**
     * 获取商品详情
     */
    private fun getGoodsDetails() {
        // The detail request sends the pay type alongside the id, so the same id can resolve
        // differently per type.
        val body =HttpBody.getBody()
            .add("types_pro",mGoodsPayTyp)
            .add("id",mGoodsId)
            .toJson()
        Log.i("getGoodsDetails","getGoodsDetails body=${body}")
        requestService(RetrofitManager.service.getShopManageDetails(body),{
            Log.i("getGoodsDetails","getGoodsDetails result=${JsonUtils.toJson(it)}")
            it?.map?.let {bean->
                propriceType = bean.proprice_type
                // Image-text details show unless proprice_type is exactly 1; pay type 4 always
                // shows them, whatever the price type.
                isShowImgDetailsUI = (propriceType !=1 || mGoodsPayTyp == 4)
                findViewById<LinearLayout>(R.id.layout_details).visible(isShowImgDetailsUI)
                //填充数据
                setGoodsUI(bean)
            }
        })
    }


    /**设置商品信息UI*/
    @SuppressLint("SetTextI18n", "SetTextI18n")
    private fun setGoodsUI(data: GoodsBean) {

        findViewById<EditText>(R.id.tv_describe).setText(data.pro_describe)
        findViewById<EditText>(R.id.et_name).setText(data.pro_name)
        imgSuccessUrlList.clear()
        imgSuccessUrlList.addAll(data.pro_img.fromJsonImgToStringList())
        // Server images are wrapped as LocalMedia so the grid adapter can show them next to newly
        // picked files. selectList is appended to, not cleared, so loading twice would duplicate
        // entries.
        imgSuccessUrlList.forEach {
            val m = LocalMedia()
            m.path = it
            selectList.add(m)
        }
        adapter?.notifyDataSetChanged()


        imgSuccessUrlList2.clear()
        imgSuccessUrlList2.addAll(data.pro_details.fromJsonImgToStringList())
        // Detail images feed selectList2 in the same way, and the same append-only caveat applies.
        imgSuccessUrlList2.forEach {
            val m = LocalMedia()
            m.path = it
            selectList2.add(m)
        }
        adapter2?.notifyDataSetChanged()

        // Logo and video are always added, even when empty. updateImage relies on its empty-path
        // check to show the placeholder for them.
        logoSuccessUrl = data.pro_logo
        LocalMedia().let {
            it.path = logoSuccessUrl
            selectLogoList.add(it)
        }

        videoSuccessUrl = data.pro_video
        videoCoverSuccessUrl = data.pro_video_cover
        LocalMedia().let {
            it.path = videoSuccessUrl
            it.originalPath = videoCoverSuccessUrl
            it.mimeType = "video"
            selectVideoList.add(it)
        }

        // Certificates are optional. An empty URL adds nothing, so the slot keeps its add
        // placeholder instead of an empty entry.
        if (data.pro_appraisal_img.textIsNotEmpty()) {
            certificateAppraisalSuccessUrl = data.pro_appraisal_img
            LocalMedia().let {
                it.path = certificateAppraisalSuccessUrl
                selectCertificateAppraisalList.add(it)
            }
        }

        if (data.pro_collection_img.textIsNotEmpty()) {
            certificateCollectionSuccessUrl = data.pro_collection_img
            LocalMedia().let {
                it.path = certificateCollectionSuccessUrl
                selectCertificateCollectionList.add(it)
            }
        }

        // These must run after the lists above are filled, because updateImage reads element 0 of
        // each list to decide between preview and placeholder.
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)

        findViewById<View>(R.id.layout_input_postage).setEditValuer(data.pro_postage)
        findViewById<View>(R.id.layout_input_sum).setEditValuer(data.pro_price)
        findViewById<View>(R.id.layout_input_stock).setEditValuer(data.pro_stock.toString())
        findViewById<View>(R.id.layout_input_scale).setEditValuer(data.pro_sistribution_ratio)
        findViewById<View>(R.id.layout_input_number).setEditValuer(data.pro_number)

        findViewById<View>(R.id.layout_input_sum_ensure).setEditValuer(data.pro_bond)
        findViewById<View>(R.id.layout_input_sum_min).setEditValuer(data.pro_starting_amount)
        findViewById<View>(R.id.layout_input_sum_add).setEditValuer(data.pro_range)

        // Pay type 4 shows pro_num in the sales-count field. Every other type shows pro_sales_num.
        if (mGoodsPayTyp == 4){
            findViewById<View>(R.id.layout_input_pro_sales_num).setEditValuer(data.pro_num.toString())

        }else{
            findViewById<View>(R.id.layout_input_pro_sales_num).setEditValuer(data.pro_sales_num.toString())
        }

        Logger.d("pro_return=${data.pro_return}  pro_free_shipping=${data.pro_free_shipping}   pro_guaranteed_refund=${data.pro_guaranteed_refund}")
        //0表示不支持7天无理由，1支持
        switch7Day.isChecked = ("1" == data.pro_return)
        //0卖家自家配送，1包邮
        switchFreeShipping.isChecked = ("1" == data.pro_free_shipping)
        //0不标识，1标识
        switchGuaranteedRefund.isChecked = ("1" == data.pro_guaranteed_refund)

        // Each switch is on only for the exact string "1". Any other value, including empty,
        // leaves it off.
        switchAuto.isChecked = ("1" == data.pro_stream_beat_up)

        //商品参数
        goodsParameterList.clear()
        // An empty parameter list still clears earlier values, but the field keeps its default
        // text instead of showing it as set.
        goodsParameterList.addAll(data.parametersList)
        if(!data.parametersList.isNullOrEmpty()){
            findViewById<View>(R.id.layout_input_parameter).findViewById<TextView>(R.id.tv_value).text="已设置"
        }

        setClassId(data.class_id, data.class_name)

        //时间
        pro_time_start =data.pro_time_start
        findViewById<View>(R.id.layout_input_start_time).setEditTVValuer(pro_time_start)
        pro_time_end =data.pro_time_end
        findViewById<View>(R.id.layout_input_end_time).setEditTVValuer(pro_time_end)

        selectClassId3 = data.class_id3
        selectClassName3 = data.class_name3

        // Buttons show only for add or edit. In edit mode they are relabelled to save and list for
        // sale.
        findViewById<LinearLayout>(R.id.layout_btn).visible(mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT)
        if(mType == TYPE_OPERATE_EDIT){
            findViewById<TextView>(R.id.btn_save).setText("保存")
            findViewById<TextView>(R.id.btn_add).setText("上架")
        }
        Logger.d("设置完成")
    }

    /**
     * Fills the EditText with id et_value inside an input row layout. This assumes every row
     * passed here contains that id.
     */
    private fun View.setEditValuer(s :String){
        findViewById<EditText>(R.id.et_value).setText(s)
    }

    /**
     * Same as setEditValuer, but for rows whose value is the TextView with id tv_value, such as
     * the time pickers.
     */
    private fun View.setEditTVValuer(s :String){
        findViewById<TextView>(R.id.tv_value).setText(s)
    }

    /**
     * 更新UI，logo，收藏证书，评估证书,视频
     */
    private fun updateImage(requestCode : Int) {
        // Any code other than logo or the two certificates falls through to the video layout. The
        // list chosen below uses the same fallback, so the two always match.
        val layout = when(requestCode){
            RESULT_CODE_PICTURE_LOGO ->findViewById<View>(R.id.layout_logo)
            RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL ->findViewById<View>(R.id.layout_certificate_appraisal)
            RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION ->findViewById<View>(R.id.layout_certificate_collection)
            else ->findViewById<View>(R.id.layout_video)
        }
        val helper = BaseViewHolder(layout)
        val list = when(requestCode){
            RESULT_CODE_PICTURE_LOGO ->selectLogoList
            RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL ->selectCertificateAppraisalList
            RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION ->selectCertificateCollectionList
            else ->selectVideoList
        }

        // An entry with an empty path counts as no selection, so the add placeholder shows.
        // setGoodsUI adds logo and video entries even when the server URLs are empty, and this
        // check keeps those from being drawn as real media.
        if (!list.listIsEmpty() && !TextUtils.isEmpty(list[0]?.path)) {
            if (requestCode ==RESULT_CODE_PICTURE_VIDEO){
                // Video entries carry the cover URL in originalPath (set in setGoodsUI), so the
                // thumbnail comes from the cover, not the video path.
                helper.loadImageFillet(R.id.fiv, list[0].originalPath,4)
            }else{
                helper.loadImageFillet(R.id.fiv, list[0].path,4)
            }

            helper.setVisible(R.id.ll_del,mIsEdit)
                .setOnClickListener(R.id.ll_del) {
                    // Only the first entry is ever shown or removed. Redrawing right after removal
                    // flips the slot back to the add placeholder once the list is empty.
                    list.removeAt(0)
                    updateImage(requestCode)
                }.setOnClickListener {
                    previewImage(list,0)
                }

        } else {
            helper
                .setImageResource(R.id.fiv, R.drawable.ic_picture_add)
                .setVisible(R.id.ll_del,false)
                .setOnClickListener {
                    if (requestCode == RESULT_CODE_PICTURE_LOGO) {
                        //单选图片
                        selectPhotoFromPictureSelector(mContext, selectLogoList, RESULT_CODE_PICTURE_LOGO)
                    }else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
                        selectPhotoFromPictureSelector(mContext, selectCertificateAppraisalList, RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
                    }else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION) {
                        selectPhotoFromPictureSelector(mContext, selectCertificateCollectionList, RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
                    } else {
                        //选择视频
                        selectAlbumFromVideoSelector(mContext, selectVideoList, RESULT_CODE_PICTURE_VIDEO)
                    }
                }
        }

    }


    /**
     * Built lazily, so the dialog captures goodsClassList and selectClassId as they are on first
     * show. Later reloads of the list only reach it if the dialog holds the same list instance.
     */
    private val goodsTypeDialog2 by lazy { GoodsTypeDialog(mContext2, goodsClassList, selectClassId,2) }

    private  fun showGoodsTypeDialog(){
        // Categories are fetched only once. Later calls reuse the cached list and any earlier
        // isSelect marks.
        if(goodsClassList.isEmpty()){
            requestService(RetrofitManager.service.getGoodsClass(HttpBody.getBody().toJson()),{
                goodsClassList.clear()
                // Assumes a non-null response. A null result throws here.
                goodsClassList.addAll(it!!.oneclass)

                // Second-level classes are pre-marked to match selectClassId, so the dialog opens
                // with the current category checked.
                goodsClassList.forEach { item ->
                    item.twoclass.forEach {
                        if (it.class_id ==selectClassId){
                            it.isSelect =true
                        }
                    }
                }
                goodsTypeDialog2?.show()
            })
        }else{
            goodsTypeDialog2?.show()
        }

    }

}
