/*
 * Context extension showDialog that takes a url string; its body performs no work.
 */
package com.drarolix.lkhuimeiapp.extension

import android.content.Context

fun Context.showDialog(url:String){
}
