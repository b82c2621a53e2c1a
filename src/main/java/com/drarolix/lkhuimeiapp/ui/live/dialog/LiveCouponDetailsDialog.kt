/*
 * Shows one coupon's details inside a TipsDialog by swapping in a custom layout for the dialog's
 * default content. CouponsAdapter binds a single CouponsBean to a BaseViewHolder that wraps this
 * layout, so no list is involved. show(couponsBean) shows the dialog, binds the coupon and then
 * hides the use-now control.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.view.LayoutInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.ui.adapter.CouponsAdapter
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

class LiveCouponDetailsDialog(
    mContext: BaseActivity,
    title: CharSequence? = "提示",
    message: CharSequence,
    confirmListener: ((tipsDialog: TipsDialog) -> Unit)? = null,
    confirmText: CharSequence? = null,
    isAutoDismiss:Boolean=true,
) : TipsDialog(mContext, title, message, confirmListener, null, confirmText, isAutoDismiss) {
    var mContext: BaseActivity = mContext
    var couponsAdapter: CouponsAdapter? = null
    var viewHolder: BaseViewHolder? = null

    override fun initView(mActivity: BaseActivity) {
        super.initView(mActivity)
        var view = LayoutInflater.from(mActivity)
            .inflate(R.layout.layout_dialog_coupon_details, null, false)
        // The default message view is hidden, so the inflated coupon layout replaces it.
        getContetnView().visible(false)
        setContentLayout(view)

        couponsAdapter = CouponsAdapter(MyOrderListFragment.TYPE_ALL_ORDER)
        // The holder wraps the whole inflated layout, so the adapter finds its item views by id in
        // this dialog.
        viewHolder = BaseViewHolder(view)
    }

    fun show(couponsBean: CouponsBean) {
        super.show()
        // The non-null assertion needs initView to have run first. The bind comes after
        // super.show(), and hiding tv_use_now comes after the bind, so the adapter cannot show
        // that control again.
        couponsAdapter?.convertItem(couponsBean,viewHolder!!)
        viewHolder?.setVisible(R.id.tv_use_now,false)
    }
}
