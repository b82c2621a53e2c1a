/*
 * Returns true only for an existing regular file, not a directory, whose extension matches the set
 * in any letter case, so "CLIP.MP4" passes.
 */
package com.drarolix.lkhuimeiapp.utils.storage

import java.io.File

/**
 * 存储相关判断
 */
object StorageUtil {

    private val VIDEO_EXTENSIONS = setOf("mp4", "3gp", "mov", "m4v")

    /**
     * 视频文件是否可以上传：文件存在且是支持的格式（mp4、3gp、mov、m4v）。
     * 调用方在返回 true 时上传，否则提示“不支持该格式”。
     */
    fun isInvalidVideoFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.isFile && file.extension.lowercase() in VIDEO_EXTENSIONS
    }
}
