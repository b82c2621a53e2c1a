/*
 * Holds one money option's name, amount and record fields, plus an isSelect flag for its selection
 * state.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class MoneysBean(
    var bz: String,
    var gxsj: String,
    var lrsj: String,
    var lrzh: String,
    var moneys_id: Int,
    var moneys_name: String,
    var moneys_num: Int,
    var isSelect: Boolean,
    var zt: Int//1停用 0启用
)
