/*
 * Becomes the default uncaught-exception handler when first created. It writes the thread name and
 * stack trace to a timestamped file under cacheDir/crash, then passes the crash to the handler
 * that was installed before it.
 */
package com.drarolix.lkhuimeiapp.im.common.util.crash

import android.content.Context
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全局未捕获异常：把堆栈写到 缓存目录/crash/ 后交给原来的处理器
 */
class AppCrashHandler private constructor(context: Context) : Thread.UncaughtExceptionHandler {

    companion object {
        private const val TAG = "AppCrashHandler"

        @Volatile
        private var instance: AppCrashHandler? = null

        @JvmStatic
        fun getInstance(context: Context): AppCrashHandler {
            // Only the first call's context is used; later calls return the existing handler.
            return instance ?: synchronized(this) {
                instance ?: AppCrashHandler(context).also { instance = it }
            }
        }
    }

    private val crashDir = File(context.applicationContext.cacheDir, "crash")
    /**
     * Initialisers run in order, so this captures the previous handler before the init block
     * replaces it with this one.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // A failure to write is caught so the earlier handler is still called.
        try {
            saveCrashInfo(thread, ex)
        } catch (e: Exception) {
            Log.e(TAG, "save crash info failed", e)
        }
        defaultHandler?.uncaughtException(thread, ex)
    }

    private fun saveCrashInfo(thread: Thread, ex: Throwable) {
        if (!crashDir.exists()) crashDir.mkdirs()
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        PrintWriter(File(crashDir, "crash_$time.log")).use {
            it.println("thread: ${thread.name}")
            ex.printStackTrace(it)
        }
    }
}
