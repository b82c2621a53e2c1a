/*
 * Wraps a list of GiftBean entries in one data class with no extra members.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class GiftListBean (var giftList:List<GiftBean>){
}
