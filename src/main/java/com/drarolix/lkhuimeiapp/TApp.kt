/*
 * Starts the app's SDKs in two phases. onCreate sets the global context, ARouter and its routes,
 * the TUIKit IM config and chat listeners, and LitePal. The heavier init runs right away only when
 * the stored first-use flag is false; isInit makes any later call return early. In order, init
 * builds the video proxy cache, display setup, activity logging, push and sharing, the NIM client
 * and the live and TIM wrappers. The companion holds process-wide state (context, proxy server,
 * main-thread Handler) and helpers that run work on the main thread or a new thread.
 */
package com.drarolix.lkhuimeiapp

import com.drarolix.lkhuimeiapp.api.AppRoutes
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.danikula.videocache.HttpProxyCacheServer
import com.heytap.msp.push.HeytapPushManager
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.business.contact.core.query.PinYin
import com.netease.nim.uikit.tim.custom_news.helper.HelloChatController
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.taobao.accs.utl.UtilityImpl
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.im.NIMInitManager
import com.drarolix.lkhuimeiapp.im.NimSDKOptionConfig
import com.drarolix.lkhuimeiapp.im.common.util.crash.AppCrashHandler
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.im.config.preference.UserPreferences
import com.drarolix.lkhuimeiapp.im.session.SessionHelper
import com.drarolix.lkhuimeiapp.live.TxIMSDK
import com.drarolix.lkhuimeiapp.live.TxLiveSDK
import com.drarolix.lkhuimeiapp.mvp.model.bean.MessageEvent
import com.drarolix.lkhuimeiapp.notification.NotificationHandler
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils

