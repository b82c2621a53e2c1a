/*
 * Base activity that screens extend to get a shared setup order, dialogs, keyboard helpers and
 * lifecycle cleanup. onCreate registers the activity with AppManager, styles the status bar,
 * inflates layoutId and then runs initTitle, initData, initView, start and initListener in that
 * order. A floating window is added in onCreate, attached in onStart and detached in onStop. One
 * loading dialog is created lazily and reused, and subscriptions passed to addSubscription are
 * cleared in onDestroy. Permission results go through EasyPermissions, activity results are passed
 * to UMShareAPI, and updateImInfo writes a new avatar URL to the IM profile.
 */
package com.drarolix.lkhuimeiapp.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

import com.classic.common.MultipleStatusView
import com.squareup.leakcanary.RefWatcher
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.TitleBar
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.drarolix.lkhuimeiapp.view.floating.FloatingView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Subclasses supply layoutId, initData, initView and start; the permission callbacks below receive
 * what EasyPermissions forwards from onRequestPermissionsResult.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Icon side margin in dp for showMenu, converted to pixels there with the screen density.
     */
    private val ICON_MARGIN = 8

    /**
     * Only onConfigurationChanged writes this, so it stays false until the first reported change
     * and is then true just while the orientation is landscape.
     */
    var mFull = false

    /**
     * Both this and mContext are set to this in onCreate; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: BaseActivity

    /**
     * 当前Activity上下文
     */
    lateinit var mContext: BaseActivity
        protected set
    /**
     * JvmName gives this function its own JVM name so it does not clash with the getMContext
     * getter generated for the property.
     */
    @JvmName("getMContextFn") fun getMContext(): BaseActivity = mContext // callers use the getter form

    private var mProgressDialog: Dialog? = null

    /**
     * 标题栏
     */
    protected var mTitleBar: TitleBar? = null
    /**
     * Renamed on the JVM for the same reason as getMContextFn, to sit beside the property's
     * generated getter.
     */
    @JvmName("getMTitleBarFn") protected fun getMTitleBar(): TitleBar? = mTitleBar // callers use the getter form

    /**
     * RxJava 取消注册，以避免内存泄露
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * 多状态布局
     */
    protected var mLayoutStatusView: MultipleStatusView? = null

    /**
     * The floating window is wanted unless AppData reports a business page; subclasses can
     * override this per screen.
     */
    protected open fun isShowAuctionListFloatingWindow() =  !AppData.isBusinessPage()

    /**
     * Read in onCreate and onStart, so a subclass that sets it to false before super.onCreate runs
     * skips both adding and attaching the floating window.
     */
    protected var isShowFloat = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with finishActivity in onDestroy, which takes the activity back out of
        // AppManager.
        AppManager.getAppManager().addActivity(this)
        mContext = this
        context = this
        // Applied before setContentView so the status bar styling is in place when the layout
        // first draws.
        if (isSetStatusBar()){
            StatusBarUtil.darkMode(this, true)
        }
        // initTitle must come after this because it looks up the title bar views in the inflated
        // layout.
        setContentView(layoutId())
        initTitle()
        initData()
        initView()
        start()
        // initListener runs last, so a mLayoutStatusView assigned during initView or start is
        // already set when the retry listener is attached.
        initListener()
        if (isShowFloat && isShowAuctionListFloatingWindow()) {
            // Only added here; attaching it to this window waits for onStart, which also requires
            // a logged-in user.
            FloatingView.get().add()
        }
    }


    override fun onStart() {
        super.onStart()
        // Login is checked only here, so a screen started while logged out adds the floating
        // window but does not attach it until a later onStart.
        if (isShowFloat && AppData.isLogin() && isShowAuctionListFloatingWindow()) {
            FloatingView.get().attach(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Detach runs on every stop, whether or not onStart attached the window.
        FloatingView.get().detach(this)
    }

    abstract fun layoutId(): Int

    /**
     * 初始化title
     */
    protected fun initTitle() {
        // If neither id exists the null cast leaves mTitleBar null; if the view is not a TitleBar
        // the ClassCastException is logged and mTitleBar stays null.
        try {
            // activity_fragment (BaseFragmentActivity) names its bar title_bar
            mTitleBar = (findViewById<View?>(R.id.titleBar) ?: findViewById<View?>(R.id.title_bar)) as TitleBar?
            mTitleBar?.setOnBackClickListener { onBackPressed() }
        } catch (ee: Exception) {
            Logger.e(ee)
        }

    }


    /**
     * 设置主题色
     */
    protected fun setColorPrimaryTitle(color: Int = 0) {
        // A color of 0, the default, makes the status bar immersive; any other value tints it with
        // StatusBarUtil from the jaeger library at alpha 0, and the title bar takes the same color
        // in both cases.
        if (color == 0) {
            StatusBarUtil.immersive(window)
        } else
            com.jaeger.library.StatusBarUtil.setColor(mContext, color, 0)
        mTitleBar?.setBgColor(color)
        mTitleBar?.getBackBtn()?.setColorFilter(Color.WHITE)
        mTitleBar?.getTitleText()?.setTextColor(Color.WHITE)
    }

    override fun setTitle(title: CharSequence) {
        // When mTitleBar is null the safe call yields null and the elvis falls back to the
        // platform title.
        mTitleBar?.setTitle(title) ?: super.setTitle(title)
    }

    override fun setTitle(titleId: Int) {
        mTitleBar?.setTitle(getString(titleId)) ?: super.setTitle(titleId)
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化事件
     */
    protected open fun initListener() {

        // A tap on the status layout runs mRetryClickListener, which calls start again to reload
        // data.
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Example: rotating to landscape sets mFull to true, and rotating back to portrait sets it
        // to false.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun addFragment(containerViewId: Int, fragment: BaseFragment) {
        // commit schedules the transaction instead of running it at once, and it throws
        // IllegalStateException if the activity state has already been saved.
        supportFragmentManager?.beginTransaction()?.add(containerViewId, fragment)?.commit()
    }

    fun showFragment(fragment: BaseFragment) {
        supportFragmentManager?.beginTransaction()?.show(fragment)?.commit()
    }


    fun hideFragment(fragment: BaseFragment) {
        supportFragmentManager?.beginTransaction()?.hide(fragment)?.commit()
    }


    /**
     * Subclasses return false to skip the dark status bar mode set in onCreate.
     */
    protected open fun isSetStatusBar() = true
    /**
     * 设置沉浸式
     */
    fun setStatusBarTransparentColor() {
        // On Lollipop and newer, content is laid out under fully transparent status and navigation
        // bars; on KitKat only the translucent status flag is set, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    /**
     * 重试按钮的点击事件
     */
    open val mRetryClickListener = View.OnClickListener { this.start() }

    /**
     * 请求数据
     */
    abstract fun start()


    /**
     * PopupMenu显示icon getRes : R.menu.xxx
     * 显示的菜单样式
     * onMenuItemClickListener 菜单点击事件
     * onDismissListener 菜单关闭事件
     */
    fun showMenu(v: View, menuRes: Int, onMenuItemClickListener: ((MenuItem) -> Unit)? = null,
                 onDismissListener: (() -> Unit)? = null) {
        // Items are shown with their icons, each widened by ICON_MARGIN on the left and right.
        val menu = PopupMenu(mContext, v)
        menu.menuInflater.inflate(menuRes, menu.menu)
        // setOptionalIconsVisible exists only on MenuBuilder, so icons are forced on only when the
        // popup's menu is that type.
        if (menu.menu is MenuBuilder) {
            val menuBuilder = menu.menu as MenuBuilder
            menuBuilder.setOptionalIconsVisible(true)
            for (item in menuBuilder.visibleItems) {
                // Example: 8 dp at a density of 2.0 gives 16 px of inset on each side of the icon.
                val iconMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN.toFloat(), resources.displayMetrics).toInt()

                if (item.icon != null) {
                    // API 22 and newer use the plain InsetDrawable; on 21 and older the width is
                    // computed as icon height plus both margins, so a 24 px icon with 16 px
                    // margins reports 56.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        item.icon = InsetDrawable(item.icon, iconMarginPx, 0, iconMarginPx, 0)
                    } else {
                        item.icon = object : InsetDrawable(item.icon, iconMarginPx, 0, iconMarginPx, 0) {
                            override fun getIntrinsicWidth(): Int {
                                return this.intrinsicHeight + iconMarginPx + iconMarginPx
                            }
                        }
                    }
                }
            }
        }
        // Returning true marks every click as handled, even when no listener was passed.
        menu.setOnMenuItemClickListener { item: MenuItem ->
            onMenuItemClickListener?.invoke(item)
            true
        }
        menu.setOnDismissListener {
            onDismissListener?.invoke()
        }
        menu.show()

    }

    /**
     * When a confirm listener is given and confirmText is empty by textIsEmpty, the button reads
     * 确认; otherwise confirmText is passed on as is.
     */
    fun showTipDialog(title: CharSequence? = "提示", message: CharSequence, confirmListener: ((TipsDialog) -> Unit)? = null, confirmText: CharSequence? = null) {
        TipsDialog(mContext, title, message,
                confirmListener, null,
                if (confirmListener != null && confirmText.textIsEmpty()) "确认" else confirmText).show()
    }

    /**
     * Same as the overload above, with a close listener passed to TipsDialog as well.
     */
    fun showTipDialog(title: CharSequence? = "提示", message: CharSequence, confirmListener: ((TipsDialog) -> Unit)? = null, closeListener: ((TipsDialog) -> Unit)? = null, confirmText: CharSequence? = null) {
        TipsDialog(mContext, title, message, confirmListener,
                closeListener, if (confirmListener != null && confirmText.textIsEmpty()) "确认" else confirmText).show()
    }

    // 末尾 lambda 写法 showTipDialog(title, message) { }
    fun showTipDialog(title: CharSequence = "提示", message: CharSequence, confirmText: CharSequence? = null, confirmListener: (TipsDialog) -> Unit) = showTipDialog(title, message, confirmListener, confirmText)

    fun showTipDialogError(title: CharSequence = "提示", message: CharSequence) {
        // Confirming or dismissing the dialog in any way finishes the activity, so this is meant
        // for errors the screen cannot recover from.
        getTipDialog(title, message, {
            mContext.finish()
        }).apply {
            setOnDismissListener { mContext.finish() }
        }.show()
    }

    /**
     * Returns the dialog without showing it, so callers can add listeners first, as
     * showTipDialogError does.
     */
    fun getTipDialog(title: CharSequence = "提示", message: CharSequence,
                     confirmListener: ((TipsDialog) -> Unit)? = null, confirmText: CharSequence? = null): TipsDialog {
        return TipsDialog(mContext, title, message,
                confirmListener, null,
                if (confirmListener != null && confirmText.textIsEmpty()) "确认" else confirmText)
    }

    /**
     * block customizes the EditText, for example its hint and input type, before it is placed in
     * the dialog.
     */
    fun showEditDialog(title: String = "提示", onConfirmListener: (String) -> Unit = {}, block: (EditText) -> Unit = {}) {
        val editText = EditText(mContext)
        block(editText)
        AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(R.string.confirm) { dialog: DialogInterface, which: Int ->
                    if (editText.text.toString().trim().textIsEmpty()) {
                        // Input that is empty after trimming shows the hint as a toast and does
                        // not call onConfirmListener.
                        showToast(editText.hint)
                        return@setPositiveButton
                    }
                    // The listener receives the trimmed text.
                    onConfirmListener(editText.text.toString().trim())
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }.create().show()
    }

    fun showEditNumDialog(title: String = "请输入您的内容", contentHint: String = "请输入您的内容", onConfirmListener: (Int) -> Unit = {}) {
        // Uses showEditDialog with a numeric EditText, so the empty-input check and the trimming
        // also apply here.
        mContext.showEditDialog(title, {
            // Text that does not parse as an Int, such as a value too large for Int, reaches the
            // listener as 0.
            onConfirmListener(it.toIntOrNull() ?: 0)
        }) {
            it.hint = contentHint
            it.inputType = EditorInfo.TYPE_CLASS_NUMBER
            // dp is applied to 14 to get pixels, and the same padding is used on all four sides.
            val padding = 14.dp
            it.setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * Every call reuses the single dialog from loadingDialog and only changes its message before
     * showing it again.
     */
    fun showLoadingDialog(msg: String = "加载中..."): Dialog {
        val dia = loadingDialog
        if (dia != null) {
            val tvMsg = dia.findViewById<TextView>(R.id.tv_loadingmsg)
            tvMsg.text = msg
            // An exception from show is swallowed, so a failed show still returns the dialog.
            try {
                dia.show()
            } catch (ee: Exception) {

            }
        }
        return dia
    }

    /**
     * 底部列表显示
     */
    fun showListDialog(list: List<String>, listener: (Int) -> Unit, title: String? = null) {
        // The listener receives the index of the chosen entry in list.
        BottomListSelectDialog(mContext, list, title).apply {
            setClickListener { listener(it) }
            show()
        }
    }

    /** 获取activity最外层布局 */
    open fun getRootView(): View? {
        // The first child of the content frame is the root of the layout inflated from layoutId;
        // it is null when the frame has no child.
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        return contentView.getChildAt(0)
    }

    fun hideLoadingDialog() {
        // Does nothing if showLoadingDialog has never created the dialog.
        mProgressDialog?.dismiss()
    }

    private val loadingDialog: Dialog
        get() {
            // Created on first use and kept for the life of the activity; back cancels it, touches
            // outside do not, and the window background is transparent.
            if (mProgressDialog == null) {
                mProgressDialog = Dialog(mContext, R.style.progress_dialog)
                mProgressDialog!!.setContentView(R.layout.progressdialog)
                mProgressDialog!!.setCancelable(true)
                mProgressDialog!!.setCanceledOnTouchOutside(false)
                val window = mProgressDialog!!.window
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            return mProgressDialog!!
        }


    /**
     * 弹出软键盘
     */
    fun openKeyBord(mEditText: EditText, mContext: Context = this.mContext) {
        // The mContext parameter shadows the property and defaults to it, so callers may pass a
        // different context.
        val imm = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The toggle forces the keyboard visible only where showSoftInput could not show it; after
        // a shown keyboard it would hide it again.
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED))
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    // 扩展写法 editText.closeKeyBord(context)
    @JvmName("closeKeyBordExt") fun EditText.closeKeyBord(context: Context) = closeKeyBord(this, context)

    /**
     * 关闭软键盘
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context = this.mContext) {
        // Focus is cleared first so the field does not keep the cursor after the keyboard closes.
        mEditText.clearFocus()
        val imm = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The field's window token selects the window to hide the keyboard from; flag 0 places no
        // conditions on the hide.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the destroyed activity to LeakCanary, if TApp returns a watcher, so it can report
        // the activity if it is still reachable later.
        val refWatcher: RefWatcher? = TApp.getRefWatcher(this)
        refWatcher?.watch(this)
        //RxJava内存泄露
        if (!compositeDisposable.isDisposed)
            // clear disposes every added subscription but keeps the container usable, unlike
            // dispose.
            compositeDisposable.clear()
        AppManager.getAppManager().finishActivity(this)
        Logger.d("生命周期 " + this.javaClass.simpleName)
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call back onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

        // Joins the denied permissions with newlines and then drops the last newline, so A and B
        // become A, a newline, B.
        val buffer = StringBuffer()
        for (pers in perms) {
            buffer.append(pers)
            buffer.append("\n")
        }
        buffer.replace(buffer.length - 1, buffer.length, "")
        // Nothing is shown unless some permission is permanently denied; then a toast appears and
        // a settings dialog offers to open the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "已拒绝权限" + buffer + "并不再询问", Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build().show()
        }
    }

    /**
     * The default shows the message as a toast and ignores errorCode; subclasses override this for
     * their own handling.
     */
    open fun showError(errorMsg: String, errorCode: Int) {
        errorMsg.showToast()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to UMShareAPI so its share and login flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    //更新腾讯im
    fun updateImInfo(url: String) {
        // Reads the logged-in user's full profile, sets its faceUrl to url and writes it back with
        // setSelfInfo.
        val loginUserId = V2TIMManager.getInstance().loginUser
        V2TIMManager.getInstance().getUsersInfo(arrayListOf(loginUserId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                // A null or empty result leaves the profile unchanged.
                if (!t.isNullOrEmpty()) {
                    val v2TIMUserFullInfo = t[0]
                    v2TIMUserFullInfo.faceUrl = url
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
                        override fun onSuccess() {
                            Log.i("UserSettingActivity", "V2TIMManager 设置成功")
                            // The local UI kit avatar is updated only after the server accepts the
                            // change, so the two stay in step.
                            TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = url
                        }

                        override fun onError(code: Int, desc: String?) {
                            ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                        }

                    })
                }
            }


            override fun onError(code: Int, desc: String?) {
                // A failed profile read is only logged; the user sees no message.
                Log.i("UserSettingActivity", "V2TIMManager onError")
            }
        })
    }
}
