package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * 积分记录一条，即积分流水 IntegralLogBean（log_message、log_num、lrsj）
 */
typealias IntegralRecordBean = IntegralLogBean
