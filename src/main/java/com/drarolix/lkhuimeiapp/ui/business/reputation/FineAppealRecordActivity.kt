/*
 * Hosts FineAppealRecordFragment under the title 申诉记录 and passes it the fine id from the BUNDLE_ID
 * extra.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity

/** 申诉记录 */
class FineAppealRecordActivity : BaseFragmentActivity<FineAppealRecordFragment>() {

    var fine_id = 0

    /**
     * Reads fine_id, which initData fills from the intent; a missing extra leaves it at 0.
     */
    override fun getFragment(): FineAppealRecordFragment = FineAppealRecordFragment.getInstance(fine_id)

    override fun initData() {
        fine_id = intent.getIntExtra(Constants.BUNDLE_ID, 0)
    }

    override fun start() {
        setTitle("申诉记录")
    }

    companion object {
        fun start(context: Context, fine_id: Int) {
            context.startActivity(Intent(context, FineAppealRecordActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, fine_id))
        }
    }
}
