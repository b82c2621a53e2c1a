/*
 * Fetches a test push address and its play addresses over HTTPS, and returns the push URL and the
 * FLV play URL through callbacks. fetchPusherURL builds a client with 10-second connect, read and
 * write timeouts, then enqueues a GET request. OkHttp runs the callbacks on its own background
 * thread, so a listener that touches UI must switch threads itself. Network failures and JSON
 * parse errors both report code 0, while an unsuccessful HTTP status reports that status code and
 * message.
 */
package com.drarolix.lkhuimeiapp.ui.live.room

import com.drarolix.lkhuimeiapp.utils.Logger

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

object IMHttp {

    fun fetchPusherURL(
        successListener: (String, String) -> Unit,
        errorListener: (Int, String) -> Unit
    ) {
        Logger.d()
        // Each call builds a new client, so calls share no settings or connection pool.
        val IMHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder().url("https://lvb.qcloud.com/weapp/utils/get_test_pushurl")
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .build()
        val call = IMHttpClient.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                errorListener.invoke(0, e.message!!)
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is closed and reported to errorListener with its status code.
                if (response.isSuccessful) {
                    try {
                        // string() reads the whole body and closes it, so this path needs no
                        // explicit close.
                        val responseBody = response.body()!!.string()
                        val jsonObject = JSONObject(responseBody)
                        // optString gives an empty string for a missing key, so an absent field
                        // reaches successListener as "" and does not cause an error.
                        val mPusherURL = jsonObject.optString("url_push")
                        val mPullURL = jsonObject.optString("url_play_rtmp")
                        val mPullFlvURL = jsonObject.optString("url_play_flv")
                        val mPullHlsURL = jsonObject.optString("url_play_hls")
                        val mPullAccURL = jsonObject.optString("url_play_acc")
                        // The first argument is the push URL and the second is the FLV play URL.
                        successListener(mPusherURL, mPullFlvURL)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        errorListener.invoke(0, e.message!!)
                    }
                } else {
                    response.close()
                    errorListener.invoke(response.code(), response.message())
                }
            }
        })
    }
}
