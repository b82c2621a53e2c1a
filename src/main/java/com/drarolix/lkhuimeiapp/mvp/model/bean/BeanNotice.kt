package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 *
 * 消息
 */
data class BeanNotice(
	var bz:String,
	var gxsj:String,
	var lrsj:String,
	var lrzh:String,
	var from_user_id:String,
	var user_img:String,
	var user_nickname:String,
	var community_level_img:String,
	var jumpType:String,
	var jumpId:String,
	var subContent:String,
	var cover:String,
	var notice_sub_type:String,
	var notice_content:String,
	var notice_title:String,
	var notice_reason:String,
	var notice_id:Int,
	var notice_join_type:Int,
	var notice_join:Int,
	var shop_id:Int,
	var notice_type:Int,
	var proMap: GoodsBean,
	var proauction: GoodsBean,
	var shopInfo: ShopBean,
	var order: OrderBean,
	var zt:Int
)
