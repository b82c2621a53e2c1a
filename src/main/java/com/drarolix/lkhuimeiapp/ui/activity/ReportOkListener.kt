/*
 * Handles confirmation in the report dialog for customized goods by opening the report screen with
 * the chosen reason and the goods.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportBean
import com.drarolix.lkhuimeiapp.ui.report.ReportActivity
import com.drarolix.lkhuimeiapp.view.dialog.ReportDialog

/**
 * 定制商品举报：选好原因后进入举报页
 */
class ReportOkListener(
    private val dialog: ReportDialog,
    private val activity: CustomizedGoodsDetailsActivity
) : (ReportBean) -> Unit {
    override fun invoke(reportBean: ReportBean) {
        // Dismissed before the goods check, so the dialog closes even when no goods are loaded.
        dialog.dismiss()
        // Read at confirm time, so a reload between opening and confirming is respected.
        val goods = activity.mGoodsDetails?.procustomizedMap ?: return
        ReportActivity.start(activity, ReportActivity.TYPE_GOODS, reportBean, goods, goods.pro_name)
    }
}
