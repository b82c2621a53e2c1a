/*
 * Top-level Android UI helpers: toasts, soft keyboard control, dp/px conversion, duration, size
 * and countdown text, image JSON parsing, login gating, two-decimal rounding, menu navigation and
 * opening URLs in a browser. Many helpers exist both as an extension and as a plain function.
 * @JvmName gives each pair distinct JVM names so their compiled static signatures do not clash.
 * The countdown helpers bind a CountDownTextView to a bean and write the remaining time back into
 * that bean on every tick. The login checks all read the shared AppData login state.
 */
package com.drarolix.lkhuimeiapp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.ui.activity.NewsForumListActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumLvActivity
import com.drarolix.lkhuimeiapp.ui.forum.UserListActivity
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.view.CountDownTextView
import com.drarolix.lkhuimeiapp.view.MultiImageView

import java.math.BigDecimal

/**
 * 吐丝Fragment
 */
inline fun Fragment.showToast(content: String) {
    Toast.makeText(this.activity?.applicationContext, content, Toast.LENGTH_LONG).show()
}

//显示Toast
inline fun Fragment.showToast(content: Int) {
    Toast.makeText(this.activity?.applicationContext, content, Toast.LENGTH_LONG).show()
}

/**
 * 吐丝Activity
 */
inline fun Context.showToast(content: CharSequence) {
    // The receiver is not used; the toast is always built on TApp.context.
    Toast.makeText(TApp.context, content, Toast.LENGTH_LONG).show()
}

// 非扩展写法 showToast(context, content)
@JvmName("showToastOf")
fun showToast(context: Context?, content: CharSequence?) {
    // A null context falls back to TApp.context.
    Toast.makeText(context ?: TApp.context, content, Toast.LENGTH_LONG).show()
}

