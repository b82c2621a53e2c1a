/*
 * Bottom sheet for picking an amount from a three-column grid of gift values, fetched from the
 * server each time show(sum) runs. mStartSum holds the amount passed in and mSum holds the current
 * result. Tapping a cell sets mSum, dismisses, then passes the amount to onConfirmListener, while
 * the close button resets mSum to mStartSum. getSum reads the result afterwards.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.GiftBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service

class QASumDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    var mSum = 0
    var mStartSum = 0
    var mAdapter: BaseAdapter<GiftBean>? = null
    var onConfirmListener: ((Int) -> Unit?)? = null
    @JvmName("setOnConfirmListenerFn") fun setOnConfirmListener(value: ((Int) -> Unit?)?) { onConfirmListener = value } // callers use the setter form

    init {
        setContentView(R.layout.dialog_qa_sum)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    fun initView(){
        findViewById<TextView>(R.id.btn_close).setOnClickListener {
            // Closing without a pick leaves getSum returning the amount passed to show.
            mSum = mStartSum
            dismiss()
        }

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mActivity,3)
        mAdapter = object : BaseAdapter<GiftBean>(R.layout.item_qa_sum){
            override fun convert(holder: BaseViewHolder, item: GiftBean) {
                // A GiftBean with list_num 10 is labelled "10元".
                holder.setText(R.id.tv_sum,item.list_num.toString() + "元")
                    .setBackgroundResource(R.id.tv_sum, R.drawable.image_fask_round_bg)
                    .setTextColorRes(R.id.tv_sum,R.color.text_title)
                    .setOnClickListener(R.id.tv_sum){
                        mSum = item.list_num
                        // Dismiss runs before the callback, so a dismiss listener already sees the
                        // updated mSum.
                        dismiss()
                        onConfirmListener?.invoke(mSum)
                    }

            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    fun show(sum:Int) {
        super.show()
        mStartSum = sum
        mSum = sum
        // The list is requested fresh on every show. Until the response arrives, the grid shows
        // whatever the adapter held before, and a null giftList is passed straight to setList.
        mActivity.requestService(service.getCommunityGiftList(HttpBody.getBody().toJson()), {
            mAdapter?.setList(it?.giftList)

        })
    }

    fun getSum():Int{
        return mSum
    }
}
