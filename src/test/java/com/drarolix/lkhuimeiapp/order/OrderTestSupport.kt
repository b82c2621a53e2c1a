/*
 * Shared helpers for the order tests: waiting on the main looper, finding shown views, and reading
 * and seeding the fake server's tables. waitUntil underlies the rest, and lastDialog and rowView
 * poll through it because server answers arrive on other threads. payByBalance chains the confirm,
 * pay-type and password dialogs in the order the app shows them.
 */
package com.drarolix.lkhuimeiapp.order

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
    // Only dialogs still showing count; if none appears within waitUntil's limit, last() throws.
    waitUntil { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
    return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
}

/** Types the pay password into the pay-password dialog shown last. */
fun enterPayPassword(password: String) {
    val pass = lastDialog<PayPassDialog>()
    // Each character is pressed as its own key, in order.
    password.forEach { pass.payViewPass.press(it.toString()) }
}

/** Runs the main looper until [done] holds (server answers arrive on other threads), at most about 4 s. */
fun waitUntil(done: () -> Boolean): Boolean {
    // There are 80 rounds, each advancing the main looper by 50 ms and then sleeping 20 ms of real
    // time: 4 s of looper time and about 1.6 s of wall time in all.
    repeat(80) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    // One last check after the rounds; the result is false when the condition never held.
    return done()
}

/** Lays [list] out on a phone-sized screen and answers the view of row [position], waiting for it to load. */
fun rowView(list: RecyclerView, position: Int): View {
    var row: View? = null
    waitUntil {
        // Measured again on every round because rows appear only once data arrives. The width is
        // exactly 360 and the height at most 4000, and the list is laid out at least 640 tall even
        // when its content is shorter.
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
    // Searches depth-first in child order; only shown views match, so hidden pages and gone views
    // are skipped.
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

/** Adds [row] to server [table] unless a row with the same [key] is there already. */
fun com.drarolix.lkhuimeiapp.AppTest.seed(table: String, key: String, row: com.google.gson.JsonObject) {
    // A row already present with the same key is left as it is, not replaced.
    if (com.drarolix.lkhuimeiapp.AppTest.server.rows(table).none { it(key) == row(key) }) com.drarolix.lkhuimeiapp.AppTest.server.table(table).add(row)
}

/** A copy of the [table] row whose [key] is [id], with [fields] changed. */
fun com.drarolix.lkhuimeiapp.AppTest.copy(table: String, key: String, id: String, vararg fields: Pair<String, String>): com.google.gson.JsonObject {
    // deepCopy leaves the source row unchanged; first throws when no row has this id.
    val row = com.drarolix.lkhuimeiapp.AppTest.server.rows(table).first { it(key) == id }.deepCopy()
    fields.forEach { row.addProperty(it.first, it.second) }
    return row
}

/** On the confirm-order screen: writes [remark], confirms, keeps the balance pay type and types pay password 123456. */
fun com.drarolix.lkhuimeiapp.AppTest.payByBalance(confirm: Activity, remark: String) {
    confirm.findViewById<android.widget.EditText>(com.drarolix.lkhuimeiapp.R.id.et_remarks).setText(remark)
    confirm.findViewById<View>(com.drarolix.lkhuimeiapp.R.id.btn_confirm).performClick()
    idle()
    lastDialog<com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog>().findViewById<View>(com.drarolix.lkhuimeiapp.R.id.btn_confirm).performClick()
    idle()
    enterPayPassword("123456")
    idle()
}
