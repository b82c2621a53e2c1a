/*
 * Wraps the single non-null kefuIm string in a mutable data class.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class KeFuBean(
        var kefuIm:String
)
