/*
 * Writes debug, info and error logs under one tag, gated by the debug switch, and prefixes each
 * message with its caller, found by walking the current thread's stack.
 */
package com.drarolix.lkhuimeiapp.utils

import android.util.Log

/**
 * 日志：debug 为 false 时不输出。标签后附上调用处的 类名.方法名(行号)。
 */
object Logger {

    private const val TAG = "LkHuiMei"

    @JvmStatic
    var debug: Boolean = true

    /**
     * 不带参数时只打印调用位置，用来跟踪生命周期
     */
    @JvmStatic
    @JvmOverloads
    fun d(msg: Any? = "") {
        // A null msg prints as the text "null" through Kotlin's Any?.toString.
        if (debug) Log.d(TAG, "${caller()} ${msg.toString()}")
    }

    @JvmStatic
    fun i(msg: Any?) {
        if (debug) Log.i(TAG, "${caller()} ${msg.toString()}")
    }

    /**
     * msg 为 Throwable 时连同堆栈一起打印
     */
    @JvmStatic
    fun e(msg: Any?) {
        if (!debug) return
        if (msg is Throwable) {
            Log.e(TAG, "${caller()} ${msg.message}", msg)
        } else {
            Log.e(TAG, "${caller()} ${msg.toString()}")
        }
    }

    // The first stack frame outside this class is the caller.
    private fun caller(): String {
        // Skips frames of Logger, Thread.getStackTrace and the VM's dalvik classes; nested class
        // names keep their $ suffix because only the package before the last dot is cut.
        val element = Thread.currentThread().stackTrace.firstOrNull {
            it.className != Logger::class.java.name && !it.className.startsWith("java.lang.Thread")
                    && !it.className.startsWith("dalvik.") && it.methodName != "getStackTrace"
        } ?: return ""
        return "${element.className.substringAfterLast('.')}.${element.methodName}(${element.lineNumber})"
    }
}
