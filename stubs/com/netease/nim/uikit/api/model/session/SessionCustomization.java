/* Stand-in for the forked NIM UIKit SessionCustomization (with shopId/goods/order and robot hooks). */
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.api.model.GoodsData;
import com.netease.nim.uikit.api.model.OrderData;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the forked NIM UIKit SessionCustomization: the chat's input-panel actions, the
 * goods/order offered for sending (shopId, goodsData, orderData) and the hooks the chat screen calls,
 * robot ones included.
 */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public String shopId;
    public GoodsData goodsData;
    public OrderData orderData;

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public String getMessageDigest(IMMessage message) {
        return message == null ? null : message.getContent();
    }

    /** Asked after each text the user sends; a robot reply given to the listener shows in the chat. */
    public void createRobotReplyAttachment(String msg, SessionRobotReplyEventListener<RobotReplyData> listener) {
    }

    public void sendRobotReplyMsg(Activity activity, String msg) {
    }
}
