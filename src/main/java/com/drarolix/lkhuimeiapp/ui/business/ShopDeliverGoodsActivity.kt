/*
 * Lets a shop mark an order as shipped by choosing a courier from a server list and typing a
 * tracking number. initData takes the order id from the intent, and initView sets up three reused
 * input rows and the confirm button. start fetches the courier list into mList, so the picker can
 * turn a tapped index back into that courier's name and code. On confirm, the courier and the
 * tracking number are checked, then onSubmit posts all four fields; after a successful request it
 * returns RESULT_OK to the caller and closes.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setHint
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExpressBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog

/**
 * 发货
 */
class ShopDeliverGoodsActivity : BaseActivity() {

    companion object {
        /**
         * The context is cast to Activity so that the result can come back through
         * startActivityForResult; a non-Activity context throws ClassCastException.
         */
        fun start(context: Context, order_id: Int,requestCode: Int = 0) {
            (context as Activity).startActivityForResult(Intent(context, ShopDeliverGoodsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, order_id),requestCode)
        }
    }

    /**
     * Dialog click indices are resolved against this list, so it must keep the same order as the
     * labels shown in the dialog.
     */
    var mList: List<ExpressBean>? = null
    var order_id = 0
    /**
     * express_name and express_code are set only by a dialog selection; express_num is read from
     * the field when confirm is pressed.
     */
    var express_name: String? = null
    var express_code: String? = null
    var express_num: String? = null
    override fun layoutId(): Int {
        return R.layout.activity_shop_deliver_goods
    }

    override fun initData() {
        order_id = intent.getIntExtra(Constants.BUNDLE_ID,0)
    }

    override fun initView() {
        setTitle("发货")
        // Each row layout uses the same child ids (tv_title, et_value, tv_value), so each one is
        // wrapped in its own BaseViewHolder.
        val holder1 = BaseViewHolder(findViewById<View>(R.id.layout_input_number)).setText(R.id.tv_title, "快递单号")
        val et_value = setHint(holder1,R.id.et_value,"请设置快递单号").getView<EditText>(R.id.et_value)
        val holder2 = BaseViewHolder(findViewById<View>(R.id.layout_input_name))
        // Hiding the edit field and showing the text view makes the courier row tap-only; its
        // value comes from the picker.
        setOnClickListener(holder2.setText(R.id.tv_title, "快递类型").setVisible(R.id.et_value, false).setVisible(R.id.tv_value, true)
                .setText(R.id.tv_value, "请设置快递类型")) {
            showListDialog()
        }
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // The courier is checked before the tracking number, so when both are empty only the
            // courier prompt appears.
            if (textIsEmpty(express_name)) {
                showToast(this,"请设置快递类型")
                return@setOnClickListener
            }
            express_num = et_value.text?.toString()?.trim()
            if (textIsEmpty(express_num)) {
                showToast(this,"请输入快递单号")
                return@setOnClickListener
            }
            onSubmit()
        }
        // Sets up the courier-code row as display-only and blank until a courier is picked.
        setCode("")
    }

    private fun onSubmit() {
        val success = RetrofitManager.getService().shopDeliverGoods(HttpBody.getBody()
                .add("order_id",order_id)
                .add("express_num",express_num)
                .add("express_name",express_name)
                .add("express_code",express_code)
                .toJson())
        // The screen closes only in the success callback, so a failed submit leaves the form
        // filled in.
        requestService(success) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setCode(text: String?) {
        val holder = BaseViewHolder(findViewById<View>(R.id.layout_input_code)).setText(R.id.tv_title, "快递编号")
        holder.setVisible(R.id.et_value, false).setVisible(R.id.tv_value, true).setText(R.id.tv_value, text)
    }

    var mBottomListSelectDialog: BottomListSelectDialog? = null

    override fun start() {
        getShopExpressList()
    }

    /**
     * start calls this without a callback just to fill mList ahead of time; showListDialog passes
     * one to build the picker.
     */
    private fun getShopExpressList(callBack: ((List<ExpressBean>?) -> Unit)? = null) {
        if (mList != null && callBack != null)
            callBack(mList)
        val service = RetrofitManager.getService().getShopExpressList(HttpBody.getBody().toJson())
        // The response is stored in mList even when no callback is given, so later picks can look
        // up codes by index.
        requestService(service){ bean : ListBean<ExpressBean>? ->
            mList = bean?.list
            callBack?.let {
                it(bean?.list)
            }
        }
    }

    private fun showListDialog() {
        getShopExpressList {
            if (listIsNotEmpty(it)) {
                // Labels are added in list order, so a dialog index points to the same position in
                // mList.
                val list = ArrayList<String>()
                for (bean in it!!)
                    list.add(bean.express_name)
                bottomListSelectDialog(list)?.show()
            }
        }
    }

    private fun bottomListSelectDialog(itemTextList: List<String>): BottomListSelectDialog? {
        // The dialog is built once and reused; its click listener reads mList at click time, not
        // at build time.
        if (mBottomListSelectDialog == null) {
            mBottomListSelectDialog = BottomListSelectDialog(mContext, itemTextList).setClickListener {
                express_name = mList?.get(it)?.express_name
                findViewById<View>(R.id.layout_input_name).findViewById<TextView>(R.id.tv_value).text = express_name
                express_code = mList?.get(it)?.express_code
                setCode(express_code)
            }
        }
        return mBottomListSelectDialog
    }

}