import java.io.File
import java.io.RandomAccessFile

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class TApp : Application() {
    private var refWatcher: RefWatcher? = null
    /**
     * Receives the push messages that the notification click handler's handleMessage passes on in
     * initPush.
     */
    private var notificationHandler: NotificationHandler = NotificationHandler()


    companion object {
        // Set true by the first init call, so each later call returns at once and the SDKs start
        // only once per process.
        var isInit = false
        // Null until init builds it, so getProxyUrl returns null before then.
        var mHttpProxyCacheServer: HttpProxyCacheServer? = null
        var debug: Boolean = false
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        val mHandler = Handler(Looper.getMainLooper())
        //为了随时随处访问上下文
        var context: Context by Delegates.notNull()
            // Assigned only in onCreate; Delegates.notNull makes any read before that throw
            // IllegalStateException.
            private set
        internal val TAG = "MyApplication"
        // Returns the local URL that the video cache proxy serves for url, or null while the
        // server does not exist yet.
        fun getProxyUrl(url: String): String? {
            return mHttpProxyCacheServer?.getProxyUrl(url)
        }

        fun getRefWatcher(context: Context): RefWatcher? {
            // The cast needs the application context to be a TApp, or it throws
            // ClassCastException.
            val myApplication = context.applicationContext as TApp
            return myApplication.refWatcher
        }

        //是否主线程
        fun isUIThread(): Boolean {
            // A thread without a looper gets null from myLooper, so it counts as not the UI
            // thread.
            if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
                return true
            }
            return false
        }


        //在主线程中运行
        fun runOnUIThread(run: Runnable) {
            // On the main thread the runnable runs inline before this returns. Elsewhere it is
            // queued, and the caller does not wait.
            if (isUIThread()) {
                run.run()
            } else {
                mHandler.post(run)
            }
        }

        //在主线程中延迟运行
        fun runOnUIThread(run: Runnable, delayed: Long) {
            // This always posts, even from the main thread, so run never executes inline; delayed
            // is in milliseconds.
            mHandler.postDelayed(run, delayed)
        }

        //在子线程中运行
        fun runAsyncThread(run: Runnable) {
            // Each call starts a new thread that is not pooled.
            object : Thread() {
                override fun run() {
                    run.run()
                }
            }.start()
        }

        //region IM 云信
        fun getLoginInfo(): LoginInfo? {
            val account = Preferences.getUserAccount()
            val token = Preferences.getUserToken()
            return null
        }
        //endregion
    }

    override fun onCreate() {
        super.onCreate()

        // Set first because init, initPush and handleWebviewDir read the companion context.
        context = applicationContext

        // ARouter logging and debug mode are switched on only for debuggable builds, and must come
        // before ARouter.init.
        if (isDebug()) {
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式
        }
        ARouter.init(this)
        // Routes are registered after ARouter.init.
        AppRoutes.register()


        //开启IM 应用配置
        // 设置应用配置, 可设置全局配置和App配置
        val configs = TUIKit.getConfigs()

        // 设置SDK初始化配置
        configs.sdkConfig = V2TIMSDKConfig()


        // 设置自定义表情
        configs.customFaceConfig = CustomFaceConfig()


        // 设置通用的配置, 可参考GeneralConfig的配置
        configs.generalConfig = GeneralConfig()


        val appId = 1400532285

        // 初始化TUIKit
        TUIKit.init(
                this,
                appId,
                configs)


        // Listeners are added after TUIKit.init, and on every launch.
        registerCustomListeners()
        // The flag defaults to true when it is missing, so a fresh install skips init here; init
        // is public and can run later.
        if (!SPUtils.getBoolean(Constants.SP_FIRST_USE, true)) {
            init()
        }
        // LitePal starts whatever the first-use flag holds.
        LitePal.initialize(this)
    }

    fun isDebug(): Boolean {
        val context = applicationContext
        val pkgManager = context.packageManager
        var isDebug = false
        // If our own package name is not found, the exception is swallowed and the result stays
        // false.
        try {
            val appInfo = pkgManager.getApplicationInfo(context.packageName, 0)
            // Infix and binds tighter than !=, so this tests flags and FLAG_DEBUGGABLE against
            // zero; flags with bit 0x2 set give true.
            isDebug = 0 != appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return isDebug
    }
    private fun registerCustomListeners() {
        // Chat events go to HelloChatController, and conversation-list events go to its nested
        // conversation controller.
        TUIKitListenerManager.getInstance().addChatListener(HelloChatController())
        TUIKitListenerManager.getInstance().addConversationListener(HelloChatController.HelloConversationController())
    }

    fun init() {
        if (isInit) {
            return
        }
        // The flag is set before any SDK starts, so a re-entrant call returns even if a step below
        // throws.
        isInit = true
        // The proxy server is built before initConfig points the video player's cache at
        // ProxyCacheManager.
        mHttpProxyCacheServer = ProxyCacheManager.instance().newProxy(applicationContext)

        initConfig()

        DisplayManager.init(this)

        // Activity logging begins only once init has run.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        initPush()

        initIm()


        TxLiveSDK.init(this)
        TxIMSDK.init(this)
        AppException.getInstance().init(context)


    }

    /**
     * 云信 IM 初始化
     */
    private fun initIm() {
        // 初始化DemoCache
        DemoCache.setContext(this)
        // SDK初始化
        val options: SDKOptions = NimSDKOptionConfig.getSDKOptions(this)
        // NIMClient.init runs in every process; only the block below is limited to the main
        // process.
        NIMClient.init(this, getLoginInfo(), options)
        AppCrashHandler.getInstance(this)

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // Push, pinyin, UIKit, notification toggle and the init manager are set up only in the
            // main process.
            HeytapPushManager.init(this, true)
            // 初始化昵称拼音工具
            PinYin.init(this)
            // validate runs after PinYin.init has loaded its data.
            PinYin.validate()
            // 初始化UIKit模块
            initUIKit()
            // 初始化消息提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle())
            // This runs after the notification toggle comes from the user preference.
            NIMInitManager.getInstance().init(true)
        }
        //适配android 9.0 多进程下 Webview 的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handleWebviewDir(context)
        }
    }

    private fun initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions())
        // SDK会话窗口初始化
        SessionHelper.init()
    }

    private fun buildUIKitOptions(): UIKitOptions {
        val options = UIKitOptions()
        // 设置app图片/音频/日志等缓存目录：/NIM/app
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app"
        return options
    }

    private fun initPush() {
        // Any exception in push or share setup is logged and swallowed, so initIm and the rest of
        // init still run.
        try {
            UMConfigure.init(this, Constants.UMENG_APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
            // SDK logging follows Logger.debug.
            UMConfigure.setLogEnabled(Logger.debug)//设置组件化的Log开关
            //初始化 第三方的 友盟一键分享（集成qq 微信 登录分享。。。）
            initUmengSocialize()

            val mPushAgent = PushAgent.getInstance(this)
            //注册推送服务，每次调用register方法都会回调该接口
            mPushAgent.register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    //注册成功会返回deviceToken
                    Logger.d("友盟 注册成功：deviceToken：-------->  $deviceToken")
                    // Each successful register overwrites the token stored under SP_GT_CID.
                    SPUtils.setString(Constants.SP_GT_CID, deviceToken)
                }

                override fun onFailure(s: String, s1: String) {
                    Logger.d("友盟  注册失败：-------->  s:$s,s1:$s1")
                }
            })
            //消息点击处理
            mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
                override fun launchApp(context: Context?, uMessage: UMessage?) {
                    super.launchApp(context, uMessage)
                    Logger.d("title=${uMessage?.title}  s=${uMessage?.text}  content=${uMessage?.extra}")
                }

                override fun openUrl(context: Context?, uMessage: UMessage?) {
                    super.openUrl(context, uMessage)
                    Logger.d("title=${uMessage?.title}  s=${uMessage?.text}  content=${uMessage?.extra}")
                }

                override fun openActivity(context: Context?, uMessage: UMessage?) {
                    super.openActivity(context, uMessage)
                    Logger.d("title=${uMessage?.title}  s=${uMessage?.text}  content=${uMessage?.extra}")
                }

                override fun dealWithCustomAction(context: Context?, uMessage: UMessage?) {
                    super.dealWithCustomAction(context, uMessage)
                    Logger.d("title=${uMessage?.title}  s=${uMessage?.text}  content=${uMessage?.extra}")
                }

                override fun handleMessage(context: Context?, uMessage: UMessage?) {
                    super.handleMessage(context, uMessage)
                    notificationHandler.handlerClickNotification(context, uMessage)
                }
            }
            Logger.d("是否在主线程 " + isUIThread() + "  isMainProcess=" + UtilityImpl.isMainProcess(context))
            //消息回调处理
            mPushAgent.messageHandler = object : UmengMessageHandler() {
                override fun handleMessage(context: Context?, uMessage: UMessage?) {
                    super.handleMessage(context, uMessage)
                    Logger.d("title=${uMessage?.title}  s=${uMessage?.text}  content=${uMessage?.extra}")
                    EventBus.getDefault().post(MessageEvent(Constants.EVENT_BUS_NEW_NOTICE, uMessage))
                }
            }

        } catch (e: Exception) {
            Logger.e(e)
        }

    }

    //友盟 一键分享 参数设置
    private fun initUmengSocialize() {
        UMShareAPI.init(applicationContext, Constants.UMENG_APP_KEY)
        // The same authority is used for WeChat and QQ file sharing; for example, package a.b
        // gives a.b.fileprovider.
        val fileProvider = context.packageName + ".fileprovider"
        Logger.d("fileprovider=$fileProvider")
        //微信 appid appsecret
        PlatformConfig.setWeixin(Constants.APP_ID_WECHAT, Constants.APP_SECRET_WECHAT)
        PlatformConfig.setWXFileProvider(fileProvider)
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone(Constants.QQ_APP_ID, Constants.QQ_APP_KEY)
        PlatformConfig.setQQFileProvider(fileProvider)
        PlatformConfig.setAlipay(Constants.APP_ID_ALI)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate.
        MultiDex.install(this)
    }

    private fun setupLeakCanary(): RefWatcher {
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)

    }

    private fun initConfig() {
        //视频代理缓存
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)
    }

    //Android 9.0 多进程 WebView 数据目录的处理
    private fun handleWebviewDir(context: Context) {
        // Application.getProcessName exists only from API 28, hence this guard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            var suffix = ""
            var processName = Application.getProcessName()
            //如果当前进程名称 与 当前包名 不同，则视为 多进程应用。需要设置 不同的 app_webview 目录
            if (!TextUtils.equals(context.packageName, processName)) {
                if (TextUtils.isEmpty(processName)) {
                    // 取不到进程名时使用包名
                    processName = context.packageName
                }
                //设置 app_webview+suffix/ 目录
                WebView.setDataDirectorySuffix(processName)
                suffix = "_$processName"
            }
            // This also runs for the main process, with an empty suffix, which checks
            // app_webview/webview_data.lock.
            tryLockOrRecreateFile(context, suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun tryLockOrRecreateFile(context: Context, suffix: String) {
        // For example, dataDir/app_webview_pkg:push/webview_data.lock; if the file is absent,
        // nothing is done.
        val webviewDataDirFile = context.dataDir.absolutePath + "/app_webview$suffix/webview_data.lock"
        val webviewDataLockFile = File(webviewDataDirFile)
        if (webviewDataLockFile.exists()) {
            //如果存在 webview_data.lock 文件
            try {
                //尝试锁定 webview_data.lock 文件
                val channel = RandomAccessFile(webviewDataLockFile, "rw").channel
                // If another process holds the lock, tryLock returns null and close throws
                // NullPointerException. A lock already held in this process throws
                // OverlappingFileLockException. Both land in the catch below.
                val fileLock = channel.tryLock()
                fileLock.close()
            } catch (e: Exception) {
                e.printStackTrace()
                //尝试锁定 webview_data.lock 文件失败，直接删除 webview_data.lock 文件
                val deleted = if (webviewDataLockFile.exists()) webviewDataLockFile.delete() else false
                // The lock file is recreated empty only after this call deleted it.
                createFile(webviewDataLockFile, deleted)
            }

        }
    }

    /**
     * 创建 webview_data.lock 文件
     * @param webviewDataLockFile
     * @param deleted
     */
    private fun createFile(webviewDataLockFile: File, deleted: Boolean) {
        try {
            // Nothing is created if the delete failed or if something else recreated the file in
            // the meantime.
            if (deleted && !webviewDataLockFile.exists()) {
                webviewDataLockFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //页面的跳转监测
    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)

        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }


}
