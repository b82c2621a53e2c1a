/*
 * Null and emptiness checks for collections, text and arbitrary values, each with an extension
 * form. Text checks also treat the literal string "null" as empty, while vIsEmpty tests only for
 * null.
 */
package com.drarolix.lkhuimeiapp.extension

fun <T> listIsEmpty(list: Collection<T>?): Boolean {
    return list == null || list.isEmpty()
}

fun <T> listIsNotEmpty(list: Collection<T>?): Boolean {
    return !listIsEmpty(list)
}

fun textIsEmpty(text: CharSequence?): Boolean {
    // Null, "" and the exact text "null" are all empty, so "null" from a data source counts as
    // absent.
    return text == null || text.isEmpty() || "null" == text
}

fun textIsNotEmpty(text: CharSequence?): Boolean {
    return !textIsEmpty(text)
}

fun textIsUrl(text: CharSequence?): Boolean {
    // The !! holds because textIsNotEmpty has already ruled out null; the "http" prefix matches
    // both http and https.
    return textIsNotEmpty(text) && text!!.startsWith("http")
}

fun vIsEmpty(text: Any?): Boolean {
    // Only null counts; an empty string or empty list is not empty here.
    return text == null
}

fun vIsNotEmpty(text: Any?): Boolean {
    return !vIsEmpty(text)
}

// 扩展写法 text.textIsEmpty() / list.listIsEmpty() 等，同上面的函数
@JvmName("listIsEmptyExt")
fun <T> Collection<T>?.listIsEmpty(): Boolean = listIsEmpty(this)

/**
 * JvmName keeps each extension separate from the same-signature top-level function on the JVM.
 */
@JvmName("listIsNotEmptyExt")
fun <T> Collection<T>?.listIsNotEmpty(): Boolean = listIsNotEmpty(this)

@JvmName("textIsEmptyExt")
fun CharSequence?.textIsEmpty(): Boolean = textIsEmpty(this)

@JvmName("textIsNotEmptyExt")
fun CharSequence?.textIsNotEmpty(): Boolean = textIsNotEmpty(this)

@JvmName("textIsUrlExt")
fun CharSequence?.textIsUrl(): Boolean = textIsUrl(this)
