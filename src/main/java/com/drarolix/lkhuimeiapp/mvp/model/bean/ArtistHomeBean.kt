package com.drarolix.lkhuimeiapp.mvp.model.bean

/**艺术家主页数据
 * */
class ArtistHomeBean(
    var shopxlList: List<ShopBean>,
    var shopmqList: List<ShopBean>,
    var shopeqList: List<ShopBean>,
    var shopList: List<ShopBean>,
    var classList: List<ShopBean>,
    var ranksList: MutableList<RanksBean>,
    var subRanksList: MutableList<RanksBean>,
    var carouselList: MutableList<BeanCarousel>,
    var certificatesList: MutableList<CertificatesBean>,
    var deedsList: MutableList<DeedsBean>,
    var rankList: MutableList<RanksBean>,  //--查询全部荣耀
    var shopMap: ShopBean,   //多有店铺/企业信息
    var returnList: List<ShopBean>,
    var synopsisMap: ShopBean
)
