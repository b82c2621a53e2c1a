/*
 * Uploads a video synchronously through UploadUtil.postFile and turns the envelope's data object
 * into an UploadVideoBean.
 */
package com.drarolix.lkhuimeiapp.utils

import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import java.io.File

/**
 * 同步的文件上传，须在子线程调用
 */
object HttpUtils {

    /**
     * 视频以 multipart 字段 video 上传到 URL_UPLOADING_VIDEO
     * @return 视频地址和封面地址；上传失败返回 null
     */
    fun uploadVideo(file: File): UploadVideoBean? {
        if (!file.exists()) {
            Logger.e("file not found: ${file.path}")
            return null
        }
        val data = UploadUtil.postFile(UrlConstant.URL_UPLOADING_VIDEO, "video", file, "video/*") ?: return null
        // A string or JSON null payload yields null; an object is written back to text and parsed
        // into the bean.
        if (!data.isJsonObject) return null
        return JsonUtils.fromJson(data.toString(), UploadVideoBean::class.java)
    }
}
