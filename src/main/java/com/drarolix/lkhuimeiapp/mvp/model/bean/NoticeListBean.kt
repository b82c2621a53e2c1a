package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Counts come both as Int fields and as String fields for the same audit, support and system
 * notices. noticeMap holds a single notice, not a list.
 */
data class NoticeListBean(
    var jpnum: Int, //竞拍通知
    var jynum: Int, //交易通知
    var ltnum: Int, //论坛通知
    var shnum: Int, //审核通知
    var kfnum: Int, //客服通知
    var xtnum: Int, //系统通知
    var shenheNum: String, //审核通知
    var kefuNum: String,//客服通知
    var xitongNum: String,//系统通知
    var kefuUrl: String,//意见反馈
    var noticeL: List<BeanNotice>,  //交易信息
    var noticeList: List<BeanNotice>,  //系统公告
    var noticeMap: BeanNotice  //系统通知 1条
)
