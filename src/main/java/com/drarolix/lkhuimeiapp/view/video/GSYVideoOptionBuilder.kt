package com.drarolix.lkhuimeiapp.view.video

import android.text.TextUtils
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * GSYVideoPlayer
 * 视频缓存
 */
fun GSYVideoOptionBuilder.setUrlCache(url: String?): GSYVideoOptionBuilder {
    var url = url
    // A null url skips getProxyUrl, leaving urlCache null.
    val urlCache = url?.let { TApp.Companion.getProxyUrl(it) }
    Logger.d("urlCache=$urlCache   url=$url")
    // Uses the proxy address only when it is non-empty; otherwise the original url, possibly null,
    // goes to setUrl.
    url = if (!TextUtils.isEmpty(urlCache)) urlCache else url
    return setUrl(url)
}
