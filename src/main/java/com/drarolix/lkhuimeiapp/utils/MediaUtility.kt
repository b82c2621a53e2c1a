/*
 * Resolves a picked media address to a file path, falling back to the input string whenever
 * resolution fails, so callers always get a non-null string and "" only for empty input.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * 相册选出的地址转成文件路径：content:// 查询媒体库，file:// 取路径，其他原样返回
 */
object MediaUtility {

    fun getPath(context: Context, path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "content" -> queryData(context, uri) ?: path
            "file" -> uri.path ?: path
            else -> path
        }
    }

    @Suppress("DEPRECATION")
    private fun queryData(context: Context, uri: Uri): String? = try {
        // Only the first row is read; an empty cursor, a missing column or a query error yields
        // null, and use closes the cursor.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
        }
    } catch (e: Exception) {
        Logger.e(e)
        null
    }
}
