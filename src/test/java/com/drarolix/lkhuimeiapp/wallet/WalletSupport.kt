/*
 * Gives a wallet test a buyer of its own: a users row is added to the test server only when no row
 * has this id, and the app then logs in through LoginActivity, typing that row's phone and
 * user_paw value, until AppData holds the same id.
 */
package com.drarolix.lkhuimeiapp.wallet

import android.view.View
import com.drarolix.lkhuimeiapp.order.invoke
import com.drarolix.lkhuimeiapp.order.rows
import com.drarolix.lkhuimeiapp.order.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A buyer of the test's own (added once per store) so that no other test changes its rows; logs in as it. */
fun com.drarolix.lkhuimeiapp.AppTest.ownUser(id: String, money: String = "0") {
    // Zero-padding the id to five characters gives an 11-digit phone, e.g. id "7" gives
    // 13800000007; padStart never shortens, so an id longer than five characters makes a longer
    // phone.
    val phone = "138000" + id.padStart(5, '0')
    if (com.drarolix.lkhuimeiapp.AppTest.server.rows("users").none { it("user_id") == id }) {
        com.drarolix.lkhuimeiapp.AppTest.server.table("users").add(com.google.gson.JsonObject().apply {
            addProperty("user_id", id); addProperty("user_phone", phone); addProperty("user_paw", "PASSWORD_W")
            addProperty("user_pay_paw", "123456"); addProperty("user_token", "tkw$id"); addProperty("user_code", "2$id")
            addProperty("user_nickname", "钱包$id"); addProperty("user_money", money); addProperty("user_commission", "0")
            addProperty("user_integral", "0"); addProperty("isbind", "1"); addProperty("showBenefits", "0")
        })
    }
    // as AppTest.login, waiting for the answer (the first login of a run can be slow)
    returningUser()
    val login = Robolectric.buildActivity(com.drarolix.lkhuimeiapp.ui.login.LoginActivity::class.java).setup().get()
    login.findViewById<com.google.android.material.tabs.TabLayout>(com.drarolix.lkhuimeiapp.R.id.mTabLayout).getTabAt(1)!!.select()
    login.findViewById<android.widget.EditText>(com.drarolix.lkhuimeiapp.R.id.et_phone).setText(phone)
    login.findViewById<android.widget.EditText>(com.drarolix.lkhuimeiapp.R.id.et_code).setText("PASSWORD_W")
    login.findViewById<View>(com.drarolix.lkhuimeiapp.R.id.layout_checkbox).performClick()
    login.findViewById<View>(com.drarolix.lkhuimeiapp.R.id.btn_login).performClick()
    // any() stops at the first waitUntil that succeeds, so the login gets up to three waits before
    // the assertion fails.
    org.junit.Assert.assertTrue((1..3).any { waitUntil { com.drarolix.lkhuimeiapp.api.AppData.getUserId() == id } })
    idle()
    // Drains every activity started during the login from the shadow's queue, leaving that queue
    // empty for the test.
    while (shadowOf(login).nextStartedActivity != null) Unit
}
