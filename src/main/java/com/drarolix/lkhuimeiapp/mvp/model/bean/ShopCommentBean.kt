/*
 * Bundles a shop's comment tallies (added, all, bad, good, zhong) with its comment list and shop
 * record.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class ShopCommentBean(var commentAddNum:Int,
                           var commentAllNum:Int,
                           var commentBadNum:Int,
                           var commentGoodNum:Int,
                           var commentZhongNum:Int,
                           var list:List<CommentBean>,
                           var shopMap:ShopBean
)
