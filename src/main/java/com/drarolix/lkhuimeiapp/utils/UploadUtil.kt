/*
 * Posts one file as a multipart form with a shared OkHttp client and unwraps the server's
 * code/data envelope; postFile also serves HttpUtils for videos. Every failure ends as null inside
 * postFile, which callers turn into "" or null.
 */
package com.drarolix.lkhuimeiapp.utils

import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 图片上传：以 multipart 把文件 POST 到 UrlConstant.URL_UPLOADING，返回服务器给的图片地址。
 * 同步执行，须在子线程调用。
 */
class UploadUtil {

    companion object {
        private const val FILE_FIELD = "file"

        /**
         * Built once on first use and shared, so uploads reuse one connection pool; the longer
         * read and write timeouts leave room for large files.
         */
        internal val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        /**
         * 把文件 POST 到 url，返回服务器应答的 BaseBean 信封（code/info/data），失败返回 null
         */
        internal fun postFile(url: String, field: String, file: File, mediaType: String): JsonElement? {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(field, file.name, RequestBody.create(MediaType.parse(mediaType), file))
                .build()
            val request = Request.Builder().url(url).post(body).build()
            return try {
                // use closes the response on every path; the body can be read only once, so its
                // text is kept for both logging and parsing.
                client.newCall(request).execute().use { response ->
                    val text = response.body()?.string()
                    Logger.d("upload ${file.name} -> $text")
                    if (!response.isSuccessful || text.isNullOrEmpty()) return null
                    val json = JsonParser.parseString(text).asJsonObject
                    // A numeric 200 also reads as "200". A missing data key yields null, which
                    // postFile returns as a failure.
                    if (json.get("code")?.asString != "200") return null
                    json.get("data")
                }
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
        }
    }

    /**
     * @return 图片在服务器上的地址；文件不存在或上传失败时为 ""
     */
    fun uploadPicToWebServer(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val file = File(path)
        if (!file.exists()) {
            Logger.e("file not found: $path")
            return ""
        }
        val data = postFile(UrlConstant.URL_UPLOADING, FILE_FIELD, file, "image/*") ?: return ""
        // The address comes either as data itself or as data.url.
        return when {
            // A primitive data is the address itself; an object needs a non-null url; a JSON null
            // or an array gives "".
            data.isJsonPrimitive -> data.asString
            data.isJsonObject -> data.asJsonObject.get("url")?.takeIf { !it.isJsonNull }?.asString ?: ""
            else -> ""
        }
    }
}
