/*
 * Installs itself as the process-wide uncaught-exception handler once init() supplies an
 * application context. On a crash it logs the throwable and writes the stack trace, device model
 * and SDK level to a timestamped file under cacheDir/crash. It then passes the same thread and
 * throwable to the handler that was installed before it. saveCrashInfo is public, so callers can
 * also write a report for a caught exception.
 */
package com.drarolix.lkhuimeiapp

import android.content.Context
import android.os.Build
import com.drarolix.lkhuimeiapp.utils.Logger
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全局未捕获异常处理：记录日志并写入缓存目录 crash/ 下的文件，然后交给系统默认处理
 */
class AppException private constructor() : Thread.UncaughtExceptionHandler {

    private var mContext: Context? = null
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        /**
         * Created on first use; every getInstance() call returns this same handler.
         */
        private val INSTANCE by lazy { AppException() }

        @JvmStatic
        fun getInstance(): AppException = INSTANCE
    }

    fun init(context: Context) {
        mContext = context.applicationContext
        // init() may run more than once; the default handler is only remembered the first time.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.e(e)
        saveCrashInfo(e)
        mDefaultHandler?.uncaughtException(t, e)
    }

    /**
     * 崩溃信息写入 cacheDir/crash/crash-时间.log，返回文件，失败返回 null
     */
    fun saveCrashInfo(e: Throwable): File? {
        // Returns null until init() has run, because without a context there is no cache directory
        // to write to.
        val context = mContext ?: return null
        return try {
            val writer = StringWriter()
            e.printStackTrace(PrintWriter(writer))
            val time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(Date())
            val dir = File(context.cacheDir, "crash")
            dir.mkdirs()
            val file = File(dir, "crash-$time.log")
            file.writeText("model=${Build.MODEL} sdk=${Build.VERSION.SDK_INT}\n$writer")
            file
        } catch (ex: Exception) {
            Logger.e(ex)
            null
        }
    }
}
