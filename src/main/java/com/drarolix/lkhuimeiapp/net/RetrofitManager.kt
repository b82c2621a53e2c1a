/*
 * All callers, whether through either service property or through getService, share one cached
 * ApiService. A changed BASE_URL rebuilds only that service. The single OkHttpClient, with its
 * logging and 30-second timeouts, is built once and reused.
 */
package com.drarolix.lkhuimeiapp.net

import com.drarolix.lkhuimeiapp.api.ApiService
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 接口服务：Retrofit（Gson 解析、RxJava2 返回 Observable）连到 UrlConstant.BASE_URL。
 * BASE_URL 改变后（如测试指向本机服务）下次取用时按新地址重建。
 */
object RetrofitManager {

    private const val TIME_OUT = 30L

    private var baseUrl: String? = null
    private var apiService: ApiService? = null

    /**
     * Gives Java a getter named serviceValue, because the default name getService would clash with
     * the function below.
     */
    @get:JvmName("serviceValue")
    val service: ApiService
        get() = getService()

    /**
     * Synchronized so that two threads seeing a new URL cannot both rebuild and interleave their
     * writes to baseUrl and apiService.
     */
    @Synchronized
    fun getService(): ApiService {
        val url = UrlConstant.BASE_URL
        val current = apiService
        if (current != null && url == baseUrl) return current
        val created = getRetrofit(url).create(ApiService::class.java)
        baseUrl = url
        apiService = created
        return created
    }

    /**
     * Retrofit rejects a base URL that does not end in a slash, so one is appended when it is
     * missing.
     */
    private fun getRetrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val okHttpClient: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Logger.d(it) })
        // Whole request and response bodies are logged only when Logger.debug is true.
        logging.level = if (Logger.debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build()
    }
}

/**
 * 同 RetrofitManager.service
 */
val service: ApiService
    /**
     * Compiled as a static serviceValue() on the file's class, so Java can reach it without going
     * through the object.
     */
    @JvmName("serviceValue") get() = RetrofitManager.getService()
