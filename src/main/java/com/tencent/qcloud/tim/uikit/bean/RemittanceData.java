package com.tencent.qcloud.tim.uikit.bean;

/**
 * The transfer card as the TIM transfer holders read it: the same bean as the NIM side's
 * RemittanceData (the payload RemittanceActivity and ChatActivity send).
 */
public class RemittanceData extends com.netease.nim.uikit.api.model.RemittanceData {
}
