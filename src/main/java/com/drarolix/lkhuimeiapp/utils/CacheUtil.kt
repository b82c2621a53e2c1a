/*
 * Empties the internal cache directory and, only when external storage is mounted, the external
 * one, deleting each entry recursively but keeping both directories.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 应用缓存
 */
object CacheUtil {

    /**
     * 清空内部缓存目录和外部缓存目录里的文件
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    // Deletes the contents of dir, keeping dir itself.
    private fun deleteDir(dir: File?) {
        // A null dir, or a listing that fails, deletes nothing.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
