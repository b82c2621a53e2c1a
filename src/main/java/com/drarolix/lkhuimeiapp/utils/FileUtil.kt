/*
 * Independent file helpers for display text, path parsing, bitmap caching and video metadata; they
 * share no state, and failures are logged and turned into empty results rather than thrown.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

/**
 * 文件工具
 */
object FileUtil {

    /**
     * 文件大小的可读形式，例如 1536 → "1.50KB"
     */
    fun formatFileSize(size: Long): String {
        // Two fixed decimals: 5 * 1024 * 1024 bytes gives 5.00MB; values under 1024 skip
        // formatting and show whole bytes.
        val df = DecimalFormat("#.00")
        return when {
            size <= 0 -> "0B"
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> df.format(size / 1024.0) + "KB"
            size < 1024 * 1024 * 1024 -> df.format(size / (1024.0 * 1024)) + "MB"
            else -> df.format(size / (1024.0 * 1024 * 1024)) + "GB"
        }
    }

    /**
     * 扩展名（不含点），没有扩展名时为 ""
     */
    fun getExtensionName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        // Only the last path segment counts, so a dot in a directory name is ignored: "a.b/file"
        // gives "", ".bashrc" gives "bashrc" and "file." gives "".
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot >= 0 && dot < name.length - 1) name.substring(dot + 1) else ""
    }

    /**
     * 把图片存成缓存目录下的 jpg，返回文件路径；bitmap 为 null 或失败时返回 null
     */
    fun saveBitmap2(context: Context, bitmap: Bitmap?): String? {
        bitmap ?: return null
        return try {
            val dir = File(context.cacheDir, "images")
            dir.mkdirs()
            val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }

    /**
     * 本地视频时长（毫秒），读不到时为 0
     */
    fun getLocalVideoDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            Logger.e(e)
            0
        } finally {
            // Release runs on every path, including the early failures, so the retriever's native
            // resources are always freed.
            retriever.release()
        }
    }
}
