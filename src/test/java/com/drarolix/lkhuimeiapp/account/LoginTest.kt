package com.drarolix.lkhuimeiapp.account

import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {

    @Test
    fun passwordLoginSignsInToAppAndIm() {
        val login = login("13800000001", "PASSWORD_A")
        assertEquals("13800000001", AppData.getUser()?.user_phone)
        assertEquals(AppData.userId, DemoCache.getAccount())
        next(login, MainActivity::class.java)
    }
}
