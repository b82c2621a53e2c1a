/*
 * Shared helpers for the forum and live tests. They walk a view tree, find a shown text or the
 * list row holding it, send comments, query the test server's tables, clear recorded activity
 * starts, pick a community class through a result round trip, and open the forum logged in.
 * textView lays out every RecyclerView tall before searching, so rowOf and the tests built on it
 * can reach rows a small test window would leave unbound.
 */
package com.drarolix.lkhuimeiapp.forum

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** All views under this one, this one first. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The shown text view holding text, anywhere under this view (lists are laid out tall first so every row is bound). */
fun View.textView(text: String, id: Int = 0): TextView {
    // all() is recomputed on each pass, so lists nested inside rows bound by the first pass are
    // found and laid out by the second.
    repeat(2) {
        all().filterIsInstance<RecyclerView>().forEach {
            // An exact 360 by 4000 pixel box, tall enough that rows past a normal screen height
            // get bound.
            it.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 360, 4000)
        }
    }
    // Matches by substring, and an id of 0 accepts any view id. The first match in pre-order wins,
    // and a miss throws AssertionError so it reads as a failed assertion.
    return all().filterIsInstance<TextView>().firstOrNull { (id == 0 || it.id == id) && it.text?.toString()?.contains(text) == true }
            ?: throw AssertionError("nothing shows \"$text\"")
}

/** The list row (child of a RecyclerView) that shows text. */
fun View.rowOf(text: String, id: Int = 0): View {
    var v: View = textView(text, id)
    // Climbs parents until it reaches a direct child of a RecyclerView. Text outside any list
    // climbs to the root, where the cast to View fails.
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/** Types text into an activity's comment box and presses the keyboard's send key. */
fun sendComment(activity: android.app.Activity, text: String) {
    val edit = activity.findViewById<android.widget.EditText>(com.drarolix.lkhuimeiapp.R.id.mCommentEdit)
    edit.setText(text)
    // Submits through the editor action for the send key, the way the keyboard would, so the
    // activity's action listener handles the comment.
    edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
}

/** Whether a server table has a row with all these values. */
fun server.AppServer.has(table: String, vararg kv: Pair<String, String>) = table(table).any { row ->
    kv.all { row.asJsonObject[it.first]?.takeIf { v -> !v.isJsonNull }?.asString == it.second }
}

/** Forgets the activities started so far (e.g. MainActivity after logging in). */
fun drainStarted() {
    val app = org.robolectric.Shadows.shadowOf(com.drarolix.lkhuimeiapp.TApp.context as android.app.Application)
    // Each nextStartedActivity call removes one recorded intent, so the loop ends once the record
    // is empty.
    while (app.nextStartedActivity != null) { }
}

/** Picks a class on CommunityClassActivity, opened by [from]'s btn_type for a result, and hands it back. */
fun com.drarolix.lkhuimeiapp.AppTest.pickClass(from: android.app.Activity, name: String) {
    from.findViewById<View>(com.drarolix.lkhuimeiapp.R.id.btn_type).performClick()
    // Peeked, not consumed, so the request's intent is still at hand for receiveResult at the end.
    val request = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivityForResult()
    val classes = next(from, com.drarolix.lkhuimeiapp.ui.publish.CommunityClassActivity::class.java)
    classes.window.decorView.rowOf(name).performClick()
    classes.findViewById<View>(com.drarolix.lkhuimeiapp.R.id.btn_confirm).performClick()
    // Robolectric does not pass results between activities by itself, so the class screen's result
    // code and intent are handed to the form here.
    org.robolectric.Shadows.shadowOf(from).receiveResult(request.intent, org.robolectric.Shadows.shadowOf(classes).resultCode, org.robolectric.Shadows.shadowOf(classes).resultIntent)
}

/** Logs in as the seed buyer and opens the forum (ForumActivity, page 0 posts). */
fun com.drarolix.lkhuimeiapp.AppTest.forum(): com.drarolix.lkhuimeiapp.ui.forum.ForumActivity {
    login()
    // drainStarted runs after idle so the activity started by login is dropped before callers use
    // next().
    return org.robolectric.Robolectric.buildActivity(com.drarolix.lkhuimeiapp.ui.forum.ForumActivity::class.java).setup().get().also { idle(); drainStarted() }
}
