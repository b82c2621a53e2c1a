/*
 * Extension functions let an ImageView load a URL or drawable resource with imageView.load(url)
 * and similar calls, each passing the work to a matching ImageLoaderUtils variant. The test
 * functions load UrlConstant.URL_PLACEHOLDER the same way. One load overload skips
 * ImageLoaderUtils and builds a Glide request directly from caller-configured RequestOptions.
 */
package com.drarolix.lkhuimeiapp

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils

fun ImageView.test(){
    ImageLoaderUtils.display(this, UrlConstant.URL_PLACEHOLDER,true)
}
fun ImageView.testAvatar(){
    loadAvatar(UrlConstant.URL_PLACEHOLDER)
}
fun ImageView.testFillet(radius: Int){
    loadFillet(UrlConstant.URL_PLACEHOLDER,radius)
}

fun ImageView.loadLv(url:String?){
    ImageLoaderUtils.displayDefault(this,url)
}

/**
 * isCache defaults to true, so load(url) passes true to ImageLoaderUtils.display unless the caller
 * overrides it.
 */
fun ImageView.load(url:String?,isCache:Boolean = true){
    ImageLoaderUtils.display(this,url,isCache)
}
fun ImageView.loadDefault(url:String?){
    ImageLoaderUtils.displayDefault(this,url)
}
fun ImageView.loadXY(url:String?){
    ImageLoaderUtils.displayXY(this,url)
}
fun ImageView.load(res:Int){
    ImageLoaderUtils.display(this,res)
}
fun ImageView.loadAvatar(res:Int){
    ImageLoaderUtils.displayAvatar(this, res)
}
fun ImageView.loadAvatar(url:String?){
    ImageLoaderUtils.displayAvatar(this, url)
}

fun ImageView.loadFillet(url: String?, radius: Int){
    ImageLoaderUtils.displayFillet(this, url, radius)
}

/**
 * The lambda runs on a new RequestOptions, and the options it returns are the ones applied.
 */
fun ImageView.load(url: String?,requestOptions: RequestOptions.()->RequestOptions) {
    Glide
        .with(context)
        .load(url)
        .apply(RequestOptions().requestOptions())
        .into(this)
}

/**
 * Without JvmName this would clash with the extension loadDefault, which also compiles to a static
 * loadDefault(ImageView, String).
 */
@JvmName("loadDefaultOf")
fun loadDefault(imageView: ImageView, url: String?) = imageView.loadDefault(url)
