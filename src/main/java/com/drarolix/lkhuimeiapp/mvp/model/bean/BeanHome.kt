/*
 * Carries one response's worth of content in mutable fields: carousel, menu and notice lists,
 * several product, live, brand, category, coupon and member lists, shop details and a countdown,
 * with no logic of its own.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Every property is non-null, and the flags isNotice and showBenefits are Strings rather than
 * Booleans; the generated copy() is shallow, so copies share the same ArrayList instances.
 */
data class BeanHome(
    var class_id: String,
    var carouselList: ArrayList<BeanCarousel>,
    var isNotice: String,
    var showBenefits: String,
    var showBenefitsImg: String,
    var menuList: ArrayList<BeanMenu>,
    var noticeList: ArrayList<BeanNotice>,

    var proList: ArrayList<GoodsBean>, //商品-猜你喜欢
    var liveList: ArrayList<LiveBean>, //新型直播间
    var returnList: ArrayList<GoodsBean>,//商品-满返秒发
    var propriceList: ArrayList<GoodsBean>,//商品-特惠购
    var moneyList: ArrayList<MoneysBean>,//商品-全球买手
    var procustomizedList: ArrayList<GoodsBean>,//商品-超级定制
    var remainingTime: Long,//商品-超级定制，倒计时
    var logList: ArrayList<LogBean>, //品牌logo
    var classList: ArrayList<ClassBean>, //1级商品分类
    var sortList: ArrayList<ClassBean>,
    var voucherList: ArrayList<CouponsBean>, //优惠券
    var userList: ArrayList<UserBean>,//会员中心
    var shopMap: ShopBean, //本店信息
    var texttipsList: ArrayList<BeanTexttips>, //两个广告
)
