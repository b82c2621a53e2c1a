/*
 * Bottom-list dialog that shows order-cancellation reasons as single-choice rows and hands the
 * chosen ReasonBean to onConfirmClickListener on confirm. It overrides BottomListDialog hooks:
 * getList starts the list empty, initAdapter builds the row adapter, and initView sets the title.
 * Rows are filled later through setReasonList, and the adapter's isSelect flags carry the choice
 * until onConfirmClick reads them.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReasonBean

class CancelOrderDialog(private val mActivity: BaseActivity)  : BottomListDialog<ReasonBean>(mActivity) {

    companion object

    /**
     * When null, confirming with a selection still dismisses the dialog but reports nothing.
     */
    var onConfirmClickListener: ((ReasonBean) -> Unit)? = null
    @JvmName("setOnConfirmClickListenerFn") fun setOnConfirmClickListener(value: ((ReasonBean) -> Unit)?) { onConfirmClickListener = value } // callers use the setter form


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun getDialogHeight(): Int {
        // Takes the full window height instead of wrapping the list.
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun show() {
        super.show()
    }


    override fun initAdapter(): BaseAdapter<ReasonBean> {
        val mAdapter = object : BaseAdapter<ReasonBean>(R.layout.item_report_reason2) {
            override fun convert(holder: BaseViewHolder, item: ReasonBean) {
                // Each row shows the reason text, hides the icon view and draws a checked or
                // unchecked box from isSelect.
                holder.setText(R.id.tv_name, item.reason_describe)
                        .setGone(R.id.icon, true)
                        .setImageResource(
                                R.id.iv_selected, if (item.isSelect) R.drawable.ic_ck_selected
                                else R.drawable.ic_ck_nomal
                        )
                        .setOnClickListener {
                            // Every item is cleared before this one is marked, so at most one
                            // reason is selected; the full refresh redraws every checkbox, e.g.
                            // tapping row 2 after row 0 unchecks row 0 and checks row 2.
                            data.forEach {
                                it.isSelect = false
                            }
                            item.isSelect = true
                            notifyDataSetChanged()
                        }
            }
        }
        return mAdapter
    }

    fun setReasonList(reasonList: List<ReasonBean>?) {
        mAdapter.setList(reasonList)
    }


    /**
     * Starts with no rows; reasons arrive through setReasonList.
     */
    override fun getList(): MutableList<ReasonBean> {
        return ArrayList<ReasonBean>()
    }

    override fun onConfirmClick(view: View) {
        // With the single-select click logic at most one item is selected, so findLast finds that
        // one; with no selection the tap is ignored and the dialog stays open.
        val selectItem = mAdapter?.data?.findLast { it.isSelect }
        if (selectItem != null) {
            // Dismiss is requested before the callback runs, so the listener is called after the
            // dialog has been told to close.
            dismiss()
            onConfirmClickListener?.invoke(selectItem)
        }
    }


    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "取消订单的原因"
    }
}
