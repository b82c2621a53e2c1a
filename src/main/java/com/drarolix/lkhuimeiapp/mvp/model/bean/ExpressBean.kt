/*
 * Holds one express entry as a data class: an Int id plus string code, logo and name.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ExpressBean (var express_code: String,
var express_id: Int,
var express_logo: String,
var express_name: String)
