/*
 * Holds one tracking entry's text and times, all as non-null strings.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LogisticsBean(
        var context: String,
        var ftime: String,
        var title: String,
        var time: String
)
