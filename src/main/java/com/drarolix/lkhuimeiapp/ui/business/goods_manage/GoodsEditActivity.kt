package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsParameterBean
import com.drarolix.lkhuimeiapp.ui.publish.GridImageAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog

class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    var mGoodsPayTyp: Int = 0
    var propriceType: Int = PROPRICE_TYPE_COMMON
    var isShowImgDetailsUI: Boolean = false

    var mType: Int = TYPE_OPERATE_ADD
    var mGoodsId: Int = 0
    var mIsEdit: Boolean = true  //是否可编辑
    var mIsUpLoadCertificateAppraisal: Boolean = false  //是否已经上传“鉴定证书”
    var mIsUpLoadCertificateCollection: Boolean = false //是否已经上传“机构证明”
    var mSubmitZt: Int = 0


    /**
     * Each list holds the picked media for one picker and matches a result code below.
     */
    protected var selectList: ArrayList<LocalMedia> = ArrayList()
    protected var selectList2: ArrayList<LocalMedia> = ArrayList()
    protected var selectVideoList: ArrayList<LocalMedia> = ArrayList()
    protected var selectVideoCoverList: ArrayList<LocalMedia> = ArrayList()
    protected var selectLogoList: ArrayList<LocalMedia> = ArrayList()
    protected var selectCertificateAppraisalList: ArrayList<LocalMedia> = ArrayList()
    protected var selectCertificateCollectionList: ArrayList<LocalMedia> = ArrayList()

    /**
     * The uploaded URLs are kept apart from the local picks above.
     */
    var imgSuccessUrlList: ArrayList<String> = ArrayList()
    var imgSuccessUrlList2: ArrayList<String> = ArrayList()
    var certificateAppraisalSuccessUrl: String? = ""
    var certificateCollectionSuccessUrl: String? = ""
    var logoSuccessUrl: String? = ""
    var videoSuccessUrl: String? = ""
    var videoCoverSuccessUrl: String? = ""

    var selectClassId: String? = ""   //服务分类id
    var selectClassName: String? = ""
    var selectClassName3: String? = ""
    var selectClassId3: String? = ""

    //商品参数
    val goodsParameterList: List<GoodsParameterBean> = ArrayList()
    var goodsClassList: List<ClassBean> = ArrayList()

    //拍卖时间
    var pro_time_start: String? = ""
    var pro_time_end: String? = ""

    //图片、视频选择
    protected var adapter: GridImageAdapter? = null
    protected var adapter2: GridImageAdapter? = null
    var localVideoDuration: Long = 0L
    var goodsTypeDialog: GoodsTypeDialog? = null
    var mGoodsPropriceTypeDialog: BottomListSelectDialog? = null
    var timeSelectDialog: TimeSelectDialog? = null
    private var mPictureParameterStyle: PictureParameterStyle? = null

    lateinit var switch7Day: Switch
    lateinit var switchFreeShipping: Switch
    lateinit var switchGuaranteedRefund: Switch
    lateinit var switchAuto: Switch

    companion object {
        const val TYPE_GOODS_PAY_AUCTION = 1
        const val TYPE_GOODS_PAY_PRICE = 2
        const val TYPE_GOODS_SHARE_REWARD = 4

        private const val TYPE_OPERATE_ADD = 0
        private const val TYPE_OPERATE_EDIT = 1
        private const val TYPE_OPERATE_DETAILS = 2

        /**
         * The request codes 123 to 131 must stay distinct, because results are routed by the code
         * alone.
         */
        private const val RESULT_CODE_PICTURE_VIDEO = 123
        private const val RESULT_CODE_PICTURE = 124
        private const val RESULT_CODE_PICTURE_2 = 128
        private const val RESULT_CODE_PICTURE_LOGO = 125
        private const val RESULT_CODE_PICTURE_CERTIFICATE_APPRAISAL = 130
        private const val RESULT_CODE_PICTURE_CERTIFICATE_COLLECTION = 131
        private const val RESULT_CODE_GOODS_PARAMETER = 126

        /**
         * These are private vars, not const vals, so they are not compile-time constants and
         * cannot be used as when-branch constants elsewhere.
         */
        private var PROPRICE_TYPE_COMMON = 1
        private var PROPRICE_TYPE_BOUTIQUE = 2
        private var PROPRICE_TYPE_ART_COLLECTION = 3
        private var PROPRICE_TYPE_EXCELLENT_SHOP = 4
        private var PROPRICE_TYPE_NEW_PEOPLE = 5
        /**
         * This shares the value 5 with PROPRICE_TYPE_NEW_PEOPLE, so the two cannot be told apart
         * by value.
         */
        private var PROPRICE_TYPE_NEW_SHOP = 5

    }

    /**
     * The grid adapter that the picture preview was last opened from; preview deletions are
     * applied to this adapter.
     */
    protected var operationAdapter: GridImageAdapter? = null

    // Removes the picture deleted in the preview from the adapter currently being operated on
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.luck.picture.lib.action.delete_preview_position") {
                // The extras are force-unwrapped, so a delete broadcast sent without extras throws
                // here instead of being ignored.
                val extras = intent.extras!!
                val position = extras.getInt("position")
                // The field is copied into a local val so the null check and the removal act on
                // the same adapter, even if the field is reassigned while this runs.
                val operationAdapter = this@GoodsEditActivity.operationAdapter
                // The position comes from the preview and is checked only against the upper bound;
                // this guard skips the removal once the adapter has already shrunk below it.
                if (operationAdapter != null && position < operationAdapter.itemCount) {
                    operationAdapter.list.removeAt(position)
                    operationAdapter.notifyItemRemoved(position)
                }
            }
        }
    }

    override fun initData() {
        // Without a "goods_type" extra the goods are treated as fixed price, not as an auction.
        mGoodsPayTyp = intent.getIntExtra("goods_type", TYPE_GOODS_PAY_PRICE)
        // Without a "proprice_type" extra this falls back to the boutique type, not to the common
        // type that the field starts with.
        propriceType = intent.getIntExtra("proprice_type", PROPRICE_TYPE_BOUTIQUE)
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_OPERATE_ADD)
        mGoodsId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        // Only add and edit allow input; details mode, or any other type value, leaves the form
        // read-only.
        mIsEdit = mType == TYPE_OPERATE_ADD || mType == TYPE_OPERATE_EDIT
        Logger.d("mGoodsPayTyp=$mGoodsPayTyp,mType=$mType,mGoodsId=$mGoodsId,propriceType=$propriceType")
    }

    /**
     * Turns every input of the form on or off together. The switches are looked up through their
     * wrapper layouts by the shared id "sw", so each lookup must start from its own wrapper
     * layout.
     */
    private fun setEdit(edit: Boolean) {
        adapter?.isEnabled = edit
        adapter2?.isEnabled = edit
        findViewById<EditText>(R.id.et_name).isEnabled = edit
        findViewById<EditText>(R.id.tv_describe).isEnabled = edit
        findViewById<View>(R.id.layout_input_type).isEnabled = edit
        findViewById<View>(R.id.layout_input_start_time).isEnabled = edit
        findViewById<View>(R.id.layout_input_end_time).isEnabled = edit
        // The amount rows reuse one layout with the id "et_value", so each field is reached
        // through its parent row.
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

}
