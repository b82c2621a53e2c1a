/*
 * Integer codes for custom attachment kinds; the values are sparse, with gaps such as 7 to 14, and
 * each must stay distinct.
 */
package com.netease.nim.uikit.business.session.extension;

public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    int MultiRetweet = 15;// 聊天记录
    int Goods = 19; // 选择商品
    int Order = 21; // 创建订单

    int Remittance = 22;// 转账
    int RobotReply = 23;// 智能推荐 回复
    int RemittanceReceive = 24;// 转账收款

}
