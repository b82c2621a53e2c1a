/*
 * handleException logs the throwable, picks a message and category by exception type, and stores
 * both in the object's shared fields before returning the message.
 */
package com.drarolix.lkhuimeiapp.net.exception

import com.drarolix.lkhuimeiapp.utils.Logger
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * 把请求的异常翻译成给用户看的文字，并把类别记在 errorCode
 */
object ExceptionHandle {

    /**
     * Shared by every caller and overwritten by each handleException call, so errorCode always
     * describes the most recent failure.
     */
    var errorCode = ErrorStatus.UNKNOWN_ERROR
    var errorMsg = "请求失败，请稍后重试"

    fun handleException(e: Throwable): String {
        Logger.e(e)
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            }
            is HttpException -> {
                // Example: an HTTP 404 answer gives 服务器异常(404) with SERVER_ERROR.
                errorMsg = "服务器异常(${e.code()})"
                errorCode = ErrorStatus.SERVER_ERROR
            }
            is JsonParseException, is JSONException, is ParseException -> {
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.API_ERROR
            }
            is IllegalArgumentException -> {
                // Argument errors share SERVER_ERROR with HTTP failures, so errorCode alone cannot
                // tell them apart.
                errorMsg = "参数错误"
                errorCode = ErrorStatus.SERVER_ERROR
            }
            else -> {
                errorMsg = "未知错误，可能抛锚了吧~"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }
        }
        return errorMsg
    }
}
