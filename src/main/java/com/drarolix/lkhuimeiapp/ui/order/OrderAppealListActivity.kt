/*
 * Shows the negotiation history of one after-sale case, whose id is read from the intent under
 * BUNDLE_ID. initView hands that id to an OrderAppealListFragment as a request parameter before
 * adding the fragment. The fragment's endtimeLongStr is shown as a hint only when it is non-empty.
 * The add button opens OrderAppealActivity for the same case.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_order_appeal_list.*

/**
 * 申诉列表界面
 */
class OrderAppealListActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_order_appeal_list

    var after_sale_id: String? = null

    override fun start() {
    }

    override fun initData() {
        // start stores the id under BUNDLE_ID, not BUNDLE_DATA, so it must be read back with the
        // same key.
        after_sale_id = intent.getStringExtra(Constants.BUNDLE_ID)
    }

    override fun initView() {
        setTitle("协商历史")
        OrderAppealListFragment.getInstance().let {
            // Set before addFragment so the fragment's list requests carry the case id.
            it.addRequestBody("after_sale_id", after_sale_id)
            it.onDataListener = { extend ->
                tv_hint.text = extend.endtimeLongStr
                tv_hint.visible(extend.endtimeLongStr.textIsNotEmpty())
            }
            addFragment(R.id.mFrameLayout, it)
        }
        btn_add.setOnClickListener {
            // Opens the appeal screen with the default TYPE_ADD type for the same case.
            OrderAppealActivity.start(mContext, afterSaleId = after_sale_id)
        }
    }

    companion object {

        fun start(context: Context, afterSaleId: String?) {
            context.startActivity(
                Intent(context, OrderAppealListActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, afterSaleId)
            )
        }
    }
}
