/*
 * Seeds an open sub-account 9401 for shop 1, then walks workbench → settings → sub-account list.
 * It picks that sub-account's row and confirms the dialog. It then expects BusinessMainActivity to
 * start, with AppData in sub-account mode for that sub_id.
 */
package com.drarolix.lkhuimeiapp.merchant

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountManageActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Workbench → 店铺设置 → 子账号: the shop owner switches into one of the shop's sub-accounts. */
class SubAccountSwitchTest : MerchantTest() {

    @Test
    fun switchToSubAccount() {
        // The row goes into the server table before any screen is built, so the sub-account list
        // fetched later includes it.
        server.table("subs").add(JsonParser.parseString("""{"sub_id":"9401","shop_id":"1","user_id":"3",
            "user_nickname":"子账号9401","user_img":"","sub_token":"sub9401","is_open":"1"}"""))
        val biz = workbench()
        biz.findViewById<View>(R.id.btn_setting).performClick()
        val setting = next(biz, BusinessSettingActivity::class.java)
        setting.findViewById<View>(R.id.layout_sub_account).performClick()
        val subs = next(setting, SubAccountManageActivity::class.java)
        rowOf(subs.findViewById<RecyclerView>(R.id.mRecyclerView), "子账号9401").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The switch itself is checked through AppData rather than on the reopened workbench.
        next(subs, BusinessMainActivity::class.java)
        assertTrue(AppData.isSub())
        assertEquals("9401", AppData.sub!!.sub_id.toString())
    }
}
