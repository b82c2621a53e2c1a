/*
 * Tests create and inspect accounts through the server's users table directly, without going
 * through the app. The type extensions set text by view id. tap clicks and then idles 20 rounds,
 * so the app's reaction is complete before the next step.
 */
package com.drarolix.lkhuimeiapp.account

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.AppTest
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Account tests: own users in the stand-in store (so changes leave the seeded ones alone) and form helpers. */
abstract class AccountTest : AppTest() {

    /** A fresh user row; logs in with PASSWORD_A, pay password 654321. */
    fun newUser(phone: String): String {
        // user_id is the phone itself and the token is "tk" followed by the phone, so two new
        // users with different phones never share an id or a token.
        server.table("users").add(JsonObject().apply {
            addProperty("user_id", phone)
            addProperty("user_phone", phone)
            addProperty("user_paw", "PASSWORD_A")
            addProperty("user_pay_paw", "654321")
            addProperty("user_token", "tk$phone")
            addProperty("user_nickname", "u$phone")
            addProperty("isbind", "1")
        })
        return phone
    }

    /**
     * Returns the first row whose user_phone matches, or null when none does.
     */
    fun user(phone: String): JsonObject? =
        server.table("users").map { it.asJsonObject }.firstOrNull { it.get("user_phone")?.asString == phone }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Looks the EditText up inside the given row, for layouts whose rows reuse one field id, as
     * the two password rows of the reset screen do.
     */
    fun Activity.type(row: Int, id: Int, text: String) = findViewById<View>(row).findViewById<EditText>(id).setText(text)


    fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }
}
