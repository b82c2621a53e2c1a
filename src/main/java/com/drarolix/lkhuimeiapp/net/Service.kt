package com.drarolix.lkhuimeiapp.net

import com.drarolix.lkhuimeiapp.api.ApiService

/**
 * 同 RetrofitManager.getService()
 */
fun getService(): ApiService = RetrofitManager.getService()
