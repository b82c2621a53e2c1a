package com.drarolix.lkhuimeiapp.wallet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lzj.pass.dialog.PayPassDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dialog shown last, as the given type. */
inline fun <reified T : Dialog> lastDialog(): T {
    waitUntil { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
    return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
}

/** Types the pay password into the pay-password dialog shown last. */
fun enterPayPassword(password: String) {
    val pass = lastDialog<PayPassDialog>()
    password.forEach { pass.payViewPass.press(it.toString()) }
}

/** Runs the main looper until [done] holds (server answers arrive on other threads), at most about 4 s. */
fun waitUntil(done: () -> Boolean): Boolean {
    repeat(80) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** Lays [list] out on a phone-sized screen and answers the view of row [position], waiting for it to load. */
fun rowView(list: RecyclerView, position: Int): View {
    var row: View? = null
    waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 360, list.measuredHeight.coerceAtLeast(640))
        row = list.findViewHolderForAdapterPosition(position)?.itemView
        row != null
    }
    return row ?: throw AssertionError("no row $position")
}

/** Taps row [position] of the first shown RecyclerView under [root]. */
fun clickRow(root: View, position: Int = 0) {
    rowView(findFirst(root, RecyclerView::class.java)!!, position).performClick()
}

fun <T : View> findFirst(root: View, type: Class<T>): T? {
    if (type.isInstance(root) && root.isShown) return type.cast(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) findFirst(root.getChildAt(i), type)?.let { return it }
    return null
}

/** The shown TextView under [root] whose text is [text]. */
fun findText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text && root.isShown) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** The rows of a server table. */
fun server.AppServer.rows(name: String): List<com.google.gson.JsonObject> = table(name).map { it.asJsonObject }

/** A row's field as text (null when absent). */
operator fun com.google.gson.JsonObject.invoke(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

/** Starts a screen through its own launcher from a plain host activity (as its caller does) and sets it up. */
fun <T : Activity> com.drarolix.lkhuimeiapp.AppTest.launch(type: Class<T>, start: (Activity) -> Unit): T {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(host)
    return next(host, type)
}

/** A buyer of the test's own (added once per store) so that no other test changes its rows; logs in as it. */
fun com.drarolix.lkhuimeiapp.AppTest.ownUser(id: String, money: String = "0") {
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
    org.junit.Assert.assertTrue((1..3).any { waitUntil { com.drarolix.lkhuimeiapp.api.AppData.getUserId() == id } })
    idle()
    while (shadowOf(login).nextStartedActivity != null) Unit
}
