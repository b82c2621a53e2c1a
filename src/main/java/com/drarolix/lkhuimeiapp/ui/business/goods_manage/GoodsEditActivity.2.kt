package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setInputType
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.TipsCustomDialog
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_goods_edit.*

/**
 * 商品添加/编辑
 */
class GoodsEditActivity : BaseActivity(), View.OnClickListener {

    override fun onBackPressed() {
        // Only new auction (1) or fixed-price (2) listings offer a draft on back; edits, details
        // and invite-gift (4) listings close directly.
        if (mType == TYPE_OPERATE_ADD && (mGoodsPayTyp == 1 || mGoodsPayTyp == 2)) {
            // With false, checkDraftSubmit only tests whether there is enough input for a draft;
            // if there is not, the screen closes without asking.
            if (checkDraftSubmit(false))
                TipsCustomDialog(
                    this, "提示", "是否保存为草稿？",
                    { draftsSave() }, { finish() }, "保存", true
                ).show()
            else finish()

        } else finish()
    }

    private var isShowImgDetailsUI = false
    private var mGoodsPayTyp = 0
    private var mType = 0
    private var propriceType = 1
    private var mIsEdit = true
    override fun initView() {
        when (mGoodsPayTyp) {
            1 -> setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑竞拍" else "上架竞拍")
            2 -> setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑一口价" else "上架一口价")
            4 -> {
                setTitle(if (mType == TYPE_OPERATE_EDIT) "编辑邀请有礼" else "上架邀请有礼")
                // Invite-gift listings have no save button, which matches onBackPressed offering
                // drafts only for types 1 and 2.
                btn_save.visible(false)
            }
        }

        //控制是否显示详情界面的UI
        isShowImgDetailsUI = propriceType != 1 || mGoodsPayTyp == 4
        Logger.d("isShowImgDetailsUI=$isShowImgDetailsUI,propriceType=$propriceType,mGoodsPayTyp=$mGoodsPayTyp")
        layout_details.visible(isShowImgDetailsUI)
        layout_certificate.visible(true)
        //图片选择器初始化
        initPhoto()
        tv_describe.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts the characters currently in tv_describe against a limit of 250 and
                // displays them, e.g. "12/250".
                tv_describe_length.text = "${tv_describe.length()}/250"
            }
        } )

        //设置界面显示
        layout_buy_out.visible(mGoodsPayTyp == 2 || mGoodsPayTyp == 4)//一口价
        layout_auction.visible(mGoodsPayTyp == 1)//竞拍
        layout_input_scale.visible(mGoodsPayTyp == 2 || mGoodsPayTyp == 1)//分销比例
        layout_input_pro_sales_num.visible(mGoodsPayTyp == 4)//分享达标人数
        BaseViewHolder(layout_input_type)
            .setText(R.id.tv_title, "选择分类")
            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)

            .setText(R.id.tv_value, "请选择分类")
            .setOnClickListener(this)
        BaseViewHolder(layout_input_parameter)
            .setText(R.id.tv_title, "设置参数")
            .setText(R.id.tv_value, "请设置参数")

            .setVisible(R.id.et_value, false)
            .setVisible(R.id.tv_value, true)
            .setEnabled(R.id.et_value, false)
            .setOnClickListener(this)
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
        // The stock field starts at 1 so a new listing is never submitted with an empty stock by
        // default.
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
        layout_sw_auto.visible(mGoodsPayTyp == 1)

        switch7Day = layout_sw_return.findViewById(R.id.switch_item)
        switchFreeShipping = layout_sw_free_shipping.findViewById(R.id.switch_item)
        switchAuto = layout_sw_auto.findViewById(R.id.switch_item)
        // Auto relisting after a failed auction is on by default; the switch row itself is only
        // visible for auctions (type 1).
        switchAuto?.isChecked = true
        // The listener is attached before switchFreeShipping is checked below, so that check runs
        // it and hides the postage row from the start.
        switchFreeShipping.setOnCheckedChangeListener { _, isChecked ->
        layout_input_postage.visible(!isChecked)
        }
        switchGuaranteedRefund = layout_sw_guaranteed_refund.findViewById(R.id.switch_item)
        switch7Day.isChecked = true
        // Checking this after the listener exists hides layout_input_postage; setting it before
        // the listener would leave the postage row showing next to an enabled free-shipping
        // switch.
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
        // Overrides the decimal input type set just above, so the bid increment accepts whole
        // numbers only; removing this line would allow decimals.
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
        // Called last so the enabled state applies to every row configured above.
        setEdit(mIsEdit)
    }




    override fun start() {
        when (mType) {
            TYPE_OPERATE_ADD -> {
                // A new listing is pre-filled with the category saved from the last upload; edit
                // and details modes load the goods from the server instead.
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
        val class_id = SPUtils.getString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSID)
        val class_name = SPUtils.getString(Constants.SP_CACHE_LASECACHEUPLOADGOODSCLASSNAME)
        // Both the cached id and name must be non-empty, or no category is applied; this guard is
        // what makes the !! below hold.
        if (!class_id.textIsNotEmpty() || !class_name.textIsNotEmpty()) return
        setClassId(class_id!!, class_name!!)
    }


    // mType takes one of these values; any other value makes start() do nothing.
    companion object {
        /** 新增 */
        private const val TYPE_OPERATE_ADD = 0
        /** 编辑 */
        private const val TYPE_OPERATE_EDIT = 1
        /** 详情 */
        private const val TYPE_OPERATE_DETAILS = 2
    }
}
