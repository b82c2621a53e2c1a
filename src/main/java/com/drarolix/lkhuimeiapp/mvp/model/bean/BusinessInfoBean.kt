package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Counts and licence fields are non-null with no defaults, so every field must be present when an
 * instance is built. The paired license/licence fields differ by one letter: the first holds
 * review status, the second the error message.
 */
data class BusinessInfoBean(
    var commentAddNum: Int,//添加评论
    var commentAllNum: Int,//评论总数
    var commentBadNum: Int,//差评
    var commentGoodNum: Int,//好评
    var commentZhongNum: Int,
    var moneyNum: String,//我的钱包
    var dealNum: Int,//交易单数
    var lookNum: Int,//访问数量
    var individual_license: String,//个人营业执照审核状态
    var individual_licence: String,//个人营业执照错误信息
    var enterprise_license: String,//企业营业执照审核状态
    var enterprise_licence: String,//企业营业执照错误信息
    var artist_certificates: String,//艺人标签资质（字符串）
    var voucherList: MutableList<CouponsBean>,//卡/券信息
    var logList: MutableList<CouponsBean>,//消息
    var manageList: MutableList<BeanMenu>,//商家管理
    var extensionList: MutableList<BeanMenu>,//商家拓展
    var shopMap: ShopBean//商家详细信息（个人资料）
)
