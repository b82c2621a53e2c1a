/*
 * Walks a newly created, logged-in user through the profile editor under Robolectric. The settings
 * screen opens the profile screen, each profile row opens an edit screen, and that screen's
 * title-bar button saves the value. Afterwards the server's user row and the app's cached user are
 * both read, so the upload and the local update are checked together. The avatar is changed last,
 * through the picture picker.
 */
package com.drarolix.lkhuimeiapp.account

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.setting.EditUserInfoActivity
import com.drarolix.lkhuimeiapp.ui.setting.SettingActivity
import com.drarolix.lkhuimeiapp.ui.setting.UserSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ProfileTest : AccountTest() {

    @Test
    fun editAvatarNicknameSexAndSignature() {
        login(newUser("13600000111"))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.tap(R.id.layout_person_info)
        val profile = next(settings, UserSettingActivity::class.java)

        profile.tap(R.id.layout_name)
        next(profile, EditUserInfoActivity::class.java).apply {
            type(R.id.mContentEdit, "新昵称")
            tap(R.id.title_bar_btn_more)
            // A successful save finishes the edit screen, and the profile screen is then tapped
            // again for the next field.
            assertTrue(isFinishing)
        }
        profile.tap(R.id.layout_sex)
        next(profile, EditUserInfoActivity::class.java).apply {
            tap(R.id.sex_woman)
            tap(R.id.title_bar_btn_more)
        }
        profile.tap(R.id.layout_signature)
        next(profile, EditUserInfoActivity::class.java).apply {
            type(R.id.mContentEdit, "只爱山水")
            tap(R.id.title_bar_btn_more)
        }
        val row = user("13600000111")!!
        assertEquals("新昵称", row.get("user_nickname").asString)
        // Choosing the woman option is stored as the code "2" in user_sex.
        assertEquals("2", row.get("user_sex").asString)
        assertEquals("只爱山水", row.get("user_autograph").asString)
        assertEquals("只爱山水", AppData.getUser()?.user_autograph)

        profile.tap(R.id.layout_avatar)
        profile.pickPicture()
        val avatar = user("13600000111")!!.get("user_img")?.asString
        // The uploaded avatar is served from the mock server, so its URL starts with
        // server.baseUrl and must equal the cached user's.
        assertTrue(avatar!!.startsWith(server.baseUrl))
        assertEquals(avatar, AppData.getUser()?.user_img)
    }
}
