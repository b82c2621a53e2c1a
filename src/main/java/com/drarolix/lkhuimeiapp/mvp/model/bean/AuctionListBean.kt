package com.drarolix.lkhuimeiapp.mvp.model.bean

/**竞拍用户列表
 * */
data class AuctionListBean(
    var auctionList:List<AuctionUserBean>
)
