/*
 * Drives one screen for publishing, re-editing or viewing a customized goods item, and chooses its
 * behavior from the type and id passed in through start. In edit and details modes, start fetches
 * the saved item and setGoodsUI copies its fields into the views and the media lists; in details
 * mode setEdit turns the inputs off. Each media slot has a LocalMedia list that the picture
 * selector refills through onActivityResult, and updateImage or the grid adapters draw it.
 * Submitting runs checkSubmit first. uploadFileToWeb then turns local files into remote URLs on a
 * background thread, and onSubmit posts the form with those URLs and finishes with RESULT_OK.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_CLASS_ID
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_CLASS_NAME
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_DATA
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_ID
import com.drarolix.lkhuimeiapp.Constants.Companion.BUNDLE_TYPE
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setInputType
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessManage
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassOneBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsAutorBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.HttpUtils
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.selectAlbumFromVideoSelector
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import kotlinx.android.synthetic.main.activity_goods_customized.*

import java.io.File
import java.util.Calendar

/**
 * 发布定制新品
 * 编辑定制
 */
class EditGoodsCustomizedActivity: BaseActivity() , View.OnClickListener{

    /**
     * Operation types passed through BUNDLE_TYPE. initData derives mIsEdit from them, and onSubmit
     * picks the endpoint from them.
     */
    companion object {
        val TYPE_OPERATE_ADD = 0//发布
        val TYPE_OPERATE_EDIT = 1//重新编辑
        val TYPE_OPERATE_DETAILS = 2//查看详情


        /**
         * Request codes for the pickers and sub-screens. onActivityResult routes results by them,
         * and updateImage uses the four single-image codes to pick its slot; it treats any other
         * code as the video slot.
         */
        val RESULT_CODE_PICTURE_VIDEO = 123
        val RESULT_CODE_PICTURE = 124
        val RESULT_CODE_PICTURE_LOGO = 125
        val RESULT_CODE_GOODS_AUTOR = 127//作者信息
        val RESULT_CODE_GOODS_PARAMETER = 126
        val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 130//鉴定证书
        val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 131//收藏证书
        /**
         * Puts the operation type and goods id into the intent. mId defaults to 0, which suits an
         * add, while edit and details need a real id for getGoodsDetails.
         */
        fun start(context: Context, mType :Int, mId: Int = 0 ) {
            context.startActivity(Intent(context, EditGoodsCustomizedActivity::class.java).apply {
                putExtra(BUNDLE_TYPE,mType)
                putExtra(BUNDLE_ID,mId)

            })
        }
    }


    private var mPictureParameterStyle: PictureParameterStyle? = null


    /**
     * Bound in initView from the switch_item child of each switch row. Reading them before
     * initView runs throws, because they are lateinit.
     */
    lateinit var switch7Day: Switch
    lateinit var switchFreeShipping: Switch
    lateinit var switchGuaranteedRefund: Switch