fun Context.showKeyboard(editText: EditText) {
    // Focus goes to the field first because showSoftInput targets the view that holds input focus.
    editText.requestFocus()
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun Context.hideKeyboard(editText: EditText) {
    editText.clearFocus()
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard however it was shown, using the field's window token.
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun Fragment.showKeyboard(editText: EditText) {
    // The safe call makes this do nothing when the fragment is not attached to an activity.
    this.activity?.showKeyboard(editText)
}

fun Fragment.hideKeyboard(editText: EditText) {
    this.activity?.hideKeyboard(editText)
}

fun View.dip2px(dipValue: Float): Int {
    val scale: Float = this.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
    // 27.5 + 0.5, which is 28.
    return (dipValue * scale + 0.5f).toInt()
}

fun View.px2dip(pxValue: Float): Int {
    val scale: Float = this.resources.displayMetrics.density
    // Rounds to the nearest dip the same way, e.g. 100px at density 3 gives 33.33 + 0.5, which is
    // 33.
    return (pxValue / scale + 0.5f).toInt()
}


/**
 * 时长格式化
 *
 * @param duration
 * @return 25' 11''
 */
fun durationFormat(duration: Long?): String {
    // Duration is in seconds, and `!!` throws on null. Minutes are not wrapped into hours, e.g.
    // 1511 gives "25' 11''" and 65 gives "01' 05''".
    val minute = duration!! / 60
    val second = duration % 60
    return if (minute <= 9) {
        if (second <= 9) {
            "0" + minute + "' 0" + second + "''"
        } else {
            "0" + minute + "' " + second + "''"
        }
    } else {
        if (second <= 9) {
            "" + minute + "' 0" + second + "''"
        } else {
            "" + minute + "' " + second + "''"
        }
    }
}

fun Context.dataFormat(total: Long): String {
    // Total is in bytes. Below 512 KB the result is whole kilobytes, truncated; otherwise it is
    // megabytes rounded to two decimals. For example 614400 bytes is 600 KB, which becomes 0.5859
    // and prints as "0.59 MB"; 1572864 bytes prints as "1.5 MB" because Double drops trailing
    // zeros.
    val kb = (total / 1024).toInt()
    if (kb < 512) {
        return "$kb KB"
    }
    val m: Double = kb.toDouble() / 1024
    val dm = Math.round(m * 100).toDouble()
    val res = dm / 100
    return "$res MB"
}


fun Context.copyText(text: String) {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip is stored as plain text under the label "playerId", and the toast confirms the
    // copy.
    clipboard.setPrimaryClip(ClipData.newPlainText("playerId", text))
    showToast("复制剪切板成功")
}

fun fromMenuList(list: MutableList<BeanMenu>?): List<BeanMenu> {
    val menuList = mutableListOf<BeanMenu>()
    // Keeps only menus whose is_show is exactly "1", in their original order; a null list yields
    // an empty list.
    list?.forEach { menu ->
        if ("1" == menu.is_show) {
            menuList.add(menu)
        }
    }
    return menuList
}

fun fromCountDownTime(view: CountDownTextView, item: GoodsBean, hint: String = "距截拍：") {
    Logger.d("name=" + item.pro_name + ",cTime=" + item.countdownTime)
    // A null countdown is treated as 0, so the view shows the ended state.
    if (item.countdownTime == null) {
        item.countdownTime = 0L
    }
    view.visible()
    // Countdowns that are zero or negative stop the view and register no tick listener.
    if (item.countdownTime <= 0) {
        view.stop()
        view.text = "已结束"
        return
    }
    view.start(item.countdownTime)
    view.setOnCountdownTimeListener { countdownTime ->
        item.countdownTime = countdownTime
        if (countdownTime <= 0) {
            view.text = "已结束"
        } else {
            // Milliseconds are converted to seconds and split into h:mm:ss with hours unpadded,
            // e.g. 3725000 gives "距截拍：1:02:05".
            var countdownTime = countdownTime / 1000
            var temp = 0
            if (countdownTime > 60) {
                temp = (countdownTime / 60).toInt()
                countdownTime %= 60
            }
            var temp2 = 0
            if (temp > 60) {
                temp2 = temp / 60
                temp %= 60
            }
            var string2 = temp.toString() + ""
            if (temp < 10) {
                string2 = "0" + string2
            }
            var string3 = countdownTime.toString() + ""
            if (countdownTime < 10) {
                string3 = "0" + string3
            }

            view.text = hint + temp2 + ":" + string2 + ":" + string3
        }
    }

}

fun fromCountDownPayTime(view: CountDownTextView, item: AuctionUserBean) {
    item.remainingTime
    view.visible()
    // Same flow as fromCountDownTime, but for the payment deadline in remainingTime with the "已违约"
    // end text. Unlike that function, it has no null check.
    if (item.remainingTime <= 0) {
        view.stop()
        view.text = "已违约"
        return
    }
    view.start(item.remainingTime)
    view.setOnCountdownTimeListener { countdownTime ->
        item.remainingTime = countdownTime
        if (countdownTime <= 0) {
            view.text = "已违约"
        } else {
            var countdownTime = countdownTime / 1000
            var temp = 0
            if (countdownTime > 60) {
                temp = (countdownTime / 60).toInt()
                countdownTime %= 60
            }
            var temp2 = 0
            if (temp > 60) {
                temp2 = temp / 60
                temp %= 60
            }
            var string2 = temp.toString() + ""
            if (temp < 10) {
                string2 = "0" + string2
            }
            var string3 = countdownTime.toString() + ""
            if (countdownTime < 10) {
                string3 = "0" + string3
            }

            view.text = temp2.toString() + ":" + string2 + ":" + string3
            // The view is redrawn explicitly after each text update.
            view.invalidate()
        }
    }
}

/**
 * Keeps only hours and minutes and drops seconds, e.g. 3725000 gives hour 1 and minute 2.
 */
fun fromTimePay(countdownTime: Long): String {
    var temp = 0
    var secondes = countdownTime / 1000

    var h = 0
    if (secondes > 60) {
        temp = (secondes / 60).toInt()
        secondes %= 60
    }

    if (temp > 60) {
        h = temp / 60
        temp %= 60
    }
    return "$h${"时"}${temp.toString0()}${"分"}"
}

fun fromCountDownTimeGMS(millis: Long): String {
    var temp = 0
    var secondes = millis / 1000

    var h = 0
    // Example: 45000 ms is 45 seconds, which skips both splits and gives "0:00:45".
    if (secondes > 60) {
        temp = (secondes / 60).toInt()
        secondes %= 60
    }

    if (temp > 60) {
        h = temp / 60
        temp %= 60
    }
    var string2 = temp.toString() + ""
    if (temp < 10) {
        string2 = "0" + string2
    }
    var string3 = secondes.toString() + ""
    if (secondes < 10) {
        string3 = "0" + string3
    }

    return h.toString() + ":" + string2 + ":" + string3
}

fun fromCountDownTimeDay(millis: Long): String {
    // Keeps days and hours and drops minutes and seconds. The day part is omitted when it is 0,
    // e.g. 90000000 ms gives 25 hours, shown as "1天1小时". A negative input skips every split and
    // gives "0小时".
    var temp = 0
    var secondes = millis / 1000

    var h = 0
    if (secondes > 60) {
        temp = (secondes / 60).toInt()
        secondes %= 60
    }

    var d = 0
    if (temp > 60) {
        h = temp / 60
        temp %= 60
    }

    if (h > 24) {
        d = h / 24
        h %= 24
    }

    var string = if (d == 0) "" else d.toString() + "天"

    var string4 = h.toString() + "小时"

    return string + string4
}

fun fromCountDownTimeDay(time: String): String? {
    // Returns null when the time string cannot be parsed; otherwise the countdown runs from now to
    // the parsed time.
    val parseDateTime = TimeUtils.timeParse(time) ?: return null
    val millis = parseDateTime.time - System.currentTimeMillis()

    return fromCountDownTimeDay(millis)
}

fun fromJsonImgToList(imgJson: String?): MutableList<MultiImageView.PhotoInfo> {
    val mutableList = mutableListOf<MultiImageView.PhotoInfo>()
    // Only a non-empty string starting with "[" is parsed as a JSON array of ImgBean; anything
    // else yields an empty list.
    if (!TextUtils.isEmpty(imgJson)) {
        if (imgJson!!.startsWith("[")) {
            val imgBeans: List<ImgBean> = JsonUtils.parseString2List(imgJson, ImgBean::class.java)
            imgBeans.forEach {
                mutableList.add(MultiImageView.PhotoInfo(it.img))
            }
        }
    }
    return mutableList
}

fun fromJsonImgToStringList(imgJson: String?): MutableList<String> {

    Logger.d(imgJson)
    val mutableList = mutableListOf<String>()
    if (!TextUtils.isEmpty(imgJson)) {
        if (imgJson!!.startsWith("[")) {
            try {
                Logger.d(imgJson)
                val imgBeans: List<ImgBean> =
                    JsonUtils.parseString2List(imgJson, ImgBean::class.java)

                imgBeans.forEach {
                    Logger.d(it)
                    var url = it.img
                    if (url.textIsNotEmpty()) {
                        // Relative paths get BASE_IMG_URL prepended, and the "http" prefix check
                        // also matches https. Empty urls are added unchanged.
                        if (!url.startsWith("http")) {
                            url = UrlConstant.BASE_IMG_URL + url
                        }
                    }
                    mutableList.add(url)
                }
            } catch (e: Exception) {
                // The exception is logged, and the urls collected before it are still returned.
                Logger.e(e)
            }
        }
    }
    return mutableList
}

fun timeLrsjFormat(lrsj: String?): String? {

    // Returns the input unchanged.
    return lrsj
}

// 扩展写法 lrsj.timeLrsjFormat() 等，同上面的函数
@JvmName("timeLrsjFormatExt")
fun String?.timeLrsjFormat(): String? = timeLrsjFormat(this)

/**
 * The explicit name is needed because this extension on String? compiles to the same static
 * signature as the plain fromJsonImgToList(String?).
 */
@JvmName("fromJsonImgToListExt")
fun String?.fromJsonImgToList(): MutableList<MultiImageView.PhotoInfo> = fromJsonImgToList(this)

@JvmName("fromJsonImgToStringListExt")
fun String?.fromJsonImgToStringList(): MutableList<String> = fromJsonImgToStringList(this)

@JvmName("fromCountDownTimeExt")
fun CountDownTextView.fromCountDownTime(item: GoodsBean, hint: String = "距截拍：") = fromCountDownTime(this, item, hint)

fun BaseFragment.checkLogin(): Boolean {
    return mContext.checkLogin()
}

fun Context.checkLogin(): Boolean {
    // Returns true when the user is not logged in, after opening the login screen. Callers treat
    // true as a signal to stop.
    if (!AppData.isLogin()) {
        LoginActivity.start(this)
    }
    return !AppData.isLogin()
}


fun BaseActivity.checkLogin(): Boolean {
    if (!AppData.isLogin()) {
        LoginActivity.start(this)
    }
    return !AppData.isLogin()
}

// 非扩展写法 checkLogin(context)
@JvmName("checkLoginOf")
fun checkLogin(context: Context): Boolean = context.checkLogin()

fun BaseActivity.decimal2Point(result: String): String {
    // A decimal string is rounded exactly with half-up, e.g. "2.345" gives "2.35"; a non-numeric
    // string makes the BigDecimal constructor throw NumberFormatException.
    return BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
}

fun BaseActivity.decimal2Point(result: Double): String {
    // BigDecimal(Double) uses the exact binary value, so 2.675, stored as 2.67499…, rounds to
    // "2.67".
    return BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
}

fun Context.decimal2Point(result: Double): String {
    return BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
}


fun Context.startMenuPage(menu: BeanMenu, mUserId: String? = null) {
    // Icon ids 500 to 504 open native screens, with mUserId passed where the target accepts it.
    // Every other id opens icon_link in WebActivity.
    when (menu.icon_id) {
        500 -> UserListActivity.start(this, UserListActivity.TYPE_POST, mUserId)
        501 -> UserListActivity.start(this, UserListActivity.TYPE_VIDEO, mUserId)
        502 -> UserListActivity.start(this, UserListActivity.TYPE_QA, mUserId)
        503 -> NewsForumListActivity.start(this)
        504 -> ForumLvActivity.start(this, mUserId)
        else -> {
            // A menu without a link returns without navigating; a missing name falls back to the
            // app name as the title.
            var url: String = menu.icon_link ?: return
            var title = menu.icon_name ?: getString(R.string.app_name)

            WebActivity.start(this, title, url)
        }
    }
}

fun Context.startBrowser(url: String?) {
    // A null or empty url is logged and ignored; otherwise an implicit ACTION_VIEW intent opens
    // it.
    if (TextUtils.isEmpty(url)) {
        Logger.e("url is empty")
        return
    }
    val intent: Intent = Intent()
    intent.action = "android.intent.action.VIEW"
    val content_url = Uri.parse(url)
    intent.data = content_url
    startActivity(intent)
}

// 非扩展写法 hideKeyboard(context, editText) 等，同上面的扩展函数
@JvmName("hideKeyboardOf")
fun hideKeyboard(context: Context, editText: EditText) = context.hideKeyboard(editText)

@JvmName("showKeyboardOf")
fun showKeyboard(context: Context, editText: EditText) = context.showKeyboard(editText)

@JvmName("copyTextOf")
fun copyText(context: Context, text: String) = context.copyText(text)

@JvmName("startBrowserOf")
fun startBrowser(context: Context, url: String?) = context.startBrowser(url)

@JvmName("checkLoginOfFragment")
fun checkLogin(fragment: BaseFragment): Boolean = fragment.checkLogin()

/**
 * A null or detached fragment passes a null activity, so the toast falls back to TApp.context.
 */
@JvmName("showToastOfFragment")
fun showToast(fragment: Fragment?, content: CharSequence?) = showToast(fragment?.activity, content)

@JvmName("fromCountDownTimeDayExt")
fun String.fromCountDownTimeDay(): String? = fromCountDownTimeDay(this)

@JvmName("fromTimePayExt")
fun Long.fromTimePay(): String = fromTimePay(this)
