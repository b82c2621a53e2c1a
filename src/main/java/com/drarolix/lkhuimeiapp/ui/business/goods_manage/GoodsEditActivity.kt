/*
 * Runs a form for adding, editing or viewing one goods item in one of three sale modes (1, 2 or 4
 * in mGoodsPayTyp). initData reads the intent extras and initView builds the form from them, so it
 * depends on those fields already being set. start then fills the form from the cached last
 * category or from a details request. Picked media returns in onActivityResult into the select*
 * lists. Saving or listing validates the form, uploads the media on a worker thread into the
 * *SuccessUrl fields, and onSubmit posts a JSON body to an endpoint chosen by sale mode and by add
 * versus edit. mSubmitZt, set by the pressed button before the upload starts, carries the
 * requested status across that thread hop.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setInputType
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.HttpUtils
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.MediaUtility
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.ToastHelper
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectAlbumFromVideoSelector
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsCustomDialog
import com.drarolix.lkhuimeiapp.view.recyclerview.FullyGridLayoutManager
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration
import com.drarolix.lkhuimeiapp.visible
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_goods_edit.*

/**
 * 商品添加/编辑
 */
class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    // Sale mode from the "goods_type" extra, compared against 1, 2 and 4 throughout. It chooses
    // which input sections show, which fields checkSubmit requires, which extra keys onSubmit adds
    // and which endpoint it posts to.
    var mGoodsPayTyp: Int = 0
    // Zone type sent as proprice_type. initData overwrites this default from the extra, and
    // getGoodsDetails overwrites it again from the server. Any value other than 1 turns on the
    // detail-picture section.
    var propriceType: Int = PROPRICE_TYPE_COMMON
    // Whether the detail-picture grid is in use. It gates showing, validating and uploading
    // selectList2, and whether onSubmit sends pro_details. It is recomputed in getGoodsDetails
    // because the server's proprice_type can differ from the extra.
    var isShowImgDetailsUI: Boolean = false

    // One of the TYPE_OPERATE_* values. It picks between restoring the cached category (add) and
    // loading details (edit or details), and decides which id key and which status onSubmit sends.
    var mType: Int = TYPE_OPERATE_ADD
    var mGoodsId: Int = 0
    // False only in details mode. setEdit uses it to lock the inputs, updateImage uses it to hide
    // the delete badge, and previewImage uses it to pick a preview style.
    var mIsEdit: Boolean = true  //是否可编辑
    // Reset to false at the start of each upload run and set to true only once the appraisal image
    // has uploaded.
    var mIsUpLoadCertificateAppraisal: Boolean = false  //是否已经上传“鉴定证书”
    // Same reset-then-set rule as the appraisal flag, for the collection certificate.
    var mIsUpLoadCertificateCollection: Boolean = false //是否已经上传“机构证明”
    // Status requested by the last button press: 2 from btn_add, 4 from draftsSave. It is written
    // before uploadImgsToWeb starts and read by uploadFileSuccess once every upload has succeeded.
    var mSubmitZt: Int = 0


    // Main pictures. Entries are either local picks or server URLs wrapped as LocalMedia by
    // setGoodsUI. onActivityResult replaces this whole list, and the grid's add callback reads the
    // property each time, so the picker always gets the current list.
    protected var selectList: ArrayList<LocalMedia> = ArrayList()
    // Detail pictures. They follow the same rules as selectList and are limited to 8 by adapter2.
    protected var selectList2: ArrayList<LocalMedia> = ArrayList()
    // Only the first entry is ever read. Its originalPath holds the thumbnail source: the cover
    // URL for a loaded item, or the file path itself for a local pick.
    protected var selectVideoList: ArrayList<LocalMedia> = ArrayList()
    var selectVideoCoverList: ArrayList<LocalMedia> = ArrayList()
    // Single cover picture. updateImage and the upload read only index 0.
    protected var selectLogoList: ArrayList<LocalMedia> = ArrayList()
    protected var selectCertificateAppraisalList: ArrayList<LocalMedia> = ArrayList()
    protected var selectCertificateCollectionList: ArrayList<LocalMedia> = ArrayList()

    // Uploaded main-picture URLs, in selection order. The upload thread replaces this list and
    // onSubmit serializes it into pro_img.
    var imgSuccessUrlList: ArrayList<String> = ArrayList()
    // Uploaded detail-picture URLs. They are cleared when the detail section is hidden, so nothing
    // stale can be sent.
    var imgSuccessUrlList2: ArrayList<String> = ArrayList()
    // Empty unless an appraisal image was uploaded in the current run, since uploadImgsToWeb
    // resets it first.
    var certificateAppraisalSuccessUrl: String? = ""
    var certificateCollectionSuccessUrl: String? = ""
    // Keeps its earlier value when the logo list is empty, because the upload only overwrites it
    // on a non-empty result.
    var logoSuccessUrl: String? = ""
    // For a loaded item this and videoCoverSuccessUrl hold the server values. uploadVideo hands
    // them back unchanged when the video path is already a URL.
    var videoSuccessUrl: String? = ""
    var videoCoverSuccessUrl: String? = ""

    // Second-level category id. checkSubmit requires it and the parameter screen needs it. After a
    // successful submit it is cached to preferences for the next add.
    var selectClassId: String? = ""   //服务分类id
    var selectClassName: String? = ""
    // Third-level category name and id. They come from the parameter screen's result or from the
    // loaded item, and are sent as class_name3 and class_id3.
    var selectClassName3: String? = ""
    var selectClassId3: String? = ""

    //商品参数
    private val goodsParameterList: MutableList<GoodsParameterBean> = ArrayList()
    // Category tree, fetched once on the first tap of the category row and reused after that.
    var goodsClassList :MutableList<ClassBean> = arrayListOf()

    //拍卖时间
    var pro_time_start: String? = ""
    // Start and end strings come from the date/time pickers or from the loaded item. checkSubmit
    // requires both, but only in mode 1.
    var pro_time_end: String? = ""

    //图片、视频选择
    protected var adapter: GridImageAdapter? = null
    protected var adapter2: GridImageAdapter? = null
    var localVideoDuration: Long = 0L
    // Dialogs are created on first use and cached, so a reopened dialog keeps its previous state.
    var goodsTypeDialog: GoodsTypeDialog? = null
    var mGoodsPropriceTypeDialog: BottomListSelectDialog? = null
    var timeSelectDialog: TimeSelectDialog? = null
    private var mPictureParameterStyle: PictureParameterStyle? = null

    // These are assigned in initView. Reading them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var switch7Day: Switch
    lateinit var switchFreeShipping: Switch
    lateinit var switchGuaranteedRefund: Switch
    lateinit var switchAuto: Switch

    companion object {
        /**
         * Sale modes compared against mGoodsPayTyp. No mode 3 is defined, so onSubmit finds no URL
         * for it.
         */
        const val TYPE_GOODS_PAY_AUCTION = 1
        const val TYPE_GOODS_PAY_PRICE = 2
        const val TYPE_GOODS_SHARE_REWARD = 4

        /** 新增 */
        const val TYPE_OPERATE_ADD = 0
        /** 编辑 */
        const val TYPE_OPERATE_EDIT = 1
        /** 详情 */
        const val TYPE_OPERATE_DETAILS = 2

        /**
         * Request codes. Each is passed to a picker, then routes the result in onActivityResult,
         * and updateImage also uses them to pick a single-image slot. They must stay distinct.
         */
        private const val RESULT_CODE_PICTURE_VIDEO = 123
        const val RESULT_CODE_PICTURE = 124
        const val RESULT_CODE_PICTURE_2 = 128
        private const val RESULT_CODE_PICTURE_LOGO = 125
        private const val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 130
        private const val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 131
        const val RESULT_CODE_GOODS_PARAMETER = 126

        /**
         * These are vars, not const vals, so they are not compile-time constants and
         * cannot be used as when-branch constants elsewhere.
         */
        private var PROPRICE_TYPE_COMMON = 1
        var PROPRICE_TYPE_BOUTIQUE = 2
        var PROPRICE_TYPE_ART_COLLECTION = 3
        var PROPRICE_TYPE_EXCELLENT_SHOP = 4
        var PROPRICE_TYPE_NEW_PEOPLE = 5
        var PROPRICE_TYPE_NEW_SHOP = 5


        @JvmStatic
        fun start(context: Context, type: Int, goodsType: Int, id: Int = 0, propriceType: Int = 1) {
            context.startActivity(
                Intent(context, GoodsEditActivity::class.java)
                    .putExtra("goods_type", goodsType)
                    .putExtra("proprice_type", propriceType)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_ID, id)
            )
        }

        /**
         * 根据商品类型和专区类型返回发布页标题
         */
        @JvmStatic
        fun getTitle(goodsType: Int, propriceType: Int): String {
            // goodsType only matters for zone 5. For example getTitle(2, 5) gives "新人专享",
            // getTitle(1, 5) gives "新店放漏", and any zone outside 1..5 gives an empty title.
            return when (propriceType) {
                1 -> "发布普通商品"
                2 -> "发布精品优选"
                3 -> "艺术收藏"
                4 -> "优店推荐"
                5 -> if (goodsType == 2) "新人专享" else "新店放漏"
                else -> ""
            }
        }
    }

    // Set in each grid's item-click handler before the preview opens, so a delete made inside the
    // preview is applied to the grid that opened it.
    protected var operationAdapter: GridImageAdapter? = null

    // Removes the picture deleted in the preview from the adapter currently being operated on
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The position is checked against the adapter's current size before removing, so a
            // position past the end of the list is ignored.
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                val extras = intent.extras!!
                val position = extras.getInt("position")
                val operationAdapter = this@GoodsEditActivity.operationAdapter
                if (operationAdapter != null && position < operationAdapter.itemCount) {
                    operationAdapter.list.removeAt(position)
                    operationAdapter.notifyItemRemoved(position)
                }
            }
        }
    }

    // With no extras at all this yields fixed-price mode, zone 2, add mode, id 0 and editable.
    override fun initData() {
        mGoodsPayTyp = intent.getIntExtra("goods_type", TYPE_GOODS_PAY_PRICE)
        propriceType = intent.getIntExtra("proprice_type", PROPRICE_TYPE_BOUTIQUE)
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_OPERATE_ADD)
        mGoodsId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        mIsEdit = mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT
        Logger.d("mGoodsPayTyp=$mGoodsPayTyp,mType=$mType,mGoodsId=$mGoodsId,propriceType=$propriceType")
    }

    // Enables or disables the picture grids, text fields, time and category rows, and three switch
    // rows in one pass. initView calls it last so it acts on fully configured rows.
    private fun setEdit(edit: Boolean) {
        adapter?.isEnabled = edit
        adapter2?.isEnabled = edit
        findViewById<EditText>(R.id.et_name).isEnabled = edit
        findViewById<EditText>(R.id.tv_describe).isEnabled = edit
        findViewById<View>(R.id.layout_input_type).isEnabled = edit
        findViewById<View>(R.id.layout_input_start_time).isEnabled = edit
        findViewById<View>(R.id.layout_input_end_time).isEnabled = edit
        findViewById<View>(R.id.layout_input_postage).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_sum).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_stock).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_scale).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_number).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_sum_ensure).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_sum_min).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_input_pro_sales_num).findViewById<EditText>(R.id.et_value).isEnabled = edit
        findViewById<View>(R.id.layout_sw_return).findViewById<View>(R.id.sw).isEnabled = edit
        findViewById<View>(R.id.layout_sw_free_shipping).findViewById<View>(R.id.sw).isEnabled = edit
        findViewById<View>(R.id.layout_sw_guaranteed_refund).findViewById<View>(R.id.sw).isEnabled = edit
    }


    // A draft prompt appears only when adding in mode 1 or 2 and checkDraftSubmit finds some
    // content. Saving goes through draftsSave, which uploads and submits with status 4. The other
    // choice just closes. Every other case closes at once.
    override fun onBackPressed() {
        if (mType == TYPE_OPERATE_ADD && (mGoodsPayTyp == 1 || mGoodsPayTyp == 2)) {
            if (checkDraftSubmit(false))
                TipsCustomDialog(
                    this, "提示", "是否保存为草稿？",
                    { draftsSave() }, { finish() }, "保存", true
                ).show()
            else finish()

        } else finish()
    }

    override fun initView() {
        // Mode 4 also hides the draft button, so that mode can only be listed, never saved as a
        // draft.
        when (mGoodsPayTyp) {
            1 -> setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑竞拍" else "上架竞拍")
            2 -> setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑一口价" else "上架一口价")
            4 -> {
                setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑邀请有礼" else "上架邀请有礼")
                btn_save.visible(false)
            }
        }

        //控制是否显示详情界面的UI
        isShowImgDetailsUI = propriceType != 1 || mGoodsPayTyp == 4
        // For example, zone 1 in mode 2 gives false, while zone 1 in mode 4 or zone 3 in any mode
        // gives true.
        Logger.d("isShowImgDetailsUI=$isShowImgDetailsUI,propriceType=$propriceType,mGoodsPayTyp=$mGoodsPayTyp")
        layout_details.visible(isShowImgDetailsUI)
        layout_certificate.visible(true)
        //图片选择器初始化
        initPhoto()
        // Shows a live counter such as "12/250" for 12 characters. This watcher does not cap the
        // length.
        tv_describe.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                tv_describe_length.text = "${tv_describe.length()}/250"
            }
        } )

        //设置界面显示
        layout_buy_out.visible(mGoodsPayTyp == 2 || mGoodsPayTyp == 4)//一口价
        layout_auction.visible(mGoodsPayTyp == 1)//竞拍
        layout_input_scale.visible(mGoodsPayTyp == 2 || mGoodsPayTyp == 1)//分销比例
        layout_input_pro_sales_num.visible(mGoodsPayTyp == 4)//分享达标人数
        // Each row is an included layout with tv_title, et_value and tv_value. The category row
        // hides the edit box and uses tv_value as a tappable label handled in onClick.
        BaseViewHolder(layout_input_type)
            .setText(R.id.tv_title, "选择分类")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)

            .setText(R.id.tv_value, "请选择分类")
            .setOnClickListener(this)
        // The parameter row is also tap-only. It opens the parameter screen and shows "已设置" once
        // parameters exist.
        BaseViewHolder(layout_input_parameter)
            .setText(R.id.tv_title, "设置参数")
            .setText(R.id.tv_value, "请设置参数")

            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setEnabled(R.id.et_value, false)
            .setOnClickListener(this)
        // Postage takes decimal numbers. The row is hidden while the free-shipping switch is on.
        BaseViewHolder(layout_input_postage)
            .setText(R.id.tv_title, "邮费")
            .setHint(R.id.et_value, "请设置邮费")
            .setGone(R.id.line, true)
            .setInputType(R.id.et_value, InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)

        BaseViewHolder(layout_input_sum)
            .setText(R.id.tv_title, "售价")
            .setHint(R.id.et_value, "请设置售价")
            .setInputType(
                R.id.et_value,
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            )
        BaseViewHolder(layout_input_stock)
            .setText(R.id.tv_title, "库存")
            .setHint(R.id.et_value, "请设置库存")
            .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER)
        // The stock field starts at 1, so a new fixed-price item passes the stock checks unless
        // the user clears it.
        layout_input_stock.findViewById<EditText>(R.id.et_value).setText("1")
        BaseViewHolder(layout_input_pro_sales_num)
            .setText(R.id.tv_title, "分享达标人数")
            .setHint(R.id.et_value, "请设置分享达标人数")
            .setGone(R.id.line, true)
            .setInputType(R.id.et_value, InputType.TYPE_CLASS_NUMBER)
        BaseViewHolder(layout_input_scale)
            .setText(R.id.tv_title, "分销比例")
            .setHint(R.id.et_value, "请设置分销百分比")
            .setGone(R.id.line, true)
            .setInputType(
                R.id.et_value,
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            )
        BaseViewHolder(layout_input_number)
            .setText(R.id.tv_title, "商品编号")
            .setHint(R.id.et_value, "非必填")
        BaseViewHolder(layout_sw_return)
            .setText(R.id.tv_title, "七天无理由退换")
            .setGone(R.id.tv_describe, true)
        BaseViewHolder(layout_sw_free_shipping)
            .setText(R.id.tv_title, "包邮")
            .setGone(R.id.tv_describe, true)
        BaseViewHolder(layout_sw_guaranteed_refund)
            .setText(R.id.tv_title, "包退")
            .setGone(R.id.tv_describe, true)

        BaseViewHolder(layout_sw_auto)
            .setText(R.id.tv_title, "流拍后自动上架")
        // The auto-relist switch only applies to auctions. Only onSubmit's mode 1 branch sends it.
        layout_sw_auto.visible(mGoodsPayTyp == 1)

        switch7Day = layout_sw_return.findViewById(R.id.switch_item)
        switchFreeShipping = layout_sw_free_shipping.findViewById(R.id.switch_item)
        switchAuto = layout_sw_auto.findViewById(R.id.switch_item)
        // Auto-relist starts on for new items. setGoodsUI overwrites it from pro_stream_beat_up.
        switchAuto?.isChecked = true
        // The listener is attached before the switch is set to checked below. The false-to-true
        // change fires it and hides the postage row from the start. Later changes, including
        // setGoodsUI's, keep the row in step.
        switchFreeShipping.setOnCheckedChangeListener { _, isChecked ->
        layout_input_postage.visible(!isChecked)
        }
        switchGuaranteedRefund = layout_sw_guaranteed_refund.findViewById(R.id.switch_item)
        // Defaults for a new item: no-reason return, free shipping and guaranteed refund are all
        // on until loaded data says otherwise.
        switch7Day.isChecked = true
        switchFreeShipping.isChecked = true
        switchGuaranteedRefund.isChecked = true
        btn_save.setOnClickListener(this)
        btn_add.setOnClickListener(this)
        BaseViewHolder(layout_input_sum_ensure)
            .setText(R.id.tv_title, "用户参拍保证金")
            .setHint(R.id.et_value, "请设置保证金")
            .setInputType(
                R.id.et_value,
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            )
        BaseViewHolder(layout_input_sum_min)
            .setText(R.id.tv_title, "起拍金额")
            .setHint(R.id.et_value, "请设置起拍金额")
            .setInputType(
                R.id.et_value,
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            )
        BaseViewHolder(layout_input_sum_add)
            .setText(R.id.tv_title, "加价幅度")
            .setHint(R.id.et_value, "请设置加价幅度")
            .setInputType(
                R.id.et_value,
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            )
        // This overrides the decimal input type set just above, so the bid increment accepts whole
        // numbers only.
        layout_input_sum_add.findViewById<EditText>(R.id.et_value).inputType =
            InputType.TYPE_CLASS_NUMBER
        BaseViewHolder(layout_input_start_time)
            .setText(R.id.tv_title, "起拍时间")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setText(R.id.tv_value, "请选择起拍时间")
            .setOnClickListener(this)
        BaseViewHolder(layout_input_end_time)
            .setText(R.id.tv_title, "截止时间")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setText(R.id.tv_value, "请选择截止时间")
            .setOnClickListener(this)
        setEdit(mIsEdit)
    }




    // Runs after the view is built. Add mode only restores the cached category, while edit and
    // details modes both load the item from the server.
    override fun start() {
        when (mType) {
            TYPE_OPERATE_ADD -> {
                setLaseCacheDataUI()//设置分类ID
            }
            TYPE_OPERATE_EDIT -> getGoodsDetails()
            TYPE_OPERATE_DETAILS -> getGoodsDetails()
        }
    }

    /**
     * 获取最后一次保存的缓存数据并显示
     */
    private fun setLaseCacheDataUI() {
        // Both values are written by onSubmit after a successful submit. Unless both are
        // non-empty, the category row keeps its placeholder.
        val class_id = SPUtils.getString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSID)
        val class_name = SPUtils.getString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSNAME)
        if (!class_id.textIsNotEmpty() || !class_name.textIsNotEmpty()) return
        setClassId(class_id!!, class_name!!)
    }

    /**
     * 获取商品详情
     */
    private fun getGoodsDetails() {
        // The lookup key is the sale mode plus the item id.
        val body =HttpBody.getBody()
            .add("types_pro",mGoodsPayTyp)
            .add("id",mGoodsId)
            .toJson()
        Log.i("getGoodsDetails","getGoodsDetails body=${body}")
        requestService(RetrofitManager.service.getShopManageDetails(body),{
            Log.i("getGoodsDetails","getGoodsDetails result=${JsonUtils.toJson(it)}")
            // A null response or a response without map leaves the form as initView left it.
            it?.map?.let {bean->
                propriceType = bean.proprice_type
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

        // Each loaded URL becomes a LocalMedia whose path is the URL. uploadPhotos later sees the
        // "http" prefix and reuses the URL instead of uploading again.
        findViewById<EditText>(R.id.tv_describe).setText(data.pro_describe)
        findViewById<EditText>(R.id.et_name).setText(data.pro_name)
        imgSuccessUrlList.clear()
        imgSuccessUrlList.addAll(data.pro_img.fromJsonImgToStringList())
        imgSuccessUrlList.forEach {
            val m = LocalMedia()
            m.path = it
            selectList.add(m)
        }
        adapter?.notifyDataSetChanged()


        imgSuccessUrlList2.clear()
        imgSuccessUrlList2.addAll(data.pro_details.fromJsonImgToStringList())
        imgSuccessUrlList2.forEach {
            val m = LocalMedia()
            m.path = it
            selectList2.add(m)
        }
        adapter2?.notifyDataSetChanged()

        // The logo entry is added even when pro_logo is empty. updateImage treats an empty path as
        // no picture and shows the add icon.
        logoSuccessUrl = data.pro_logo
        LocalMedia().let {
            it.path = logoSuccessUrl
            selectLogoList.add(it)
        }

        videoSuccessUrl = data.pro_video
        videoCoverSuccessUrl = data.pro_video_cover
        // The video URL goes in path and the cover URL in originalPath, because updateImage draws
        // the video slot's thumbnail from originalPath.
        LocalMedia().let {
            it.path = videoSuccessUrl
            it.originalPath = videoCoverSuccessUrl
            it.mimeType = "video"
            selectVideoList.add(it)
        }

        // The certificates are only added when present, so their slots keep the add icon
        // otherwise.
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

        // Redraws the four single-image slots now that their lists are filled.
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

        // The share-target row is filled from pro_num in mode 4 and from pro_sales_num otherwise.
        // onSubmit sends it back as pro_sales_num only in mode 4.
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

        // "1" means on. Any other value, including null, turns the switch off.
        switchAuto.isChecked = ("1" == data.pro_stream_beat_up)

        //商品参数
        goodsParameterList.clear()
        // The loaded parameters are kept as they are. onSubmit strips their optionsList before
        // sending.
        goodsParameterList.addAll(data.parametersList)
        if(!data.parametersList.isNullOrEmpty()){
            findViewById<View>(R.id.layout_input_parameter).findViewById<TextView>(R.id.tv_value).text="已设置"
        }

        // This updates both the category fields and the row label from the loaded item.
        setClassId(data.class_id, data.class_name)

        //时间
        pro_time_start =data.pro_time_start
        // The times are shown as plain strings. A null time clears the label text instead of
        // restoring the placeholder.
        findViewById<View>(R.id.layout_input_start_time).setEditTVValuer(pro_time_start)
        pro_time_end =data.pro_time_end
        findViewById<View>(R.id.layout_input_end_time).setEditTVValuer(pro_time_end)

        selectClassId3 = data.class_id3
        selectClassName3 = data.class_name3

        // Details mode hides the button bar. Edit mode relabels the two buttons, while the ids and
        // handlers stay the same.
        findViewById<LinearLayout>(R.id.layout_btn).visible(mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT)
        if(mType == TYPE_OPERATE_EDIT){
            findViewById<TextView>(R.id.btn_save).setText("保存")
            findViewById<TextView>(R.id.btn_add).setText("上架")
        }
        Logger.d("设置完成")
    }

    // Extensions for the shared row layout. The receiver must contain et_value or tv_value
    // respectively.
    private fun View.setEditValuer(s :String){
        findViewById<EditText>(R.id.et_value).setText(s)
    }

    private fun View.setEditTVValuer(s :String?){
        findViewById<TextView>(R.id.tv_value).setText(s)
    }

    /**
     * 更新UI，logo，收藏证书，评估证书,视频
     */
    private fun updateImage(requestCode : Int) {
        // The request code maps to a slot and its list. Any code other than logo or the two
        // certificates falls to the video slot.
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

        // A slot counts as filled only when its first entry has a non-empty path. For video the
        // thumbnail comes from originalPath, for the others from path.
        if (!list.listIsEmpty() && !TextUtils.isEmpty(list[0]?.path)) {
            if (requestCode ==RESULT_CODE_PICTURE_VIDEO){
                helper.loadImageFillet(R.id.fiv, list[0].originalPath,4)
            }else{
                helper.loadImageFillet(R.id.fiv, list[0].path,4)
            }

            // The delete badge shows only in editable modes. Deleting removes the single entry and
            // redraws the slot, which then shows the add state.
            helper.setVisible(R.id.ll_del,mIsEdit)
                .setOnClickListener(R.id.ll_del) {
                    list.removeAt(0)
                    updateImage(requestCode)
                }.setOnClickListener {
                    previewImage(list,0)
                }

        } else {
            // An empty slot shows the add icon. Tapping it opens a picker whose result returns
            // through onActivityResult under the same request code.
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

    // The category tree is requested only while goodsClassList is empty. After loading, the
    // second-level item whose id matches the current selectClassId is marked selected, so the
    // dialog opens on it.
    private  fun showGoodsTypeDialog(){
        if(goodsClassList.isEmpty()){
            requestService(RetrofitManager.service.getGoodsClass(HttpBody.getBody().toJson()),{
                goodsClassList.clear()
                // A null response body throws here, because of the !! operator.
                goodsClassList.addAll(it!!.oneclass)

                goodsClassList.forEach { item ->
                    item.twoclass.forEach {
                        if (it.class_id ==selectClassId){
                            it.isSelect =true
                        }
                    }
                }
                getGoodsTypeDialog2().show()
            })
        }else{
            getGoodsTypeDialog2().show()
        }

    }

    // The dialog is built once around goodsClassList, so later edits to that list show up in it.
    // Choosing a category clears the parameters, which belong to the old category, and then
    // applies the new id and name.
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

    private fun showGoodsPropriceTypeDialog() {
        getGoodsPropriceTypeDialog2().show()

    }

    // Built once with a single empty entry and reused on later calls.
    private fun getGoodsPropriceTypeDialog2(): BottomListSelectDialog {
        if (mGoodsPropriceTypeDialog == null) {
            mGoodsPropriceTypeDialog = BottomListSelectDialog(
                mContext, arrayListOf("")
            )
        }

        return mGoodsPropriceTypeDialog!!
    }


    // Keeps the id, name and row label in step. Both the dialog and restored or loaded data go
    // through here.
    private fun setClassId(classId: String, className: String) {
        selectClassId = classId
        selectClassName = className
        val tvClassName: TextView = findViewById<View>(R.id.layout_input_type).findViewById<TextView>(R.id.tv_value)
        tvClassName.text = className
    }


    // This has to run after the slot layouts exist. It draws the four single slots, sizes them and
    // the grids, and registers the preview-delete receiver that onDestroy unregisters.
    private fun initPhoto() {
        //设置图片大小

        updateImage(RESULT_CODE_PICTURE_LOGO)
        updateImage(RESULT_CODE_PICTURE_VIDEO)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL)
        updateImage(RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION)
        // Fits four square cells per row. For example, if dp2px gives 42 for the padding and 12
        // for the spacing on a 1080-pixel screen, each cell is (1080 - 36 - 84) / 4 = 240 pixels.
        val padding = dp2px(14f)
        val spacing = dp2px(4f)
        //屏幕宽度-spacing*3-padding*2
        val itemWidth = (DisplayManager.getScreenWidth()!! - spacing * 3 - padding * 2) / 4
        Logger.d("itemWidth=" + itemWidth)
        val params = LinearLayout.LayoutParams(itemWidth, itemWidth).apply {
            leftMargin = padding
            topMargin = padding
        }
        // One LayoutParams instance is shared by all four slots, so changing it would resize all
        // of them.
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
        // The add-cell callback opens the multi-picker on the current selectList, capped at 6,
        // under RESULT_CODE_PICTURE.
        adapter = GridImageAdapter(mContext) {
            selectPictuteFromPictureSelector(this, selectList, 6, 1, RESULT_CODE_PICTURE)
        }
        adapter!!.setSpanCount(4)
        adapter!!.list = selectList
        adapter!!.selectMax = 6
        mRecyclerView.adapter = adapter
        // Records this grid as the delete target before previewing, because the receiver removes
        // from operationAdapter.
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
        // The detail grid mirrors the main grid but allows 8 pictures and returns under
        // RESULT_CODE_PICTURE_2.
        adapter2 = GridImageAdapter(mContext) {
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
        // Registered under the same action string the receiver checks. onDestroy unregisters it
        // with that same string.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
    }

    /**
     * 预览
     * @param selectList List<LocalMedia>
     * @param position Int
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        // The position must be in range for a non-empty list. An empty list makes the call do
        // nothing.
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = PictureMimeType.getMimeType(media.mimeType)
            var selectorStyle: PictureParameterStyle? = null
            // In view-only mode a default style with the preview delete flag set to false is
            // passed. In edit mode the style stays null.
            if (!mIsEdit) {
                selectorStyle = PictureParameterStyle.ofDefaultStyle()
                selectorStyle.pictureExternalPreviewGonePreviewDelete = false
            }
            // The picker's type of the tapped item decides between the video player, the audio
            // player and the image pager. Only the image pager receives the style and the full
            // list.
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
        // Uploads on a worker thread in a fixed order: main pictures, detail pictures (if shown),
        // logo, appraisal, collection, video. The first failure reports through uploadImgsError
        // and ends the thread. When everything succeeds, the result is handed to the UI thread to
        // submit. isMust is true for listing and false for drafts.
        Thread {
            Logger.d("上传图片")
            imgSuccessUrlList = uploadPhotos(selectList)
            // With isMust false an empty result is accepted, so a draft can be submitted without
            // pictures.
            if (isMust && listIsEmpty(imgSuccessUrlList)) {
                uploadImgsError("上传图片失败")
                return@Thread
            }
            //是否显示详情图的ui
            if (isShowImgDetailsUI) {
                Logger.d("上传详情图片")
                imgSuccessUrlList2 = uploadPhotos(selectList2)
                if (isMust && listIsEmpty(imgSuccessUrlList2)) {
                    uploadImgsError("上传详情图片失败")
                    return@Thread
                }
            } else {
                // The detail list is emptied when the section is hidden. onSubmit also skips
                // pro_details in that case.
                imgSuccessUrlList2.clear()
            }
            Logger.d("上传LOGO图片")
            val smallImageList = uploadPhotos(selectLogoList)
            if (isMust && listIsEmpty(smallImageList)) {
                uploadImgsError("上传LOGO图片失败")
                return@Thread
            }
            // An empty logo result leaves logoSuccessUrl unchanged, which keeps a loaded URL.
            if (listIsNotEmpty(smallImageList)) {
                logoSuccessUrl = smallImageList[0]
            }
            Logger.d("上传LOGO图片 logoSuccessUrl=$logoSuccessUrl")


            //上传 - 鉴定证书图片
            Logger.d("上传鉴定证书图片")
            // Certificates are optional. When one is selected, a failed upload stops drafts too,
            // because this check ignores isMust.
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
                // MediaUtility.getPath converts the picked path into a file path. When it comes
                // back empty, the video fields keep their previous values and no upload happens.
                val mVideoPath = MediaUtility.getPath(applicationContext, selectVideoList[0].path)
                if (textIsNotEmpty(mVideoPath)) {
                    val success = uploadVideo(mVideoPath)
                    if (success == null) {
                        uploadImgsError("上传商品视频失败")
                        return@Thread
                    } else {
                        videoSuccessUrl = success.url
                        videoCoverSuccessUrl = success.poster
                        // When the server returns no poster, getVideoThumb extracts a frame from
                        // the local file and hands it to UploadVideoCoverCallback on this worker
                        // thread.
                        if (TextUtils.isEmpty(videoCoverSuccessUrl)) {
                            getVideoThumb(mVideoPath, UploadVideoCoverCallback(this))
                        }
                        Log.i("GoodsEditActivity", "videoSuccessUrl=$videoSuccessUrl")
                        Log.i("GoodsEditActivity", "videoCoverSuccessUrl=$videoCoverSuccessUrl")
                    }
                }
            } else {
                // With no video selected, both video fields are blanked so that a removed video is
                // sent as empty.
                videoSuccessUrl = ""
                videoCoverSuccessUrl = ""
            }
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
        // The UI part is posted to the main thread because this runs on the upload thread.
        // Re-enabling the buttons also hides the loading dialog.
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
        // All or nothing, in list order. Entries that are already URLs are kept. Others are
        // uploaded, and on Android Q and later the compressed copy is preferred when it has a
        // path. If any upload returns an empty path, an empty list is returned: for three pictures
        // where the second fails, the result is [] rather than one URL.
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
                if (SdkVersionUtils.isQ()) {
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

    // A path starting with "http" means an already-uploaded video, so the current URL and cover
    // are returned as they are. Otherwise the file is uploaded, and a null result means the upload
    // failed.
    fun uploadVideo(path: String): UploadVideoBean? {
        var bean: UploadVideoBean? = null

        //如果视频为http的url，则直接使用已有的封面和url地址
        if (path.startsWith("http")) {
            bean = UploadVideoBean()
            bean.poster = videoCoverSuccessUrl
            bean.url = videoSuccessUrl
        } else {
            bean = HttpUtils.uploadVideo(File(path))
        }
        return bean
    }

    /**
     * 上传文件成功
     */
    fun uploadFileSuccess() {
        // Reached only on the UI thread after every upload succeeded. It submits with the status
        // chosen by the button that started the upload.
        onSubmit(mSubmitZt)
    }


    /**
     * 是否可以操作添加、保存按钮
     */
    fun setBtnE(e: Boolean) {
        // Both buttons are locked and a loading dialog is shown while uploading or submitting,
        // which blocks a second submit. Every end path passes true to undo this.
        Log.i("setBtnE", "setBtnE e=" + e)
        findViewById<TextView>(R.id.btn_add).isEnabled = e
        findViewById<TextView>(R.id.btn_save).isEnabled = e
        if (e) {
            hideLoadingDialog()
        } else {
            showLoadingDialog("请稍后...");
        }
    }


    /**
     * 是否已填写了任何内容
     */
    fun checkDraftSubmit(showHint: Boolean = true): Boolean {
        // Returns true as soon as any one field has content, and false only when all checked
        // fields are empty. The first four checks are nested: when name, description, logo or main
        // pictures has content, the nesting is left and the final return true is reached. Callers
        // here pass false, so no hint toasts appear.
        LogUtil.i("checkDraftSubmit", "11111")
        if (!checkEditText(findViewById(R.id.et_name), showHint)) {
            if (!checkEditText(findViewById(R.id.tv_describe), showHint)) {
                if (listIsEmpty(selectLogoList)) {
                    if (listIsEmpty(selectList)) {
                        LogUtil.i("checkDraftSubmit", "2222")
                        if (isShowImgDetailsUI && !listIsEmpty(selectList2)) {
                            return true
                        }
                        LogUtil.i("checkDraftSubmit", "33333333")
                        if (!listIsEmpty(goodsParameterList)) {
                            return true
                        }
                        LogUtil.i("checkDraftSubmit", "4444444")
                        // The postage field counts only while free shipping is off, because
                        // otherwise the row is hidden.
                        if (!switchFreeShipping.isChecked) {
                            if (checkEditText(findViewById<View>(R.id.layout_input_postage).findViewById(R.id.et_value), showHint)) {
                                return true
                            }
                        }
                        LogUtil.i("checkDraftSubmit", "555555")
                        // Each mode only checks its own price fields. For example, mode 1 looks at
                        // bond, start price and increment, and never at stock.
                        when (mGoodsPayTyp) {
                            1 -> {
                                LogUtil.i("checkDraftSubmit", "6666")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_ensure).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                LogUtil.i("checkDraftSubmit", "77777")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_min).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                LogUtil.i("checkDraftSubmit", "8888888")
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum_add).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                            2 -> {
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                            4 -> {
                                if (checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                                if (checkEditText(findViewById<View>(R.id.layout_input_pro_sales_num).findViewById(R.id.et_value), showHint)) {
                                    return true
                                }
                            }
                        }
                        return false
                    }
                }
            }
        }
        return true
    }


    /**
     * 校验提交所需内容是否完整
     */
    fun checkSubmit(showHint: Boolean = true): Boolean {
        // The checks run in order and the first failure returns false, so only one message shows.
        // Name, description, logo, main pictures and details come first, then the mode-specific
        // number checks, category, parameters, postage and the remaining mode fields.
        if (!checkEditText(findViewById(R.id.et_name), showHint)) {
            return false
        }
        if (!checkEditText(findViewById(R.id.tv_describe), showHint)) {
            return false
        }
        if (listIsEmpty(selectLogoList)) {
            if (showHint) {
                showToast(this, "请上传商品封面")
            }
            return false
        }
        if (listIsEmpty(selectList)) {
            if (showHint) {
                showToast(this, "请上传商品图片")
            }
            return false
        }
        if (isShowImgDetailsUI && listIsEmpty(selectList2)) {
            if (showHint) {
                showToast(this, "请上传商品详情图片")
            }
            return false
        }
        val stock = findViewById<View>(R.id.layout_input_stock).findViewById<EditText>(R.id.et_value).text.trim()
        val price = findViewById<View>(R.id.layout_input_sum).findViewById<EditText>(R.id.et_value).text.trim()
        val priceAdd = findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).text.trim()

        // The number checks below always toast, whatever showHint says. For example, stock "0"
        // shows "库存数量有误。" and price "0.00" parses to 0 and shows "售价有误。".
        if (mGoodsPayTyp == 2 && TextUtils.isEmpty(stock)) {
            showToast(this, "请设置库存。")
            return false
        }
        // Text that does not parse as a number, such as ".", throws here. The exception is
        // swallowed and the checks continue.
        try {
            if (mGoodsPayTyp == 2 && stock.toString().toFloat() <= 0) {
                showToast(this, "库存数量有误。")
                return false
            }
        } catch (e: Exception) {

        }
        if (mGoodsPayTyp == 2 && TextUtils.isEmpty(price)) {
            showToast(this, "请设置售价。")
            return false
        }
        try {
            if (mGoodsPayTyp == 2 && price.toString().toFloat() <= 0) {
                showToast(this, "售价有误。")
                return false
            }
        } catch (e: Exception) {

        }
        if (mGoodsPayTyp == 1 && TextUtils.isEmpty(priceAdd)) {
            showToast(this, "请设置加价范围。")
            return false
        }
        try {
            if (mGoodsPayTyp == 1 && priceAdd.toString().toFloat() <= 0) {
                showToast(this, "加价范围有误。")
                return false
            }
        } catch (e: Exception) {

        }
        if (textIsEmpty(selectClassId)) {
            if (showHint) {
                showToast(this, "请选择分类")
            }
            return false
        }
        if (listIsEmpty(goodsParameterList)) {
            if (showHint) {
                showToast(this, "请设置参数")
            }
            return false
        }
        // Postage is required only while free shipping is off. When it is on, onSubmit sends "0"
        // instead.
        if (!switchFreeShipping.isChecked) {
            if (!checkEditText(findViewById<View>(R.id.layout_input_postage).findViewById(R.id.et_value), showHint)) {
                return false
            }
        }
        when (mGoodsPayTyp) {
            1 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_ensure).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_min).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum_add).findViewById(R.id.et_value), showHint)) {
                    return false
                } else {
                    if (findViewById<View>(R.id.layout_input_sum_add).findViewById<EditText>(R.id.et_value).text.trim() == "0") {
                        showToast(this, "加价幅度不能为0")
                        return false
                    }
                }
                // Both auction times must be set. Their order is not compared here.
                if (textIsEmpty(pro_time_start)) {
                    if (showHint) {
                        showToast(this, "请选择起拍时间")
                    }
                    return false
                }
                if (textIsEmpty(pro_time_end)) {
                    if (showHint) {
                        showToast(this, "请选择截止时间")
                    }
                    return false
                }
            }
            2 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                    return false
                }
            }
            4 -> {
                if (!checkEditText(findViewById<View>(R.id.layout_input_sum).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_stock).findViewById(R.id.et_value), showHint)) {
                    return false
                }
                if (!checkEditText(findViewById<View>(R.id.layout_input_pro_sales_num).findViewById(R.id.et_value), showHint)) {
                    return false
                }
            }
        }
        return true
    }

    // Blank after trimming counts as empty. The field's hint, such as "请设置售价", doubles as its
    // error message.
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        if (textIsEmpty(view.text.trim())) {
            if (showHint) {
                showToast(this@GoodsEditActivity, view.hint)
            }
            return false
        }
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        //取消内部广播监听
        if (broadcastReceiver != null) {
            // Uses the same action string as the registration in initPhoto.
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        }
    }


    // Dispatches taps from the buttons and from the rows given this activity as their click
    // listener in initView.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_input_start_time -> {
                // The date picker's minimum is now. Picking a new start clears any chosen end, so
                // the end has to be picked again after it.
                getTime(System.currentTimeMillis()) {
                    pro_time_start = it
                    findViewById<View>(R.id.layout_input_start_time).findViewById<TextView>(R.id.tv_value).text = it
                    setTimeEnd(null)
                }
            }
            R.id.layout_input_end_time -> {
                // The end time can only be picked once a start exists.
                if (textIsEmpty(pro_time_start)) {
                    showToast("请选择起拍时间")
                    return
                }
                // The end-time dialog is created once. Its listener writes back through the
                // timeEnd property.
                var dialog = timeSelectDialog
                if (dialog == null) {
                    dialog = TimeSelectDialog(mContext)
                    dialog.onTimeSelectListener = TimeEndSelectListener(dialog, this)

                }
                timeSelectDialog = dialog
                dialog?.show()
            }
            // The parameter screen needs a category. Its result returns under
            // RESULT_CODE_GOODS_PARAMETER with the list and the third-level category.
            R.id.layout_input_parameter -> {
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
            // Listing requests status 2. Only a fully valid form locks the buttons and starts the
            // mandatory upload.
            R.id.btn_add -> {
                //提交审核
                mSubmitZt = 2
                //必填项
                if (checkSubmit(true)) {
                    setBtnE(false);
                    uploadImgsToWeb(true)
                }
            }
            R.id.btn_save -> {
                //保存草稿
                draftsSave()

            }
            R.id.btn_test -> {
                onTestSubmit()
            }
    /**  提交商品 */
            R.id.btn_goods_submit -> {
                setBtnE(false)
                // This path calls onSubmit(1) straight away without uploading, so it sends
                // whatever URLs the fields already hold.
                if (applyTypeCanDoit) {
                    onSubmit(1)
                } else {//没有权限
                    showCallTipsDialog()
                }

            }
            // The category row is matched by its generated resource id, so the click reaches the
            // category dialog whatever value that id is given.
            R.id.layout_input_type -> {
                //商品分类
                showGoodsTypeDialog()
            }
            else -> {

            }
        }
    }

    // Set by TimeEndSelectListener; internal so its setter does not clash with setTimeEnd below.
    internal var timeEnd: String?
        get() = pro_time_end
        set(value) = setTimeEnd(value)

    private fun setTimeEnd(time: String? = null) {
        // null restores the placeholder text. onClick uses this after a new start is picked.
        this.pro_time_end = time
        var view = findViewById<View>(R.id.layout_input_end_time).findViewById<TextView>(R.id.tv_value)
        view.text = pro_time_end ?: "请选择截止时间"
    }

    // The retriever is released before the callback runs, so onOK only receives the extracted
    // frame. frameAtTime picks a representative frame near the start. A video that can't be read
    // gives no thumbnail.
    private fun getVideoThumb(path: String, onOK: (Bitmap) -> Unit) {
        val media = MediaMetadataRetriever()
        val frameAtTime = try {
            media.setDataSource(path)
            media.frameAtTime
        } catch (ex: Exception) {
            Logger.e("getVideoThumb failed: ${ex.message}")
            return
        } finally {
            media.release()
        }
        // Called on the caller's thread after the retriever has been released. It is not reached
        // when reading the frame threw.
        onOK(frameAtTime)
    }

    // Drafts request status 4 and only need some content. The upload then runs with isMust false.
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


    // Resolves the file path, reads and logs the source metadata on a new thread, and compresses
    // the video into the cache directory. It then reads the output's metadata on the UI thread
    // before handing the new path to successListener.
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
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong() * 1000
                Logger.d("原视频 width=$width,height=$height,rotation=$rotation,duration=${duration},bitrate=${bitrate},")
                var filePath = SiliCompressor.with(mContext)
                    .compressVideo(
                        path1,
                        destinationDir,
                        800,
                        480,
                        1800000
                    )
                Logger.d(filePath)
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

    private fun getTime(minDate: Long, maxDate: Long = 0, listener: (String) -> Unit) {
        showDatePickerDialog(minDate, maxDate, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val month = month + 1
            showTimePickerDialog(TimeSetListener(year, month, dayOfMonth, listener))
        })
    }

    // Opens on today's date. A maxDate of 0 means no upper bound.
    private fun showDatePickerDialog(minDate: Long, maxDate: Long = 0, listener: DatePickerDialog.OnDateSetListener) {
        val c = Calendar.getInstance()

        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(mContext, listener, year, month, day)
        dialog.datePicker.minDate = minDate
        if (maxDate != 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    // A 24-hour time picker, opened at the current time. Its listener receives the date already
    // chosen.
    private fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener) {
        val c = Calendar.getInstance()

        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val dialog = TimePickerDialog(mContext, listener, hour, minute, true)
        dialog.show()
    }

    // Posts a fixed auction payload to the auction add endpoint. On success it only sets RESULT_OK
    // and stays on screen.
    private fun onTestSubmit() {
        val mapStr = "{\"pro_guaranteed_refund\":0, \"class_id\":\"17\", \"pro_bond\":\"100\", \"pro_video_cover\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017306661612405050666.png\", \"pro_free_shipping\":1, \"pro_logo\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017312121612405051212.jpeg\", \"pro_sistribution_ratio\":\"9\", \"pro_number\":\"\", \"pro_describe\":\"好好发挥回复\", \"pro_postage\":\"0\", \"pro_starting_amount\":\"200\", \"pro_details\":\"\", \"shop_id\":\"16\", \"pro_price\":\"\", \"pro_range\":\"100\", \"user_id\":\"21\", \"pro_stock\":\"\", \"pro_return\":0, \"pro_time_start\":\"2021-02-04 10:17:00\", \"zt\":2, \"pro_img\":\"[{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017286801612405048680.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017287611612405048761.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017289681612405048968.jpeg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017295551612405049555.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017299881612405049988.jpg\\\"},{\\\"img\\\":\\\"http://media.shop.example//Shop_Web/file/2021-02/202102041017308051612405050805.jpg\\\"}]\", \"pro_time_end\":\"2021-02-04 10:20:00\", \"proprice_type\":1, \"parametersList\":\"[{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"h\\\",\\\"parameters_id\\\":916,\\\"parameters_name\\\":\\\"尺寸/规格\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":916,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"h\\\",\\\"parameters_id\\\":917,\\\"parameters_name\\\":\\\"材质\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":917,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"hi\\\",\\\"parameters_id\\\":918,\\\"parameters_name\\\":\\\"重量\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":918,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"i\\\",\\\"parameters_id\\\":919,\\\"parameters_name\\\":\\\"工艺\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":919,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"u\\\",\\\"parameters_id\\\":920,\\\"parameters_name\\\":\\\"年份\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":920,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"uh\\\",\\\"parameters_id\\\":921,\\\"parameters_name\\\":\\\"颜色\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":921,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"bbb\\\",\\\"parameters_id\\\":922,\\\"parameters_name\\\":\\\"成色\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":922,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"hhth\\\",\\\"parameters_id\\\":923,\\\"parameters_name\\\":\\\"图案/题材\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":923,\\\"proprice_id\\\":0,\\\"zt\\\":2},{\\\"options_id\\\":0,\\\"options_name\\\":\\\"\\\",\\\"options_sort\\\":0,\\\"parameters_content\\\":\\\"  gn\\\",\\\"parameters_id\\\":924,\\\"parameters_name\\\":\\\"类型\\\",\\\"parameters_type\\\":1,\\\"pro_parameters_id\\\":924,\\\"proprice_id\\\":0,\\\"zt\\\":2}]\", \"pro_name\":\"很尴尬\", \"pro_video\":\"http://media.shop.example//Shop_Web/file/2021-02/202102041017306661612405050666.mp4\"}"
        OkGo.post<String>(UrlConstant.BASE_URL + "bshop_addShopProauction.do")
                .tag(this)
                .params("mapStr", mapStr)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        setBtnE( true);
                        hideLoadingDialog()
                        var mJson = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                        if (mJson.isOK) {
                            showToast("提交成功")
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

    /** 当前发布类型是否可用（推广权限在 GoodsExtensionActivity 开通后才进入本页） */
    var applyTypeCanDoit: Boolean = true

    /** 没有该类型的发布权限：恢复按钮并提示 */
    private fun showCallTipsDialog() {
        // Unlocks the buttons that the caller locked before checking permission, then explains the
        // refusal.
        setBtnE(true)
        showTipDialog("提示", "暂无该类商品的发布权限，请联系客服开通")
    }

    // Reads the form and the uploaded URLs, builds the body, picks the endpoint by mode and
    // add/edit, and posts it. On success it caches the category and closes with RESULT_OK. On
    // failure it stays so the user can retry.
    private fun onSubmit(zt: Int) {

        val name: String = findViewById<EditText>(R.id.et_name).text.trim().toString()
        val describe: String = findViewById<EditText>(R.id.tv_describe).text.trim().toString()

        val imgList: MutableList<ImgBean> = mutableListOf()
        imgSuccessUrlList.forEach { url ->
            imgList.add(ImgBean(url))
        }
        // The list is serialized to JSON and every " becomes \", so the array is sent as an
        // escaped string inside the outer body.
        val img = JsonUtils.toJson(imgList).replace("\"", "\\\"")

        var details = ""
        // Details are sent only while the section shows. Otherwise pro_details is an empty string.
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

            // This changes the items held in goodsParameterList, so they stay stripped after the
            // submit.
            it.optionsList = null

            it.pro_parameters_id = it.parameters_id//上传成功后id是这个字段
        }
        //上传的规格参数不能有选项列表字段
        val parameters = JsonUtils.toJson(goodsParameterList).replace("\"", "\\\"")
        Log.i("getGoodsDetails", "getGoodsDetails parametersList=" + parameters)


        // Free shipping sends postage "0" whatever was typed, and a blank distribution ratio
        // becomes "0".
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


        Log.i("getGoodsDetails", "getGoodsDetails 上传body=" + map.toJson())

        // zt is sent when adding; when editing it is only sent for zt == 2 (上架), and then as 0, so
        // the edited goods are listed for sale again. Other edit submits leave zt out.
        if (mType == TYPE_OPERATE_ADD) {
            map.add("zt", zt)//商品状态信息
        } else if (mType == TYPE_OPERATE_EDIT && zt == 2) {//编辑时点击保存则是下架
            map.add("zt", 0)
        }
        // Only auctions send the auto-relist flag, as "1" or "0", and only mode 4 sends the share
        // target.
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


        // Edits add the item id under a mode-specific key. For example, editing a mode 2 item with
        // id 57 adds proprice_id "57" and posts to the update endpoint. Any other mode leaves url
        // empty.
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
                    UrlConstant.BASE_URL + "bextension_addShopProshare.do"
                } else {
                    map.add("proshare_id", mGoodsId.toString())
                    UrlConstant.BASE_URL + "bshop_updateShopProshare.do"
                }
            }

        }

        // An unknown mode unlocks the buttons and stops here without sending anything.
        if (url.textIsEmpty()) {
            Logger.e("url is null")
            showToast("提交商品失败，没有该商品类型")
            setBtnE(true)
            return
        }
        val body = map.toJson()
        Logger.d(body)
        // The JSON is sent as the form field mapStr. The request is tagged with this activity.
        OkGo.post<String>(url).tag(this).params("mapStr", body).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                setBtnE(true)
                hideLoadingDialog()
                val bean = JsonUtils.fromJson(response.body(), BaseBean::class.java)

                if (bean.isOK) {
                    // These values are what setLaseCacheDataUI restores on the next add.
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

    // Only RESULT_OK results are handled. Each picker result replaces its whole list, and
    // inspectList clears stale compressed paths before the list is used.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        when (resultCode) {
            RESULT_OK ->
                when (requestCode) {
                    RESULT_CODE_PICTURE -> {
                        // The grids receive the new list objects through setList, since the old
                        // ones no longer match the fields.
                        selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectList)
                        for (media in selectList) {
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                        }
                        adapter?.setList(selectList)
                        adapter?.notifyDataSetChanged()
                    }
                    RESULT_CODE_PICTURE_2 -> {
                        selectList2 = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectList2)
                        for (media in selectList2) {
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                        }
                        adapter2?.setList(selectList2)
                        adapter2?.notifyDataSetChanged()
                    }
                    RESULT_CODE_PICTURE_LOGO -> {
                        selectLogoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectLogoList)
                        val imgList: MutableList<String?> = ArrayList()
                        for (media in selectLogoList) {
                            // For the logo and certificates the path is resolved to a file path
                            // first. File(media.path!!) throws if that resolution returns null.
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            imgList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectLogoList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL -> {
                        selectCertificateAppraisalList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectCertificateAppraisalList)
                        val oList: MutableList<String?> = ArrayList()
                        for (media in selectCertificateAppraisalList) {
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            oList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectCertificateAppraisalList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION -> {
                        selectCertificateCollectionList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        inspectList(selectCertificateCollectionList)
                        val oList: MutableList<String?> = ArrayList()
                        for (media in selectCertificateCollectionList) {
                            media.path = MediaUtility.getPath(getApplicationContext(), media.path)
                            Logger.d("path=" + media.path + "  cPath=" + media.compressPath)
                            Logger.d("File=" + media.path + " size=" + FileUtil.formatFileSize(File(media.path!!).length()))
                            Logger.d(
                                "compressPath=" + media.compressPath + " size=" + FileUtil.formatFileSize(
                                    File(
                                        media.compressPath
                                    ).length()
                                )
                            )
                            oList.add(media.path)
                        }
                        //  如果有图片
                        if (listIsNotEmpty(selectCertificateCollectionList)) updateImage(requestCode)
                    }
                    RESULT_CODE_PICTURE_VIDEO -> {
                        selectVideoList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                        for (item in selectVideoList) {
                            // Copying path into originalPath lets updateImage draw the thumbnail
                            // from the local file.
                            item.originalPath = item.path
                            Logger.d(" it.size=" + item.size + " ")
                        }
                        if (listIsNotEmpty(selectVideoList)) updateImage(requestCode)
                    }
                    RESULT_CODE_GOODS_PARAMETER -> {
                        val paramsList: ArrayList<GoodsParameterBean>? = data?.getSerializableExtra(Constants.BUNDLE_DATA) as? ArrayList<GoodsParameterBean>
                        // The third-level category is taken even when no list came back.
                        // Parameters are replaced only when a list is present.
                        selectClassId3 = data?.getStringExtra(Constants.BUNDLE_CLASS_ID)
                        selectClassName3 = data?.getStringExtra(Constants.BUNDLE_CLASS_NAME)
                        paramsList?.let {
                            goodsParameterList.clear()
                            goodsParameterList.addAll(it)
                            (findViewById<View>(R.id.layout_input_parameter).findViewById<TextView>(R.id.tv_value)).setText("已设置")
                        }
                    }
            }
        }
    }

    /**
     * 压缩文件已不存在时清除压缩路径
     */
    private fun inspectList(selectList: ArrayList<LocalMedia>) {
        // If getCPath gives a non-empty path to a file that no longer exists, compressPath is
        // blanked. uploadPhotos on Q and later then falls back to the original path.
        var iterator = selectList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val p = getCPath(next)
            val file = File(p)
            Logger.d("-- file.exists()=" + file.exists() + " sP=" + next.path + ",cP=" + next.compressPath)
            if (textIsNotEmpty(p) && !file.exists()) {
                Logger.d("清除压缩路径 sP=" + next.path + ",cP=" + p)
                next.compressPath = ""
            }
        }
    }

    private fun onAddPicClick(requestCode: Int) {}

    // Supplies the layout whose views the synthetic imports and findViewById calls refer to.
    override fun layoutId(): Int {
        return R.layout.activity_goods_edit
    }
}
