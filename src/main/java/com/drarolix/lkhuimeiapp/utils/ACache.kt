/*
 * Stores Serializable objects as files under cacheDir/ACache, one file for each key. get creates
 * the folder if needed and returns a new instance every time, so all state lives in the files.
 * Failures are logged and become no-ops or a null result.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 以文件保存的小缓存（cacheDir/ACache 下每个键一个文件），存可序列化对象
 */
class ACache private constructor(private val cacheDir: File) {

    companion object {
        private const val DIR_NAME = "ACache"

        @JvmStatic
        fun get(context: Context): ACache {
            val dir = File(context.cacheDir, DIR_NAME)
            if (!dir.exists()) dir.mkdirs()
            return ACache(dir)
        }
    }

    /**
     * The file name is the key's hashCode as decimal text, for example a possibly negative number
     * such as -12345.
     */
    private fun file(key: String) = File(cacheDir, key.hashCode().toString())

    fun put(key: String, value: Serializable?) {
        // Putting null deletes the entry, so a later getAsObject returns null.
        if (value == null) {
            remove(key)
            return
        }
        try {
            ObjectOutputStream(file(key).outputStream()).use { it.writeObject(value) }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * 没有该键或读取失败时返回 null
     */
    fun getAsObject(key: String): Any? {
        val f = file(key)
        if (!f.exists()) return null
        return try {
            ObjectInputStream(f.inputStream()).use { it.readObject() }
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }

    /**
     * Returns false when no file existed.
     */
    fun remove(key: String): Boolean = file(key).delete()
}
