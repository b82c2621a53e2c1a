/*
 * Toast and logging helpers: showToast displays text through the application context, while
 * showILong goes to debugLarge, which logs a message in pieces of at most MAX_LENGTH characters.
 */
package com.drarolix.lkhuimeiapp

import android.util.Log
import android.widget.Toast

private const val MAX_LENGTH = 3900

fun CharSequence.showToast(duration: Int = Toast.LENGTH_SHORT){
    Toast.makeText(TApp.context,this,duration).show()
}

fun Log.showILong(tag: String, content: String){
    debugLarge(tag,content)
}

// Intentionally does nothing
fun Log.showI(tag: String, content: String){
}

fun debugLarge(tag: String,content: String) {
    if (content.length > MAX_LENGTH) {
        val left = content.substring(0, MAX_LENGTH)
        Log.i(tag, left)
        var right = content.substring(MAX_LENGTH, content.length)
        // A 9000-character message logs 3900, then recurses on the remaining 5100, which logs 3900
        // and then 1200.
        if (content.length - MAX_LENGTH > MAX_LENGTH) {
            debugLarge(tag,right)
        } else {
            Log.i(tag, right)
        }
    } else {
        Log.i(tag, content)
    }
}
