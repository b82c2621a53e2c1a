/*
 * Buys goods 101 through its details page, quantity dialog, confirm order and balance payment,
 * then checks the stored order and the balance. The 新人券 row is seeded before the purchase so the
 * coupon list can offer it. Robolectric does not hand activity results back on its own, so the
 * coupon result is passed to the confirm screen with receiveResult. user(...) is called again
 * after payment to read the new balance, which must have fallen by exactly the amount shown as
 * payable.
 */
package com.drarolix.lkhuimeiapp.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.forum.rowOf
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.ConfirmOrderActivity
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.SelectCoupnsActivity
import com.drarolix.lkhuimeiapp.view.dialog.PayCountDialog
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Buy now: quantity, confirm order (default address, a platform coupon beside the shop's, remark), pay with balance; the order shows how and when it was paid. */
class BuyTest : AppTest() {

    @Test
    fun buyNowWithCouponAndPayByBalance() {
        val login = login()
        // the buyer's 新人券 (voucher 2, shop 0), as 新人福利 hands it out
        seed("myvouchers", "myvoucher_id", JsonParser.parseString("""{"myvoucher_id":"2","user_id":"1","voucher_id":"2","zt":"0"}""").asJsonObject)
        val user = server.rows("users").first { it("user_id") == "1" }
        // The balance before buying, against which the charge is checked later.
        val money = user("user_money")!!.toDouble()
        GoodsDetailsActivity.start(login, GoodsDetailsActivity.TYPE_PAY, "101")
        val gd = next(login, GoodsDetailsActivity::class.java)
        gd.findViewById<View>(R.id.btn_pay).performClick()
        val count = lastDialog<PayCountDialog>()
        count.findViewById<View>(R.id.btn_add).performClick()
        // One tap on add raises the default count of 1 to 2.
        assertEquals("2", count.findViewById<EditText>(R.id.et_count).text.toString())
        count.findViewById<View>(R.id.btn_confirm).performClick()

        val confirm = next(gd, ConfirmOrderActivity::class.java)
        assertEquals("林墨", confirm.findViewById<TextView>(R.id.tv_name).text.toString())
        confirm.findViewById<View>(R.id.layout_coupon).performClick()
        // Peeked before next takes the intent, so the request can later be matched with
        // receiveResult.
        val request = shadowOf(confirm).peekNextStartedActivityForResult()
        val coupons = next(confirm, SelectCoupnsActivity::class.java)
        // rowOf only has to find the shop's coupon; it is listed but not picked.
        coupons.window.decorView.rowOf("满500减50") // the shop's coupon
        coupons.window.decorView.rowOf("全平台可用").performClick() // 新人券, 20 off
        coupons.findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(confirm).receiveResult(request.intent, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        // The payable total is the same 2380 later taken from the balance.
        assertEquals("¥2380.0", confirm.findViewById<TextView>(R.id.tv_sum_actual).text.toString())
        payByBalance(confirm, "请包装好")

        // The remark typed at payment is used to find this order among all orders.
        val order = server.rows("orders").first { it("bz") == "请包装好" }
        assertEquals("2", order("order_num"))
        assertEquals("2", order("voucher_id"))
        assertEquals("10", order("zt"))
        // The delta of 0.01 allows for double rounding in the stored balance.
        assertEquals(money - 2380, user("user_money")!!.toDouble(), 0.01)
        val details = next(confirm, OrderDetailsActivity::class.java)
        assertEquals("余额", details.findViewById<TextView>(R.id.tv_order_pay_type).text.toString())
        // The details screen shows the stored pay time string unchanged.
        assertEquals(order("order_pay_time"), details.findViewById<TextView>(R.id.tv_order_pay_time).text.toString())
    }
}
