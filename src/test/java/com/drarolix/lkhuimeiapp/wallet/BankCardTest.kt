/*
 * Drives the bank-card flows from the binding screen against the test server: adding a card
 * through four screens ending in an SMS code, and unbinding a seeded card. Each test seeds or logs
 * in its own user id, taps through the real activities, and then checks both the screens and the
 * rows in the server's `banks` table. The add test also wraps the shared OkGo client for a while,
 * recording every request URL so it can check them afterwards.
 */
package com.drarolix.lkhuimeiapp.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.order.invoke
import com.drarolix.lkhuimeiapp.order.lastDialog
import com.drarolix.lkhuimeiapp.order.launch
import com.drarolix.lkhuimeiapp.order.rowView
import com.drarolix.lkhuimeiapp.order.rows
import com.drarolix.lkhuimeiapp.ui.activity.AddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.FillInfoAddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.GetCodeAddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.UnbindBankActivity
import com.drarolix.lkhuimeiapp.ui.setting.BindingActivity
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.google.gson.JsonObject
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** 相关绑定 → bank cards: add (card check, bank name, fill info, SMS code) and unbind. */
class BankCardTest : AppTest() {

    /**
     * Form rows are included layouts that share the inner id `item_detail`, so the row's id is
     * resolved first to pick the right `EditText`.
     */
    private fun item(layout: View, id: Int): EditText = layout.findViewById<View>(id).findViewById(R.id.item_detail)

    private fun cards(): BindingActivity = launch(BindingActivity::class.java) { BindingActivity.start(it) }

    @Test
    fun addBankCardWithSmsCode() {
        ownUser("9211")
        val binding = cards()
        val list = binding.findViewById<RecyclerView>(R.id.bank_rv)
        rowView(list, 0).findViewById<View>(R.id.btn_add_bank).performClick()
        val add = next(binding, AddBankActivity::class.java)
        item(add.window.decorView, R.id.name_layout).setText("王钱包")
        item(add.window.decorView, R.id.document_num_layout).setText("110101199001010011")
        item(add.window.decorView, R.id.bank_num_layout).setText("6217000011112222333")
        item(add.window.decorView, R.id.phone_layout).setText("13800009211")
        idle(40)
        assertEquals("建设银行", add.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        add.findViewById<View>(R.id.btn_next).performClick()
        idle()
        val fill = next(add, FillInfoAddBankActivity::class.java)
        // The test expects the bank name detected on the first screen to appear on the fill-info
        // screen, in the field whose id is `phone_layout`.
        assertEquals("建设银行", item(fill.window.decorView, R.id.phone_layout).text.toString())
        item(fill.window.decorView, R.id.address_layout).setText("北京朝阳支行")
        fill.findViewById<CheckBox>(R.id.checkbox_register).isChecked = true
        fill.findViewById<View>(R.id.btn_next).performClick()
        val code = next(fill, GetCodeAddBankActivity::class.java)
        code.findViewById<View>(R.id.btn_get_code).performClick()
        idle()
        // the URLs sent (which proxies and server logs keep) must not carry the card's numbers
        val urls = mutableListOf<String>()
        // OkGo keeps its client in a private static field, so reflection replaces it. `set(null,
        // …)` works only because the field is static.
        val okGoClient = OkGo::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = OkGo.getOkHttpClient()
        // The copied client adds an interceptor that records each outgoing URL and then passes the
        // request on unchanged.
        okGoClient.set(null, client.newBuilder().addInterceptor { urls.add(it.request().url().toString()); it.proceed(it.request()) }.build())
        try {
            code.findViewById<EditText>(R.id.et_code).setText("000000")
            code.findViewById<View>(R.id.commit_btn).performClick()
            idle()
            // A wrong code must be rejected with a toast before the real code, read from the
            // server, is entered.
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
            code.findViewById<EditText>(R.id.et_code).setText(server.smsCode("13800009211"))
            code.findViewById<View>(R.id.commit_btn).performClick()
            idle()
        } finally {
            // Restoring in `finally` puts the original client back even when an assertion above
            // throws, so later tests do not record URLs into this list.
            okGoClient.set(null, client)
        }
        // `isNotEmpty` makes sure requests were actually captured, so `none` cannot pass on an
        // empty list.
        assertTrue(urls.isNotEmpty() && urls.none { "6217000011112222333" in it || "110101199001010011" in it })
        // `single` fails if the user has zero cards or more than one, so a duplicate insert would
        // also fail the test.
        val card = server.rows("banks").single { it("user_id") == "9211" }
        assertEquals("6217000011112222333", card("mybank_code"))
        assertEquals("建设银行", card("bank_name"))
        assertTrue(code.isFinishing)
    }

    @Test
    fun unbindBankCard() {
        server.table("banks").add(JsonObject().apply {
            addProperty("mybank_id", "9212"); addProperty("user_id", "9212"); addProperty("mybank_man", "赵解绑")
            addProperty("mybank_code", "6217000099998888777"); addProperty("bank_name", "建设银行"); addProperty("mybank_type", "1")
        })
        ownUser("9212")
        val binding = cards()
        val list = binding.findViewById<RecyclerView>(R.id.bank_rv)
        // the card's row shows the bank and the masked number
        val row = rowView(list, 1)
        assertEquals("建设银行", row.findViewById<TextView>(R.id.bank_name).text.toString())
        // Only the last four digits of the seeded number are expected, with the rest shown as
        // asterisks.
        assertEquals("**** **** **** 8777", row.findViewById<TextView>(R.id.bank_num).text.toString())
        row.performClick()
        val unbind = next(binding, UnbindBankActivity::class.java)
        assertEquals("建设银行", unbind.findViewById<TextView>(R.id.bank_name).text.toString())
        unbind.findViewById<View>(R.id.tv_unbind).performClick()
        // Unbinding needs confirmation in a `TipsDialog`. The row must be gone from the server
        // afterwards.
        lastDialog<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(server.rows("banks").none { it("mybank_id") == "9212" })
        assertTrue(unbind.isFinishing)
    }
}
