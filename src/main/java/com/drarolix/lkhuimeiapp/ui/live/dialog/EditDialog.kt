/*
 * Reuses the tips dialog frame to show a single coupon. initView swaps contetnView for an inflated
 * coupon-details layout and wraps that layout in a view holder. show(CouponsBean) then has a
 * CouponsAdapter bind the bean into that holder and hides the use-now button. initView must have
 * run before show, because show dereferences the holder with !!.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.view.LayoutInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.ui.adapter.CouponsAdapter
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.drarolix.lkhuimeiapp.visible

/**
 * Tips dialog that shows coupon details instead of its text content.
 */
class EditDialog  (
        mContext: BaseActivity,
        title: CharSequence = "提示",
        message: CharSequence,
        confirmListener: ((TipsDialog) -> Unit)? = null,
        closeListener: ((TipsDialog) -> Unit)? = null,
        confirmText: CharSequence? = null,
        isAutoDismiss: Boolean = true
) : TipsDialog(mContext, title, message, confirmListener, closeListener, confirmText, isAutoDismiss) {
    var  mContext: BaseActivity =mContext
    var  couponsAdapter: CouponsAdapter? = null
    var  viewHolder: BaseViewHolder? = null



    override fun initView(mActivity: BaseActivity) {
        super.initView(mActivity)
        val view = LayoutInflater. from(mActivity).inflate(R.layout.layout_dialog_coupon_details, null, false)
        visible(contetnView,false)
        setContentLayout(view)

        couponsAdapter = CouponsAdapter(MyOrderListFragment.TYPE_ALL_ORDER)

        // The holder wraps the dialog's coupon layout, so the adapter's item binding writes
        // straight into the dialog's views.
        viewHolder = BaseViewHolder(view)

    }

    fun  show(couponsBean: CouponsBean) {
        super.show()

        couponsAdapter?.convertItem(couponsBean, viewHolder!!)

        // This runs after binding, so it overrides whatever visibility the adapter's convertItem
        // gave this button.
        viewHolder?.setVisible(R.id.tv_use_now, false)


    }

}
