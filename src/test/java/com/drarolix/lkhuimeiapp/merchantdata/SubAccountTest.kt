/*
 * Walks workbench → settings → sub-account list and keeps that list's controller, returning to it
 * with comeBack after each child screen. The add screen creates a sub-account from a phone number
 * and the SMS code the server issued. The permission screen turns on 商品管理, and the delete button
 * removes the subs row. Each step is checked against the server tables through rows.
 */
package com.drarolix.lkhuimeiapp.merchantdata

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.AddSubAccountActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountManageActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sub-accounts from the shop settings: add one by SMS code, grant a permission, delete it. */
class SubAccountTest : MerchantDataTest() {

    /**
     * Matches a list row by the text of its tv_name, and throws when no row shows that text.
     */
    private fun RecyclerView.row(text: String): View =
            (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text == text }

    @Test
    fun addGrantAndDeleteSubAccount() {
        val biz = workbench()
        biz.findViewById<View>(R.id.btn_setting).performClick()
        val setting = open(biz, BusinessSettingActivity::class.java).get()
        setting.findViewById<View>(R.id.layout_sub_account).performClick()
        val manage = open(setting, SubAccountManageActivity::class.java)
        manage.get().findViewById<View>(R.id.title_bar_btn_more).performClick()

        // by code, on the tab the screen opens on
        val add = open(manage.get(), AddSubAccountActivity::class.java).get()
        add.findViewById<EditText>(R.id.et_phone).setText("13800000902")
        add.findViewById<View>(R.id.btn_get_code).performClick()
        idle()
        // The code is read from server.smsCode only after the get-code request has run and the
        // loop has idled.
        add.findViewById<EditText>(R.id.et_code).setText(server.smsCode("13800000902"))
        add.findViewById<View>(R.id.btn_login).performClick()
        idle()
        val sub = rows("subs", "user_phone", "13800000902").single()
        assertEquals("1", sub.get("shop_id").asString)
        assertEquals("902", sub.get("user_id").asString)
        val subId = sub.get("sub_id").asString

        // the list shows it; "授权" opens its permission switches
        val list = manage.comeBack().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The new sub-account is expected to be listed under the name 助理九零二.
        list.row("助理九零二").findViewById<View>(R.id.tv_souquan).performClick()
        // The permission screen is started from the list activity, so its intent is read from
        // manage rather than from the add screen.
        val perms = open(manage.get(), SubAccountPermissionActivity::class.java).get()
        val switches = perms.findViewById<RecyclerView>(R.id.mRecyclerView)
        val goods = (0 until switches.childCount).map { switches.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_title).text == "商品管理" }.findViewById<Switch>(R.id.sw)
        assertTrue(!goods.isChecked)
        goods.performClick()
        idle()
        // Turning on 商品管理 must write exactly one subfunctions row for this sub, with function_id
        // 2.
        assertEquals("2", rows("subfunctions", "sub_id", subId).single().get("function_id").asString)

        // delete, after confirming
        manage.comeBack().findViewById<RecyclerView>(R.id.mRecyclerView).row("助理九零二")
                .findViewById<View>(R.id.tv_delete).performClick()
        // The newest dialog is the delete confirmation, and its btn_confirm sends the delete.
        latestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(rows("subs", "sub_id", subId).isEmpty())
    }
}
