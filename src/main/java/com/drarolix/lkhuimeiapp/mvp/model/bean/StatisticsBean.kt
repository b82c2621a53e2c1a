package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.textIsEmpty

/**
 * Only these body properties fall back to "0"; constructor strings such as allNum come back
 * exactly as set.
 */
data class StatisticsBean(

    /*合计*/
    var all: StatisticsTimeLogBean?,//	合计	否

    /*服务期限  时间戳*/
    var end: String,//	结束时间	否

    /*关于课程*/
    var rule: String,//  线下	否）
    var rule2: String,//  首转	否）
    var rule3: String,//  朋友转	否）
    var rule4: String,//  大朋友转	否）
    var rule5: String,//  专家转	否）

    var start: String,//	开始时间	否

    /*关于经销和服务*/
    var shop_promotion_fee:/*服务保证金*/String,//	服务保证金	否

    //数据对象
    var timeList: MutableList<StatisticsTimeLogBean>,//	时间王日志
    var planList: MutableList<PlanBean>,//	答题赚课时记录
    var transactionList: MutableList<StatisticsTimeLogBean>,//	交易记录日志

    /*关于提现*/
    var allClickNum: String,//	支持提现数量	否

    var allNum: String,//	支付课程数量	否
    var allSaleMoney: String,//  总计金额	否

) {
    /**
     * Body properties are left out of the constructor, so equals, hashCode, copy and toString
     * ignore them. Their getters turn an empty value into "0", and any number parse sees "0"
     * instead of an empty string.
     */
    var num: String = "0"//  线下	否
        get() = if (textIsEmpty(field)) "0" else field
    var num2: String = "0"//	首转 否
        get() = if (textIsEmpty(field)) "0" else field
    var num3: String = "0"//	朋友转	否
        get() = if (textIsEmpty(field)) "0" else field
    var num4: String = "0"//  大朋友转	否
        get() = if (textIsEmpty(field)) "0" else field
    var num5: String = "0"//	专家转	否
        get() = if (textIsEmpty(field)) "0" else field

    /**
     * Same rule as num to num5: an empty value reads back as "0".
     */
    var shop_settledbond:/* 经销保证金*/String = "0"//	经销保证金	否
        get() = if (textIsEmpty(field)) "0" else field
}
