/*
 * Adds an order button to the chat input panel. A click opens OrderSelectActivity with request
 * code 9. The order it returns comes back through onActivityResult, where it is wrapped in an
 * OrderAttachment and sent as a custom message to the current session. The isCustomerService flag
 * decides which account and shop id the picker is given.
 */
package com.drarolix.lkhuimeiapp.im.session.action;

import android.content.Intent;

import com.netease.nim.uikit.api.model.OrderData;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.im.session.ImHelper;
import com.drarolix.lkhuimeiapp.im.session.extension.OrderAttachment;
import com.drarolix.lkhuimeiapp.ui.activity.OrderSelectActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

public class OrderAction extends BaseAction {
    /**
     * False unless the one-argument constructor sets it; when true, the picker gets the logged-in
     * user's id and no shop id.
     */
    boolean isCustomerService; //是否是客服

    public OrderAction() {
        super(R.drawable.ic_im_action_order, R.string.input_panel_order);
    }
    public OrderAction(boolean isCustomerService) {
        super(R.drawable.ic_im_action_order, R.string.input_panel_order);
        this.isCustomerService=isCustomerService;
    }

    @Override
    public void onClick() {
        if (isCustomerService) {
            OrderSelectActivity.Companion.start(getContainer().activity, AppData.Companion.getUserId(),null, 9);
        }else {
            String account = getAccount();
            String shopId;                               //获取店铺id
            // When the peer is a shop account, that account supplies the shop id and the logged-in
            // user becomes the account; any other peer stays the account and the user's own shop
            // id is used.
            if (ImHelper.INSTANCE.isShopAccount(account)) {
                shopId = String.valueOf(ImHelper.INSTANCE.getShopId(account));
                account = AppData.Companion.getUserId();
            } else {
                shopId = AppData.Companion.getShopId();
            }
            OrderSelectActivity.Companion.start(getContainer().activity, account, shopId, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode=" + requestCode + "  data=" + data);
        // Code 9 matches the request code passed in onClick; a result without an order extra is
        // ignored.
        if (requestCode == 9 && data != null && data.hasExtra("order")) {
            OrderData orderData = (OrderData) data.getSerializableExtra("order");

            Logger.d("orderData=" + orderData.toString());
            OrderAttachment attachment = new OrderAttachment(orderData);
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "订单消息", attachment);
            // 发送消息到云信服务器
            sendMessage(message);
        }
    }
}