    /**
     * Set only from the intent in initData. Most UI choices read it or mIsEdit.
     */
    var mType: Int = TYPE_OPERATE_ADD //0=发布 1=编辑 2=查看详情
    /**
     * True in add and edit mode, false in details mode. It drives setEdit, the delete badges in
     * updateImage and the delete button in the preview.
     */
    var mIsEdit: Boolean =true
    /**
     * Goods id from the intent. It is sent as id when loading details and as procustomized_id when
     * submitting, so an add sends 0.
     */
    var mGoodsId: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_goods_customized
    }

    override fun initData() {

        // Missing extras fall back to add mode with id 0.
        mType = intent.getIntExtra(BUNDLE_TYPE,TYPE_OPERATE_ADD)
        mGoodsId = intent.getIntExtra(BUNDLE_ID, 0)
        mIsEdit = mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT

    }

    /**
     * Turns editing on or off for both grids and the inputs. The adapter calls do nothing until
     * initPhoto has created the adapters, which is why initView calls this last.
     */
    private fun setEdit(isEdit:Boolean) {
        adapter?.setEnabled(isEdit)
        adapter2?.setEnabled(isEdit)
        et_name.setEnabled(isEdit)
        tv_describe.setEnabled(isEdit)
        layout_input_type.setEnabled(isEdit)//选择分类
        layout_input_end_time.setEnabled(isEdit)//截止时间
        layout_input_pro_production_cycle.setEnabled(isEdit)//预计发货时间
        // Each input row is an included layout whose editable field has the id et_value, so the
        // row is found first and then its EditText.
        layout_input_postage.findViewById<EditText>(R.id.et_value).setEnabled(isEdit)//邮费
        layout_input_sum.findViewById<EditText>(R.id.et_value).setEnabled(isEdit)//售价
        layout_input_pro_market_price.findViewById<EditText>(R.id.et_value).setEnabled(isEdit)//市场价
        layout_input_number.findViewById<EditText>(R.id.et_value).setEnabled(isEdit)//商品编号
        layout_input_pro_high_nums.findViewById<EditText>(R.id.et_value).setEnabled(isEdit)//最高定制件数
        // Switch rows expose their toggle under the id switch_item.
        layout_sw_return.findViewById<View>(R.id.switch_item).setEnabled(isEdit)
        layout_sw_free_shipping.findViewById<View>(R.id.switch_item).setEnabled(isEdit)
        layout_sw_guaranteed_refund.findViewById<View>(R.id.switch_item).setEnabled(isEdit)
    }
    /**
     * Sets up every included row through a short-lived BaseViewHolder, which only wraps the row
     * view so its chained setters can be used. The title is the same in all modes, while the
     * button reads 发布 only for an add.
     */
    override fun initView() {


        setTitle("发布定制")
        btn_add.text =  if( mType == TYPE_OPERATE_ADD ) "发布" else "保存"

        // Runs first so the image slots and grid adapters exist before setEdit runs at the end.
        initPhoto()

        // Updates the counter after each edit; for example, 12 characters shows as 12/250. The 250
        // is only text in this counter.
        tv_describe.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                tv_describe_length.setText("${tv_describe.length()}/250")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Picker-style rows hide et_value and show tv_value as a tappable label. Their clicks go
        // to onClick, because this activity is the listener.
        layout_input_type.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "选择分类")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "请选择分类")
                .setOnClickListener(this)
        }
        layout_input_parameter.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "设置参数")
                .setText(R.id.tv_value, "请设置参数")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setEnabled(R.id.et_value,false)
                .setOnClickListener(this)
        }

        // Numeric rows allow decimals. The postage row hides its divider and is shown only while
        // free shipping is off.
        layout_input_postage.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "邮费")
                .setHint(R.id.et_value,"请设置邮费")
                .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setGone(R.id.line, true)
        }
        layout_input_sum.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "售价")
                .setHint(R.id.et_value,"请设置金额")
                .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
        layout_input_pro_market_price.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "市场价")
                .setHint(R.id.et_value,"请设置金额")
                .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
        // Its hint marks it as optional, and checkSubmit never checks it.
        layout_input_number.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "商品编号")
                .setHint(R.id.et_value,"非必填")
        }
        // Switch rows hide their description text and show only the title and toggle.
        layout_sw_return.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "七天无理由退换")
                .setGone(R.id.tv_describe, true)
        }
        layout_sw_free_shipping.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "包邮")
                .setGone(R.id.tv_describe, true)
        }
        layout_sw_guaranteed_refund.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "包退")
                .setGone(R.id.tv_describe, true)
        }

        // The return switch is reached by id from the activity's views, the other two through
        // their row views; both paths lead to the switch_item child.
        switch7Day = findViewById<View>(R.id.layout_sw_return).findViewById(R.id.switch_item)
        switchFreeShipping = layout_sw_free_shipping.findViewById(R.id.switch_item)
        switchGuaranteedRefund = layout_sw_guaranteed_refund.findViewById(R.id.switch_item)

        switch7Day.setTrackResource(R.drawable.switch_custom_track_selector_green)
        switchFreeShipping.setTrackResource(R.drawable.switch_custom_track_selector_green)
        switchGuaranteedRefund.setTrackResource(R.drawable.switch_custom_track_selector_green)
        // Hides postage while free shipping is on. In that state onSubmit sends postage as 0 and
        // checkSubmit skips the postage field.
        switchFreeShipping.setOnCheckedChangeListener { _, isChecked ->
            layout_input_postage.visible(!isChecked)
        }

        // Defaults for a new item. They are set after the listener above so that a change here
        // also updates the postage row, and setGoodsUI overwrites them when a saved item loads.
        switch7Day.isChecked = true
        switchFreeShipping.isChecked = true
        switchGuaranteedRefund.isChecked = true

        btn_add.setOnClickListener(this)

        //定制
        layout_pro_low_nums.let {
            // Count fields accept digits only, with no decimal point.
            BaseViewHolder(it)
                .setText(R.id.tv_title, "最低定制件数")
                .setHint(R.id.et_value,"请设置")
                .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER)
        }
        layout_input_pro_high_nums.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "最高定制件数")
                .setHint(R.id.et_value,"请设置")
                .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER)
        }
        // Tapping opens the date picker and then the time picker; onClick limits the date to seven
        // days ahead.
        layout_input_end_time.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "截止时间")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "最多七天")
                .setOnClickListener(this)
        }
        // Picked with no upper date limit, and checkSubmit does not require it.
        layout_input_pro_production_cycle.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "预估发货时间")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "请选择")
                .setOnClickListener(this)
        }
        // Opens the maker-info screen, whose result comes back under RESULT_CODE_GOODS_AUTOR.
        layout_input_customized_info.let {
            BaseViewHolder(it)
                .setText(R.id.tv_title, "制作者信息")
                .setText(R.id.tv_value, "请设置")
                .setVisible(R.id.et_value, false)
                .setVisible(R.id.tv_value, true)
                .setEnabled(R.id.et_value,false)
                .setOnClickListener(this)
        }
        setEdit(mIsEdit)
    }

    /**
     * Only edit and details modes load a saved item; add mode starts from the defaults set in
     * initView.
     */
    override fun start() {

        when(mType){
            TYPE_OPERATE_EDIT -> {
                getGoodsDetails()
            }
            TYPE_OPERATE_DETAILS->{
                getGoodsDetails()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 获取商品详情
     */
    private fun getGoodsDetails() {
        // Per the inline note, types_pro 3 marks the request as a customized item.
        val requestMap = HttpBody.getBody()
            .add("id",mGoodsId)
            .add("types_pro",3)//定制商品
            .toJson()
        // The callback gets a BusinessManage and passes its map field to setGoodsUI. A null
        // response or a null map leaves the screen unchanged.
        requestService(
            RetrofitManager.getService().getShopManageDetails(requestMap),
            { it: BusinessManage? ->
                it?.map?.let {
                    setGoodsUI(it)
                }
            })
    }
    /**
     * Copies a loaded item into the views and the state. The image lists are rebuilt from the
     * stored remote URLs as LocalMedia paths, so uploadPhotos later keeps those http paths as they
     * are instead of uploading them again.
     */
    private fun setGoodsUI(data: GoodsBean) {
        tv_describe.setText(data.pro_describe)
        et_name.setText(data.pro_name)

        // Only the URL lists are cleared here; the LocalMedia entries are appended to selectList
        // and selectList2.
        imgSuccessUrlList.clear()
        imgSuccessUrlList.addAll(fromJsonImgToStringList(data.pro_img))
        imgSuccessUrlList.forEach {
            val t = LocalMedia()
            t.setPath(it)
            selectList.add(t)
        }
        adapter?.notifyDataSetChanged()


        imgSuccessUrlList2.clear()
        imgSuccessUrlList2.addAll(fromJsonImgToStringList(data.pro_details))
        imgSuccessUrlList2.forEach {
            val t = LocalMedia()
            t.setPath(it)
            selectList2.add(t)
        }
        adapter2?.notifyDataSetChanged()

        // The cover is always added. The video and the certificates are added only when their
        // stored value is not empty.
        logoSuccessUrl = data.pro_logo
        val t = LocalMedia()
        t.setPath(logoSuccessUrl)
        selectLogoList.add(t)

        if (textIsNotEmpty(data.pro_video)) {
            // The video slot shows the cover URL, while videoSuccessUrl keeps the video itself.
            // uploadVideo returns these two stored values when it is given an http path.
            videoSuccessUrl = data.pro_video
            videoCoverSuccessUrl = data.pro_video_cover
            val t = LocalMedia()
            t.setPath(videoCoverSuccessUrl)
            selectVideoList.add(t)
            updateImage(RESULT_CODE_PICTURE_VIDEO)
        }
        if (textIsNotEmpty(data.pro_appraisal_img)) {
            certificateAppraisalSuccessUrl = data.pro_appraisal_img
            val t = LocalMedia()
            t.setPath(certificateAppraisalSuccessUrl)
            selectCertificateAppraisalList.add(t)
        }
        if (textIsNotEmpty(data.pro_collection_img)) {
            certificateCollectionSuccessUrl = data.pro_collection_img
            val t = LocalMedia()
            t.setPath(certificateCollectionSuccessUrl)
            selectCertificateCollectionList.add(t)

        }
        // Redraws the four single-image slots from the lists filled above.
        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)

        // Each value goes straight into its row's et_value field as text.
        setEditValuer(layout_input_postage,"${data.pro_postage}")//邮费
        setEditValuer(layout_input_sum,"${data.pro_price}")//售价
        setEditValuer(layout_input_pro_market_price,"${data.pro_market_price}")//市场价
        setEditValuer(layout_input_number,"${data.pro_number}")//商品编号
        setEditValuer(layout_input_pro_high_nums, data.pro_high_nums.toString())//最高定制件数
        setEditValuer(layout_pro_low_nums, data.pro_low_nums.toString())//最低定制件数
        layout_input_customized_info.findViewById<TextView>(R.id.tv_value).setText("已设置")//制作者信息
        Logger.d("pro_return=${data.pro_return}  pro_free_shipping=${data.pro_free_shipping}   pro_guaranteed_refund=${data.pro_guaranteed_refund}")

        // The server sends these flags as strings, and only "1" turns a switch on; any other
        // value, null included, leaves it off. onSubmit sends them back as 1 or 0. Setting
        // switchFreeShipping here also runs its listener, which shows or hides postage.
        switch7Day.isChecked = "1" == data.pro_return
        switchFreeShipping.isChecked = "1" == data.pro_free_shipping
        switchGuaranteedRefund.isChecked = "1" == data.pro_guaranteed_refund


        // The parameter list is replaced, and its row is marked as set.
        goodsParameterList.clear()
        goodsParameterList.addAll(data.parametersList)
        layout_input_parameter.findViewById<TextView>(R.id.tv_value).setText("已设置")

        // Stores the class id for checkSubmit and the parameter screen, and shows the class name.
        setClassId(data.class_id,data.class_name)

        // Both time strings are kept as the server sent them and are not parsed again.
        pro_time_end = data.pro_time_end
        setEditTVValuer(layout_input_end_time,pro_time_end)
        pro_production_cycle = data.pro_production_cycle
        setEditTVValuer(layout_input_pro_production_cycle,pro_production_cycle)



        // Rebuilds the maker data. The certificate URLs are kept as a plain list and also encoded
        // again as escaped JSON, the same form onSubmit sends in pro_industry_certificate.
        val mImageStringList: ArrayList<String> = arrayListOf()
        val imageList: MutableList<ImgBean> =mutableListOf()

        //pro_industry_certificate 从业证书
        if (textIsNotEmpty(data.pro_industry_certificate)){
            mImageStringList.addAll(fromJsonImgToStringList(data.pro_industry_certificate))
            mImageStringList.forEach {
                imageList.add(ImgBean(it))
            }
        }
        val proUsersName = data.pro_users_name
        val proUsersAges = data.pro_users_ages
        val proUsersSynopsis = data.pro_users_synopsis
        // Each double quote gets a backslash in front of it, so the JSON array can travel as a
        // string inside the outer JSON body. onSubmit encodes the image lists the same way.
        val pro_industry_certificate = JsonUtils.toJson(imageList).replace("\"", "\\\"")
        goodsAutorBean = GoodsAutorBean(proUsersName,proUsersAges,proUsersSynopsis,pro_industry_certificate,mImageStringList)


        // Third-level class of the item. It is passed to the parameter screen and sent back on
        // submit.
        selectClassId3 = data.class_id3
        selectClassName3 = data.class_name3

        // The button bar is shown only for add and edit, so details mode offers no submit.
        layout_btn.visible(mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT)

        Logger.d("设置完成")
    }


    /**
     * Writes into a row's EditText; the row must contain an et_value child.
     */
    private fun setEditValuer(view: View,value:String) {
        view.findViewById<EditText>(R.id.et_value).setText(value)
    }
    private fun setEditTVValuer(view: View,value:String?) {
        view.findViewById<TextView>(R.id.tv_value).setText(value)
    }
    /**
     * Draws one single-image slot. The request code picks both the view and the list, and any code
     * not named here falls back to the video slot. Only the first list entry is shown. Tapping it
     * previews that list, and its delete badge, shown only when editing is allowed, removes the
     * entry and redraws the slot so the add button returns.
     */
    private fun updateImage(requestCode: Int) {
        val v = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            findViewById<View>(R.id.layout_logo)
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
            findViewById<View>(R.id.layout_certificate_appraisal)
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION) {
            findViewById<View>(R.id.layout_certificate_collection)
        } else {
            findViewById<View>(R.id.layout_video)
        }
        val holder = BaseViewHolder(v)
        val list: ArrayList<LocalMedia> = if (requestCode == RESULT_CODE_PICTURE_LOGO) {
            this.selectLogoList
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
            this.selectCertificateAppraisalList
        } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION) {
            this.selectCertificateCollectionList
        } else {
            this.selectVideoList
        }
        if (listIsNotEmpty(list)){
            // A null first path skips to the add-button branch below.
            list[0].getPath()?.let {
                holder.loadImageFillet(R.id.fiv, it, 4)
                    .setVisible(R.id.ll_del,mIsEdit)
                    .setOnClickListener(R.id.ll_del){
                        list.removeAt(0)
                        updateImage(requestCode)
                    }
                    .setOnClickListener {
                        previewImage(list,0)
                    }
                // Returns so that the add-button setup below does not replace the thumbnail's
                // listeners.
                return
            }

        }
        //没有图片或路径为空时显示添加按钮
        holder
            .setImageResource(R.id.fiv, R.drawable.ic_picture_add)
            .setVisible(R.id.ll_del,false)
            .setOnClickListener {
                // The picker fills the chosen list and reports back to onActivityResult under the
                // same code, which calls updateImage again.
                if (requestCode == RESULT_CODE_PICTURE_LOGO) {
                    selectPhotoFromPictureSelector(mContext as Activity, this.selectLogoList, RESULT_CODE_PICTURE_LOGO)
                } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL) {
                    selectPhotoFromPictureSelector(mContext as Activity, this.selectCertificateAppraisalList, RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
                } else if (requestCode == RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION) {
                    selectPhotoFromPictureSelector(mContext as Activity, this.selectCertificateCollectionList, RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
                } else {
                    selectAlbumFromVideoSelector(mContext as Activity, this.selectVideoList, RESULT_CODE_PICTURE_VIDEO)
                }
            }

    }

    var goodsTypeDialog: GoodsTypeDialog? = null

    /**
     * Loaded once from the server and kept; later taps reuse it.
     */
    var goodsClassList: MutableList<ClassBean> =mutableListOf()
    /**
     * Fetches the class tree only while the cached list is empty and then shows the dialog. On
     * later taps it shows the dialog at once.
     */
    private fun showGoodsTypeDialog() {
        if (goodsClassList.isNullOrEmpty()){
            val requestMap = HttpBody.getBody()
                .toJson()
            requestService(
                RetrofitManager.getService().getGoodsClass(requestMap),
                { it: ClassOneBean? ->
                    goodsClassList.clear()
                    goodsClassList.addAll(it!!.oneclass)
                    getGoodsTypeDialog2().show()
                })
        }else{
            getGoodsTypeDialog2().show()
        }

    }

    /**
     * Creates the dialog only on first use. Choosing a class stores its id and name through
     * setClassId.
     */
    private fun getGoodsTypeDialog2(): GoodsTypeDialog {
        if (goodsTypeDialog == null) {
            goodsTypeDialog = GoodsTypeDialog(mContext, goodsClassList)
            goodsTypeDialog?.setOnTypeSelectListener { item: ClassBean, onePosition: Int, twoPosition: Int ->
                setClassId(item.class_id,item.class_name)
                Logger.d("onePosition=$onePosition  twoPosition=$twoPosition  item=$item")
            }
        }
        return goodsTypeDialog!!
    }


    var mGoodsPropriceTypeDialog: BottomListSelectDialog? = null
    private fun showGoodsPropriceTypeDialog() {
        getGoodsPropriceTypeDialog2().show()
    }

    private fun getGoodsPropriceTypeDialog2(): BottomListSelectDialog {
        if (mGoodsPropriceTypeDialog == null) {
            mGoodsPropriceTypeDialog = BottomListSelectDialog(mContext, arrayListOf(""))
        }
        return mGoodsPropriceTypeDialog!!
    }

    /**
     * Null or empty means no class has been chosen, and both checkSubmit and the parameter row
     * stop on that.
     */
    var selectClassId: String? = "" //分类id

    private fun setClassId(classId: String?, className: String?) {
        selectClassId = classId
        layout_input_type.findViewById<TextView>(R.id.tv_value).setText(className)
    }


    /**
     * Click router for the rows set up in initView and for the submit button.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.layout_input_customized_info -> {
                GoodsAutorActivity.start(mContext,goodsAutorBean, RESULT_CODE_GOODS_AUTOR)
            }
            R.id.layout_input_end_time-> {//选择截止时间
                // The max date is now plus 7*24*60*60*1000 = 604800000 ms, which is seven days;
                // this product still fits in an Int before it is added to the Long.
                getTime({
                    pro_time_end = it
                    layout_input_end_time.findViewById<TextView>(R.id.tv_value).setText(it)
                }, (System.currentTimeMillis() + 7*24*60*60*1000))
            }
            R.id.layout_input_pro_production_cycle-> {//选择预计发货时间
                // No max date is passed, so the default of 0 leaves the date picker without an
                // upper limit.
                getTime({
                    pro_production_cycle = it
                    layout_input_pro_production_cycle.findViewById<TextView>(R.id.tv_value).setText(it)
                })
            }

            R.id.layout_input_type -> {
                showGoodsTypeDialog()
            }
            R.id.btn_add -> {
                // checkSubmit shows a toast for the first missing field and stops there. Only a
                // full pass starts the upload and disables the button behind a loading dialog.
                if (checkSubmit(true)){
                    // Stored for onSubmit, which receives it through uploadFileSuccess.
                    mSubmitZt = 2
                    uploadFileToWeb()
                    setBtnE(false)
                }
            }

            R.id.layout_input_parameter -> {
                // The parameter screen needs a class id, so a class must be chosen first. Its
                // result comes back with the parameter list and the third-level class.
                if (textIsEmpty(selectClassId)){
                    showToast(this,"请选择分类")
                }else{
                    GoodsParameterActivity.start(mContext,mType,selectClassId!!,selectClassId3,selectClassName3, goodsParameterList as? ArrayList<GoodsParameterBean>, GoodsEditActivity.RESULT_CODE_GOODS_PARAMETER)
                }
            }
            else -> {
            }
        }
    }


    /**
     * Grid adapters for the carousel and detail images. operationAdapter remembers which grid
     * opened the last preview, so the preview-delete broadcast knows which list to change.
     */
    protected var adapter: GridImageAdapter? = null
    protected var adapter2: GridImageAdapter? = null
    protected var operationAdapter: GridImageAdapter? = null
    /**
     * Set by uploadFileToWeb: true after a certificate uploads, false when that slot is empty.
     */
    var mIsUpLoadCertificateAppraisal: Boolean = false//是否上传了鉴定证书
    var mIsUpLoadCertificateCollection: Boolean = false//是否上传了收藏证书

    /**
     * Picker results for each media slot. onActivityResult replaces these list objects, so the
     * grid adapters are given the new list through setList.
     */
    protected var selectList: ArrayList<LocalMedia> = java.util.ArrayList()
    protected var selectList2: ArrayList<LocalMedia> = java.util.ArrayList()
    protected var selectVideoList: ArrayList<LocalMedia> = java.util.ArrayList()

    protected var selectLogoList: ArrayList<LocalMedia> = java.util.ArrayList()
    protected var selectCertificateAppraisalList: ArrayList<LocalMedia> = java.util.ArrayList()
    protected var selectCertificateCollectionList: ArrayList<LocalMedia> = java.util.ArrayList()

    /**
     * Remote URLs filled by uploadFileToWeb or by setGoodsUI, and read by onSubmit.
     */
    var certificateAppraisalSuccessUrl: String? = ""//鉴定证书图片成功的地址
    var certificateCollectionSuccessUrl: String? = ""//收藏证书图片成功的地址
    var imgSuccessUrlList2: ArrayList<String> = java.util.ArrayList()//详情图上传成功的地址
    var imgSuccessUrlList: ArrayList<String> = java.util.ArrayList()//轮番图上传成功的地址
    var logoSuccessUrl: String? = ""//logo上传成功的地址
    var videoSuccessUrl: String? = ""//视频上传成功的地址
    var videoCoverSuccessUrl: String? = ""//视频封面上传成功的地址

    /**
     * Set to 2 on submit and passed to onSubmit.
     */
    var mSubmitZt: Int = 0 //提交发布状态
    var selectClassId3: String? = ""
    var selectClassName3: String? = ""
    /**
     * Parameters from the parameter screen or from the loaded item. onSubmit changes its entries
     * before encoding them.
     */
    val goodsParameterList: MutableList<GoodsParameterBean> = mutableListOf()
    /**
     * Picked date-time strings. checkSubmit requires the end time but not the production cycle.
     */
    var pro_time_end :String? =""
    var pro_production_cycle :String? =""
    //制作者信息
    var goodsAutorBean: GoodsAutorBean? = null

    /**
     * Sets up all image areas. It draws the four single-image slots and sizes them as grid cells,
     * then builds the two grids. It clears the picture cache or asks for storage permission, and
     * registers the preview-delete receiver that onDestroy unregisters.
     */
    private fun initPhoto() {

        this@EditGoodsCustomizedActivity.updateImage(RESULT_CODE_PICTURE_LOGO)
        this@EditGoodsCustomizedActivity.updateImage(RESULT_CODE_PICTURE_VIDEO)
        this@EditGoodsCustomizedActivity.updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        this@EditGoodsCustomizedActivity.updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)

        // Four cells fit per row, with a 14dp margin on each side and 4dp between cells, so
        // itemWidth = (screen - 2*margin - 3*padding)/4. If dp2px gives 42 and 12 on a 1080px
        // screen, that is (1080 - 120)/4 = 240px.
        val margin = dp2px(14f)
        val padding = dp2px(4f)
        val totalSize = margin * 2 + padding * 3

        val itemWidth = (DisplayManager.getScreenWidth()!! - totalSize) / 4//网格显示规则
        Logger.d("itemWidth=" + itemWidth)
        // One params object is shared by the four slots, so each gets the same square size and the
        // same left and top margin.
        val itemParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
        itemParams.leftMargin = margin
        itemParams.topMargin = margin
        layout_logo.setLayoutParams(itemParams)
        layout_video.setLayoutParams(itemParams)
        layout_certificate_appraisal.setLayoutParams(itemParams)
        layout_certificate_collection.setLayoutParams(itemParams)
        //轮番图
        val manager = FullyGridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        // Four columns with a spacing of 10, matching the span count given to the adapter.
        mRecyclerView.addItemDecoration(
            GridItemDecoration(
                4,
                10
            )
        )

        mRecyclerView.setLayoutManager(manager)

        // Adds go through onAddPicClick, which allows up to 6 carousel images.
        adapter = GridImageAdapter(mContext,
            GridImageAdapter.OnAddPicClickListener { onAddPicClick() })

        adapter?.setSpanCount(4)
        adapter?.setList(selectList)
        adapter?.setSelectMax(6)
        mRecyclerView.setAdapter(adapter)
        adapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Recorded before the preview opens, so a delete inside the preview changes this
                // grid's list.
                operationAdapter = adapter
                previewImage(selectList, position)
            }
        })

        //详情图
        val manager2 = FullyGridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        mRecyclerView2.addItemDecoration(
            GridItemDecoration(
                4,
                10
            )
        )
        mRecyclerView2.setLayoutManager(manager2)

        adapter2 = GridImageAdapter(mContext,
            GridImageAdapter.OnAddPicClickListener {
                // Detail images allow up to 8. The result comes back under
                // GoodsEditActivity.RESULT_CODE_PICTURE_2, which onActivityResult matches.
                selectPictuteFromPictureSelector(this, selectList2, 8, 1, GoodsEditActivity.RESULT_CODE_PICTURE_2)
            })

        adapter2?.setSpanCount(4)
        adapter2?.setList(selectList2)
        adapter2?.setSelectMax(8)
        mRecyclerView2.setAdapter(adapter2)
        adapter2?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                operationAdapter = adapter2
                previewImage(selectList2, position)


            }
        });



        // With storage permission, the selector's image cache is deleted; without it, the
        // permission is requested with code 0x01 and the cache is left alone.
        if (PermissionChecker.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage())
        } else {
            PermissionChecker.requestPermissions(
                this,
                arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE"),
                0x01
            )
        }

        // Listens for the picture selector's preview-delete action, which broadcastReceiver
        // handles.
        BroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            "com.luck.picture.lib.action.delete_preview_position"
        )
    }

    /**
     * Opens the library's external preview for one item. The mapped media type sends audio and
     * video to their own players and everything else to the image gallery.
     */
    private fun previewImage(
            selectList: List<LocalMedia>,
            position: Int
    ) {
        // An empty list does nothing, and position must be a valid index into the list.
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = PictureMimeType.getMimeType(media.getMimeType())
            var pictureParameterStyle: PictureParameterStyle? = null
            // In details mode a default style with the delete button hidden is used; in the
            // editing modes the style stays null.
            if (!mIsEdit) {
                pictureParameterStyle = PictureParameterStyle.ofDefaultStyle()
                pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false
            }
            when(pictureType) {

                3 -> // 预览音频文件
                    PictureSelector.create(mContext as Activity?).externalPictureAudio(media.getPath())
                2 -> // 预览视频文件
                    PictureSelector.create(mContext as Activity?).externalPictureVideo(media.getPath())
                else -> PictureSelector.create(mContext as Activity?)
                    .setPictureStyle(pictureParameterStyle) // 动态自定义相册主题
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                    .openExternalPreview(position, selectList)
            }
        }
    }

    /**
     * Carousel picker with a maximum of 6 items; results come back as RESULT_CODE_PICTURE.
     */
    private fun onAddPicClick() {
        selectPictuteFromPictureSelector(this,selectList,6,1, RESULT_CODE_PICTURE)
    }



    /**
     * Handles the preview-delete broadcast. It reads the position from the intent's extras and
     * removes it from the last previewed grid, but only when the position is below that adapter's
     * item count. If no grid has been previewed yet, nothing happens.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                // 外部预览删除按钮回调
                val bundle = intent.extras
                val position = bundle!!.getInt("position")
                if (operationAdapter != null) {
                    if (position < operationAdapter!!.itemCount) {
                        operationAdapter!!.list.removeAt(position)
                        // notifyItemRemoved keeps the grid in step with the removal.
                        operationAdapter!!.notifyItemRemoved(position)
                    }
                }
            }
        }
    }
    /**
     * 上传图片到web服务器
     */
    private fun uploadFileToWeb() {
        // Runs all uploads in order on a new thread: carousel, detail, cover, appraisal,
        // collection, then video. The first failure calls uploadImgsError and ends the thread, so
        // later fields keep their old values. Only a full run posts uploadFileSuccess to the UI
        // thread, and onSubmit reads the fields written here after that hand-off.
        Thread {
            Logger.d("上传图片")
            selectList.forEachIndexed { i, m ->
                Logger.d("i=$i, sP=" + m.getPath() + ",cP=" + m.getCompressPath())
            }
            // checkSubmit has already required at least one carousel item, so an empty result here
            // means an upload failed.
            imgSuccessUrlList = uploadPhotos(selectList)
            if (listIsEmpty(imgSuccessUrlList)) {
                uploadImgsError("上传图片失败")
                return@Thread
            }
            Logger.d("上传详情图片")
            selectList2.forEachIndexed { i, m ->
                Logger.d("i=$i, sP=" + m.getPath() + ",cP=" + m.getCompressPath())
            }
            // uploadPhotos returns an empty list for an empty input too, so an empty selectList2
            // also stops the run here with the detail error.
            imgSuccessUrlList2 = uploadPhotos(selectList2)
            if (listIsEmpty(imgSuccessUrlList2)) {
                uploadImgsError("上传详情图片失败")
                return@Thread
            }

            Logger.d("上传LOGO图片")
            selectLogoList.forEachIndexed { i, m ->
                Logger.d("i=$i, sP=" + m.getPath() + ",cP=" + m.getCompressPath())
            }
            val urls = uploadPhotos(selectLogoList)
            if (listIsEmpty(urls)) {
                uploadImgsError("上传LOGO图片失败")
                return@Thread
            } else{
                // Only the first cover URL is kept.
                logoSuccessUrl = urls[0]
            }

            Logger.d("上传鉴定证书图片")
            // Certificates are optional. An empty slot clears its URL, so a removed certificate is
            // sent as an empty string.
            if (listIsNotEmpty(selectCertificateAppraisalList)) {
                val certificateAppraisalUrl = uploadPhotos(selectCertificateAppraisalList)
                if (listIsEmpty(certificateAppraisalUrl)){
                    uploadImgsError("上传鉴定证书图片失败")
                    return@Thread
                }
                certificateAppraisalSuccessUrl = certificateAppraisalUrl[0]
                mIsUpLoadCertificateAppraisal = true
            } else {
                certificateAppraisalSuccessUrl = ""
                mIsUpLoadCertificateAppraisal = false
            }
            Logger.d("上传鉴定证书图片 certificateAppraisalSuccessUrl=$certificateAppraisalSuccessUrl")

            Logger.d("上传收藏证书图片")
            if (listIsNotEmpty(selectCertificateCollectionList)) {
                val certificateCollectionUrl= uploadPhotos(selectCertificateCollectionList)
                if (listIsEmpty(certificateCollectionUrl)){
                    uploadImgsError("上传收藏证书图片失败")
                    return@Thread
            }
                certificateCollectionSuccessUrl = certificateCollectionUrl[0]
                mIsUpLoadCertificateCollection = true
            } else {
                certificateCollectionSuccessUrl = ""
                mIsUpLoadCertificateCollection = false
            }

            Logger.d("上传收藏证书图片 certificateCollectionSuccessUrl=$certificateCollectionSuccessUrl")
            // The video path is first resolved through MediaUtility.getPath. If that gives empty
            // text, the video step is skipped and the current video URLs stay as they were.
            if (listIsNotEmpty(selectVideoList)) {
                var finalUri = MediaUtility.getPath(applicationContext, selectVideoList[0].getPath())

                if(textIsNotEmpty(finalUri)){
                    // uploadVideo reuses the stored URLs for an http path, so an unchanged video
                    // from a loaded item is not uploaded again.
                    val bean = uploadVideo(finalUri)
                    if (bean == null){
                        uploadImgsError("上传商品视频失败")
                        return@Thread
                    }
                    videoSuccessUrl = bean.url
                    videoCoverSuccessUrl = bean.poster
                }
            } else {
                // With no video chosen, both URLs are cleared.
                videoSuccessUrl = ""
                videoCoverSuccessUrl = ""
            }
            Logger.d("上传完成")

            // Hands back to the UI thread to submit the form.
            runOnUiThread { uploadFileSuccess() }
        }.start()
    }

    /**
     * Called from the upload thread, so it re-enables the button and shows the message on the UI
     * thread; the error is logged at once.
     */
    private fun uploadImgsError(msg: String) {
        TApp.runOnUIThread(Runnable {
            setBtnE(true)
            showToast(this, msg)
        })
        Logger.e(msg)
    }
    /**
     * Turns a LocalMedia list into remote URLs in the same order. Paths starting with http are
     * kept as they are, and the rest are uploaded one by one with UploadUtil. Any failed upload
     * clears the list and returns it empty, so callers get all or nothing; an empty input also
     * returns an empty list. For example, [remote a, local b] gives [a, url of b] if b uploads,
     * and otherwise [].
     */
    private fun uploadPhotos(selectList: List<LocalMedia>): ArrayList<String>{
        val urlList: ArrayList<String> = ArrayList()
        run {
            var i = 0
            val len = selectList.size
            while (i < len) {
                val localPath = selectList[i].getPath()
                if (textIsNotEmpty(localPath)) {
                    // A null or empty path skips this check and goes on to the upload call.
                    if (localPath?.startsWith("http")!!) {
                        urlList.add(localPath)
                        i++
                        continue
                    }
                }
                // On Android Q and later the compressed copy is uploaded when it exists, with the
                // original path as fallback; below Q the original path is uploaded. inspectList
                // clears stale compressed paths so that this fallback applies.
                val mPicPath =
                    if (SdkVersionUtils.isQ()) {
                    //1、Android  Q版本 资源消费时，压缩图就是分享图
                    val compressPath = selectList.get(i).getCompressPath()
                        if (TextUtils.isEmpty(compressPath)) {
                        UploadUtil().uploadPicToWebServer(selectList.get(i).getPath())
                        } else {
                            UploadUtil().uploadPicToWebServer(compressPath)
                        }
                } else {
                        //2、Android Q一下，资源消费时，原图就是分享图
                        UploadUtil().uploadPicToWebServer(selectList.get(i).getPath())
                }
                // One empty returned URL counts as a failure for the whole list.
                if (TextUtils.isEmpty(mPicPath)) {
                    urlList.clear()
                    return urlList
                } else {
                    urlList.add(mPicPath)
                }
                i++
            }
        }
        return urlList
    }

    /**
     * An http path means the video is already on the server, so the stored video and cover URLs
     * are returned without an upload. Otherwise the file is uploaded and its url and poster are
     * used, and a null result means the upload failed.
     */
    fun uploadVideo(path: String): UploadVideoBean?{
        if (path.startsWith("http")) {
            val localPath = UploadVideoBean()
            localPath.poster = videoCoverSuccessUrl
            localPath.url = videoSuccessUrl
            return localPath
        } else {
            return HttpUtils.uploadVideo(File(path))
        }
    }

    /**
     * Logs the uploaded URLs and submits. uploadFileToWeb calls it on the UI thread.
     */
    fun uploadFileSuccess(){
        Logger.d("imgSuccessUrlList=" + imgSuccessUrlList)
        Logger.d("imgSuccessUrlList=" + imgSuccessUrlList2)
        Logger.d("logoSuccessUrl=" + logoSuccessUrl)
        Logger.d("videoSuccessUrl=" + videoSuccessUrl)
        Logger.d("certificateAppraisalSuccessUrl=" + certificateAppraisalSuccessUrl)
        Logger.d("certificateCollectionSuccessUrl=" + certificateCollectionSuccessUrl)
        onSubmit(mSubmitZt)
    }


    /**
     * False disables the button and shows the loading dialog during the upload; true enables the
     * button and hides the dialog. Every failure path calls it with true so the user can try
     * again.
     */
    fun setBtnE(e: Boolean) {
        btn_add.setEnabled(e)
        if (e) {
            hideLoadingDialog()
        } else {
            showLoadingDialog("上传中...")
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first gap. The order is name, description,
     * cover, carousel, class, parameters, postage (only when free shipping is off), maker info,
     * end time, price, market price, highest count, then lowest count. With isNeedHint false it
     * only returns the result and shows no toasts.
     */
    fun checkSubmit(isNeedHint: Boolean = true): Boolean {
        if (!checkEditText(et_name, isNeedHint))return false
        if (!checkEditText(tv_describe, isNeedHint))return false

        if (listIsEmpty(selectLogoList)) {
            if (isNeedHint)showToast(this,"请上传商品封面")
            return false
        }
        if (listIsEmpty(selectList)){
            if (isNeedHint)showToast(this, "请上传商品图片")
            return false
        }
        if (textIsEmpty(selectClassId)){
            if (isNeedHint)showToast(this, "请选择分类")
            return false
        }

        if (listIsEmpty(goodsParameterList)){
            if (isNeedHint)showToast(this,"请设置参数")
            return false
        }

        if(!switchFreeShipping.isChecked){
            if (!checkEditText(layout_input_postage.findViewById(R.id.et_value),isNeedHint))return false
        }


        if (goodsAutorBean == null){
            if (isNeedHint)showToast( this,"请设置制作者信息")
            return false
        }

        if (textIsEmpty(pro_time_end)){
            if (isNeedHint)showToast(this,"请选择截止时间")
            return false
        }
        if (!checkEditText(layout_input_sum.findViewById(R.id.et_value),isNeedHint))return false
        if (!checkEditText(layout_input_pro_market_price.findViewById(R.id.et_value),isNeedHint))return false
        if (!checkEditText(layout_input_pro_high_nums.findViewById(R.id.et_value),isNeedHint))return false
        if (!checkEditText(layout_pro_low_nums.findViewById(R.id.et_value),isNeedHint))return false
        return true

    }


    /**
     * A field counts as empty after trimming, so spaces alone fail. The field's hint becomes the
     * toast text; for example, the postage row shows 请设置邮费.
     */
    fun checkEditText(view: EditText,isNeedHint: Boolean =true): Boolean {
        val trimText = view.text.trim()
        if (textIsEmpty(trimText)) {
            if (isNeedHint) showToast(this, view.hint)
            return false
        }
        return true
    }

    /**
     * Removes the receiver registered in initPhoto so the broadcast no longer reaches this
     * finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position"
            )
        }
    }

    /**
     * Compresses a video on a new thread into the cache directory with SiliCompressor at 800x480
     * and bitrate 1800000, logging the metadata before and after. It then calls listener with the
     * output path on the UI thread, reusing the same retriever to read the compressed file.
     */
    private fun compressVideo(videoPath: String, listener: Function1<String, Unit>,error: Function1<Exception, Unit>) {
        val path = MediaUtility.getPath(applicationContext,videoPath)
        val destinationDir = mContext.getCacheDir().getPath()
        Logger.d("开始压缩视频")
        Logger.d("path=$path,destinationDir=$destinationDir,size=${FileUtil.formatFileSize(File(path).length())}")

        try {
            Thread{
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(File(path).path)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // The duration values are used only in the log lines.
                val duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    .toLong() * 1000
                val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                val metaInfo = ("原视频 width=" + width + ",height=" + height + ",rotation=" + rotation + ",duration=" + duration
                        + ",bitrate=" + bitrate + ",")
                Logger.d(metaInfo)
                val filePath = SiliCompressor.with(mContext).compressVideo(path, destinationDir,800,480,1800000)
                Logger.d(filePath)
                TApp.runOnUIThread {
                    retriever.setDataSource(File(filePath).path)
                    val width2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    val height2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    val rotation2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    val bitrate2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    val duration2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong() * 1000
                    val metaInfo2 = ("压缩视频 width=" + width2 + ",height=" + height2 + ",rotation=" + rotation2 + ",duration=" + duration2
                            + ",bitrate=" + bitrate2 + ",")
                    Logger.d("压缩视频成功")
                    Logger.d("压缩 filePath=$filePath size=${FileUtil.formatFileSize(File(filePath).length())}")
                    Logger.d(metaInfo2)
                    listener(filePath)
                }
            }.start()
        } catch (e: Exception){
            Logger.e(e)
            error(e)
        }
    }

    /**
     * 先选日期再选时间，结果以字符串回调
     */
    private fun getTime(listener: (String) -> Unit, maxDate: Long = 0L) {
        showDatePickerDialog(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // DatePicker months are zero-based, so 0 is January. The result is formatted like
                // "2024-03-05 14:07:00", as the goods screens read it back.
                val realMonth = month + 1
                // TimeSetListener gets the one-based month together with the year, the picked day
                // and the caller's listener.
                showTimePickerDialog(TimeSetListener(year, realMonth, dayOfMonth, listener))
            }
        }, maxDate)
    }

    /**
     * Opens on today's date. The earliest date that can be picked is now, and when maxDate is not
     * 0 the latest is maxDate; 0 is the no-limit value from getTime's default.
     */
    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener, maxDate: Long = 0L) {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(mContext, listener, year, month, day)
        dialog.datePicker.minDate = System.currentTimeMillis()
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    /**
     * Starts at the current hour and minute, in 24-hour format.
     */
    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minute = Calendar.getInstance().get(Calendar.MINUTE)
        TimePickerDialog(mContext, listener, hour, minute, true).show()
    }

    /**
     * Builds and posts the form. Text fields are trimmed, and each image URL list is wrapped in
     * image beans and encoded as escaped JSON. Switches become 1 or 0, and postage becomes "0"
     * while free shipping is on.
     */
    private fun onSubmit(zt: Int) {
        val proName = et_name.text.trim()
        val proDescribe = tv_describe.text.trim()

        val imageListBean: MutableList<ImgBean> = mutableListOf()
        imgSuccessUrlList.forEach {
            imageListBean.add(ImgBean(it))
        }
        val proImg = JsonUtils.toJson(imageListBean).replace("\"", "\\\"")

        val imageListBean2: MutableList<ImgBean> = mutableListOf()
        imgSuccessUrlList2.forEach {
            imageListBean2.add(ImgBean(it))
        }
        val proDetails = JsonUtils.toJson(imageListBean2).replace("\"", "\\\"")

        val proPostage = layout_input_postage.findViewById<EditText>(R.id.et_value).text.trim()
        val proPrice = layout_input_sum.findViewById<EditText>(R.id.et_value).text.trim()
        val proMarketPrice = layout_input_pro_market_price.findViewById<EditText>(R.id.et_value).text.trim()
        val proNumber = layout_input_number.findViewById<EditText>(R.id.et_value).text.trim()
        val proHighNums = layout_input_pro_high_nums.findViewById<EditText>(R.id.et_value).text.trim()
        val proLowNums = layout_pro_low_nums.findViewById<EditText>(R.id.et_value).text.trim()

        val proReturn = if (switch7Day.isChecked) 1 else 0
        val proFreeShipping = if (switchFreeShipping.isChecked) 1 else 0
        val proGuaranteedRefund = if (switchGuaranteedRefund.isChecked) 1 else 0

        // Before encoding, each parameter drops its options list and copies parameters_id into
        // pro_parameters_id. This changes the entries in goodsParameterList itself, so a retry
        // sends the same adjusted values.
        goodsParameterList.forEach {
            it.optionsList = null
            it.pro_parameters_id = it.parameters_id
        }
        val parametersList = JsonUtils.toJson(goodsParameterList).replace("\"", "\\\"")

        val body = HttpBody.getBody()
        // procustomized_id is mGoodsId, which is 0 for a new item.
        body.add("procustomized_id", mGoodsId)
            .add("pro_high_nums", proHighNums)
            .add("pro_low_nums", proLowNums)
            .add("pro_users_name", goodsAutorBean?.pro_users_name)
            .add("pro_users_ages", goodsAutorBean?.pro_users_ages)
            .add("pro_users_synopsis", goodsAutorBean?.pro_users_synopsis)
            .add("pro_industry_certificate", goodsAutorBean?.pro_industry_certificate)
            .add("class_id", selectClassId)
            .add("shop_id", AppData.shopId)
            .add("pro_name", proName)
            .add("pro_describe", proDescribe)
            .add("pro_logo", logoSuccessUrl)
            .add("pro_appraisal_img", certificateAppraisalSuccessUrl)
            .add("pro_collection_img", certificateCollectionSuccessUrl)
            .add("pro_video", videoSuccessUrl)
            .add("pro_video_cover", videoCoverSuccessUrl)
            .add("pro_img", proImg)
            .add("pro_details", proDetails)
            .add("pro_postage", if (switchFreeShipping.isChecked) "0" else proPostage)
            .add("pro_price", proPrice)
            .add("pro_market_price", proMarketPrice)
            .add("pro_number", proNumber)
            .add("pro_return", proReturn)
            .add("pro_free_shipping", proFreeShipping)
            .add("pro_guaranteed_refund", proGuaranteedRefund)
            .add("parametersList", parametersList)
            .add("pro_time_end", pro_time_end)
            .add("pro_production_cycle", pro_production_cycle)
            .add("class_id3", selectClassId3)
            .add("class_name3", selectClassName3)

        // Edit mode posts to the update endpoint; add mode and any other type post to the add
        // endpoint.
        val url = when (mType) {
            TYPE_OPERATE_EDIT -> UrlConstant.BASE_URL + "bshop_updateShopProcustomized.do"
            TYPE_OPERATE_ADD -> UrlConstant.BASE_URL + "bextension_addShopProprice.do"
            else -> UrlConstant.BASE_URL + "bextension_addShopProprice.do"
        }
        val mapStr = body.toJson()
        Logger.d(mapStr)
        // The whole body is sent as a single form parameter named mapStr, and tag(this) ties the
        // request to this activity.
        OkGo.post<String>(url)
            .tag(this)
            .params("mapStr", mapStr)
            .execute(object : StringCallback() {
                // Both outcomes re-enable the button. Only a response that BaseBean reports as OK
                // sets RESULT_OK and closes the screen; otherwise the server's info is shown and
                // the form stays open.
                override fun onSuccess(response: Response<String>) {
                    setBtnE(true)
                    hideLoadingDialog()
                    val bean = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                    if (bean.isOK()) {
                        showToast(this@EditGoodsCustomizedActivity, bean.info)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        showToast(this@EditGoodsCustomizedActivity, bean.info)
                    }
                }

                // Network or HTTP failures show a fixed message and leave the form open for
                // another try.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    setBtnE(true)
                    hideLoadingDialog()
                    showToast(this@EditGoodsCustomizedActivity, "提交失败")
                }
            })
    }


    /**
     * Handles only RESULT_OK, so a cancelled picker or sub-screen changes nothing. Each picture
     * case replaces the matching list with the selector's result, clears stale compressed paths in
     * most cases, and redraws its grid or slot.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data)

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                RESULT_CODE_GOODS_AUTOR -> {
                    // A missing extra, or one of the wrong type, leaves the earlier maker info in
                    // place.
                    val goodsAutorBean = data?.getSerializableExtra(BUNDLE_DATA) as? GoodsAutorBean
                    if (goodsAutorBean != null) {
                        this@EditGoodsCustomizedActivity.goodsAutorBean = goodsAutorBean
                        Logger.d(goodsAutorBean.toString())
                        layout_input_customized_info.findViewById<TextView>(R.id.tv_value).setText("已设置")
                    }
                }
                RESULT_CODE_GOODS_PARAMETER -> {
                    val list = data?.getSerializableExtra(BUNDLE_DATA) as? ArrayList<GoodsParameterBean>
                    // The third-level class fields are overwritten from the extras before the list
                    // is checked.
                    this@EditGoodsCustomizedActivity.selectClassId3 =  data?.getStringExtra(BUNDLE_CLASS_ID)
                    this@EditGoodsCustomizedActivity.selectClassName3 =  data?.getStringExtra(BUNDLE_CLASS_NAME)
                    if (list != null) {
                        this@EditGoodsCustomizedActivity.goodsParameterList.clear()
                        this@EditGoodsCustomizedActivity.goodsParameterList.addAll(list)
                        layout_input_parameter.findViewById<TextView>(R.id.tv_value).setText("已设置")
                    }
                }
               // The carousel list object is replaced, so the adapter is given it again through
               // setList before the refresh.
               RESULT_CODE_PICTURE -> {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    inspectList(selectList)
                    for (media in selectList) {
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath())

                    }

                    adapter?.setList(selectList)
                    adapter?.notifyDataSetChanged()
                }
                GoodsEditActivity.RESULT_CODE_PICTURE_2 -> {
                    // 图片、视频、音频选择结果回调
                    selectList2 = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    inspectList(selectList2)
                    for (media in selectList2) {
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath())
                    }


                    adapter2?.setList(selectList2)
                    adapter2?.notifyDataSetChanged()
                }

                RESULT_CODE_PICTURE_LOGO -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    this@EditGoodsCustomizedActivity.selectLogoList = selectList as ArrayList<LocalMedia>
                    inspectList(this@EditGoodsCustomizedActivity.selectLogoList)
                    for (media in this@EditGoodsCustomizedActivity.selectLogoList) {
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath())
                    }
                    // updateImage runs only when the result has items.
                    if (listIsNotEmpty(this@EditGoodsCustomizedActivity.selectLogoList)){
                        this@EditGoodsCustomizedActivity.updateImage(requestCode)
                    }


                }

                RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    this@EditGoodsCustomizedActivity.selectCertificateAppraisalList = selectList as ArrayList<LocalMedia>
                    inspectList(this@EditGoodsCustomizedActivity.selectCertificateAppraisalList)
                    val pathList: MutableList<String> = ArrayList()
                    for (media in this@EditGoodsCustomizedActivity.selectCertificateAppraisalList) {
                        // Each certificate path is replaced by MediaUtility.getPath's result
                        // before the size logging and the later upload.
                        media.setPath(
                            MediaUtility.getPath(
                                applicationContext,
                                media.getPath()
                            )
                        )
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath())
                        Logger.d("File=" + media.getPath() + " size=" + FileUtil.formatFileSize(File(media.getPath()).length()))
                        Logger.d("compressPath=" + media.getCompressPath() + " size=" + FileUtil.formatFileSize(File(media.getCompressPath()).length()))
                        pathList.add(media.path)
                    }
                    if (listIsNotEmpty(this@EditGoodsCustomizedActivity.selectCertificateAppraisalList)){
                        this@EditGoodsCustomizedActivity.updateImage(requestCode)
                    }

                }

                RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    this@EditGoodsCustomizedActivity.selectCertificateCollectionList = selectList as ArrayList<LocalMedia>
                    inspectList(this@EditGoodsCustomizedActivity.selectCertificateCollectionList)
                    for (media in this@EditGoodsCustomizedActivity.selectCertificateCollectionList) {
                        media.setPath(
                            MediaUtility.getPath(
                                applicationContext,
                                media.getPath()
                            )
                        )
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath())
                        Logger.d("File=" + media.getPath() + " size=" + FileUtil.formatFileSize(File(media.getPath()).length()))
                        Logger.d("compressPath=" + media.getCompressPath() + " size=" + FileUtil.formatFileSize(File(media.getCompressPath()).length()))
                    }
                    if (listIsNotEmpty(this@EditGoodsCustomizedActivity.selectCertificateCollectionList)){
                        this@EditGoodsCustomizedActivity.updateImage(requestCode)
                    }

                }

                RESULT_CODE_PICTURE_VIDEO -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Video results skip inspectList; uploadFileToWeb resolves the first item's
                    // path later.
                    this@EditGoodsCustomizedActivity.selectVideoList = selectList as ArrayList<LocalMedia>
                    for (media in this@EditGoodsCustomizedActivity.selectVideoList) {
                        Logger.d("path=" + media.getPath() + "  cPath=" + media.getCompressPath()+ " qpaht="+media.getAndroidQToPath())
                    }

                    if (listIsNotEmpty(this@EditGoodsCustomizedActivity.selectVideoList)){
                        this@EditGoodsCustomizedActivity.updateImage(requestCode)
                    }

                }

            }
            else -> {
            }
        }
    }

    /**
     * Clears the compressed path of any entry whose getCPath result is not empty but names no
     * existing file, so uploadPhotos on Q falls back to the original path. Entries are changed in
     * place, and none are removed.
     */
    private fun inspectList(selectList:ArrayList<LocalMedia>){
       val iterator = selectList.iterator()
       while (iterator.hasNext()){
           val it = iterator.next()
           val cP = getCPath(it)
           val file = File(cP)

           Logger.d("-- file.exists()=" + file.exists() + " sP=" + it.getPath() + ",cP=" + it.getCompressPath())
           if (textIsNotEmpty(cP) && !file.exists()) {
               //压缩文件已不存在时清除压缩路径
               Logger.d("清除压缩路径 sP=" + it.getPath() + ",cP=" + cP)
               it.setCompressPath("")
           }

      }

    }
}
