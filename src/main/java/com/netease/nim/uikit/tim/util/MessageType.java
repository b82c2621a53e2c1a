/*
 * Maps a custom message type number to the bracketed label a conversation list shows. Any number
 * not listed, 0 and negatives included, gets the default label.
 */
package com.netease.nim.uikit.tim.util;

/**
 * Conversation-list text of a custom message type (the types of CustomAttachParser), for TIM and NIM
 * sessions alike.
 */
public class MessageType {

    public static String type(int type) {
        switch (type) {
            case 1:
                return "[猜拳]";
            case 3:
                return "[贴图]";
            case 4:
                return "[白板]";
            case 5:
                return "[红包]";
            case 6:
                return "[红包已领取]";
            case 15:
                return "[聊天记录]";
            case 19:
                return "[商品]";
            case 21:
                return "[订单]";
            case 22:
                return "[转账]";
            case 24:
                return "[转账已收款]";
            // 18 and 23 share one label. For example, type(22) returns "[转账]", while type(2),
            // which is not listed, returns "[自定义消息]".
            case 18:
            case 23:
                return "[客服消息]";
            default:
                return "[自定义消息]";
        }
    }
}
