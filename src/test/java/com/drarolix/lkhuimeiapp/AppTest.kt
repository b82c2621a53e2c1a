package com.drarolix.lkhuimeiapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import server.AppServer
import java.io.File
import java.time.Duration

/**
 * Base of the app's tests: the stand-in server on this machine, the app pointed at it
 * (lkhuimei.base_url), TApp created by Robolectric from the manifest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
abstract class AppTest {

    companion object {
        lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = AppServer(0).start()
                System.setProperty("lkhuimei.base_url", server.baseUrl)
                System.setProperty("lkhuimei.wx_api_url", server.baseUrl)   // WeChat's sns/* web API
            }
        }
    }

    /** Runs the main looper for times x 50 ms of app time, letting the server's answers arrive in between. */
    fun idle(times: Int = 20) {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Answers the picture picker the activity opened last with one PNG the user "picked" (then waits: the picker ignores a second open within 800 ms). */
    fun Activity.pickPicture() {
        val file = File.createTempFile("pick", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val media = LocalMedia().apply {
            path = file.path; realPath = file.path; compressPath = file.path; cutPath = file.path
            isCompressed = true; isCut = true; mimeType = "image/png"
        }
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        idle(45)
    }

    @After
    fun logout() {
        AppData.logout()
    }

    /** A user who agreed to the privacy policy and saw the guide before: TApp.init has run. */
    fun returningUser() {
        SPUtils.setBoolean(Constants.SP_FIRST_USE, false)
        SPUtils.setBoolean(Constants.SP_IS_FIRSTENTRY, false)
        (TApp.context as TApp).init()
    }

    /**
     * Logs in through LoginActivity's account tab as a user does; the stand-in server's seed has
     * 13800000001 (buyer) and 13800000002 (merchant of shop 1).
     */
    fun login(phone: String = "13800000001", password: String = "PASSWORD_A"): LoginActivity {
        returningUser()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_code).setText(password)
        login.findViewById<View>(R.id.layout_checkbox).performClick()
        login.findViewById<View>(R.id.btn_login).performClick()
        repeat(100) { if (!AppData.isLogin()) idle(1) }   // the first login of a run is slow
        idle()
        assertTrue(AppData.isLogin())
        return login
    }

    /** Sets up the activity the given one started last (Robolectric hands them out newest first). */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Destroys and re-creates the activity as the system does after a rotation; answers the new one. */
    fun <T : Activity> recreate(activity: T): T {
        @Suppress("UNCHECKED_CAST")
        val controller = ShadowActivity::class.java.getDeclaredField("controller")
                .apply { isAccessible = true }.get(shadowOf(activity)) as ActivityController<T>
        return controller.recreate().get().also { idle() }
    }

    /** Draws the activity's window (or a dialog's) into target/screens/<name>.png. */
    fun screenshot(activity: Activity, name: String) = screenshot(activity.window.decorView, name)

    fun screenshot(root: View, name: String) {
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
        val bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
