/*
 * Runs the chat screen on top of ChatLayout. start() packs a ChatInfo into the launch intent, and
 * init() reads it back to fill the title, wire the back button and the shop-detail shortcut, and
 * hand typed messages to the globally registered message sender. onResume() looks in the
 * "TransferMoney" preferences for a pending transfer record. If one is there, it builds a custom
 * transfer message using the current user's or shop's name and avatar, sends it, and clears the
 * record so it goes out once. onResume() relies on init() having already assigned chatLayout.
 */
package com.netease.nim.uikit.tim;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.helper.ImHelperA;
import com.netease.nim.uikit.ch_bean.ShopBean;
import com.netease.nim.uikit.ch_bean.UserBean;
import com.netease.nim.uikit.tim.bean.TransferAccounts2Bean;
import com.netease.nim.uikit.tim.bean.TransferAccountsBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.IBaseMessageSender;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.ch_api.isBusinessApi;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * 聊天窗口
 */
public class ChatActivity extends BaseActivity {

    /**
     * Assigned in init() and used later by the send handler and by onResume(), so it is null until
     * init() has run.
     */
    ChatLayout chatLayout;

    /**
     * Builds the launch intent from an account, customization and optional anchor message. init()
     * reads only the "chatInfo" extra, which this method builds as a one-to-one chat with the
     * account.
     */
    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        ChatInfo chatInfo = new ChatInfo();
        // Marking the chat as C2C means the send handler in init() passes false for its group
        // flag.
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(account);
        chatInfo.setChatName(account);
        intent.putExtra("chatInfo", chatInfo);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ChatActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing ChatActivity in the task and removes any
        // activities above it, rather than stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected SessionCustomization customization;

    @Override
    protected void init() {
        chatLayout = findViewById(R.id.chat_layout);

        TextView titleBar = findViewById(R.id.title_bar_title);
        TextView titleBarTransfer = findViewById(R.id.title_bar_more);
        ImageView back = findViewById(R.id.title_bar_btn_back);
        // A launch must carry the "chatInfo" extra, as start() does, because the getId() call
        // below dereferences it without a check.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Only shop accounts show the title-bar "more" view, which this screen uses as a shortcut
        // to the shop detail page.
        titleBarTransfer.setVisibility(ImHelperA.isShopAccount(chatInfo.getId()) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        chatLayout.getInputLayout().setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(final MessageInfo info) {

                // If no sender is registered with the listener manager, the typed message is not
                // sent anywhere.
                IBaseMessageSender messageReceipt = TUIKitListenerManager.getInstance().getMessageSender();
                if (null != messageReceipt) {
                    // The conversation id and group flag come from the layout's current ChatInfo.
                    // Both callbacks only log the result, so a failed send shows nothing to the
                    // user.
                    messageReceipt.sendMessage(info, null,
                            chatLayout.getChatInfo().getId(),
                            chatLayout.getChatInfo().getType() == V2TIMConversation.V2TIM_GROUP, false, new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    Log.i("CustomChatController", "send success");
                                    Log.i("CustomChatController", "sendC2CTextMessage chatLayout.getChatInfo().getId()=" + chatLayout.getChatInfo().getId());
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    Log.i("CustomChatController", "send failed");
                                }
                            });
                }
            }
        });
        titleBarTransfer.setVisibility(!ImHelperA.isShopAccount(chatInfo.getId()) ? View.GONE : View.VISIBLE);
        titleBar.setText(chatInfo.getChatName());

        titleBarTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("订单id", chatInfo.getId());
                // The id has its "shop_" prefix removed and is parsed as an int, so "shop_42"
                // opens detail id 42. A remainder that is not a number throws
                // NumberFormatException.
                if (chatInfo.getId() != null && !chatInfo.getId().equals("")) {
                    ARouter.getInstance().build("/shop/ShopDetailsActivity")
                            .withInt("id", Integer.parseInt(chatInfo.getId().replace("shop_", "")))
                            .navigation();
                }
            }
        });
    }

    /**
     * 刷新转账
     */
    @Override
    public void onResume() {
        super.onResume();
        Gson gson = new Gson();
        SharedPreferences transferSp = getSharedPreferences("TransferMoney", MODE_PRIVATE);
        String transfer_json = transferSp.getString("TransferMoney_json", "");
        SharedPreferences tuiyouSp = getSharedPreferences("tuiyou", MODE_PRIVATE);
        String user_json = tuiyouSp.getString("sp_user", "");
        String shop_json = tuiyouSp.getString("sp_shop", "");
        // Both profiles are decoded from the "tuiyou" preferences, but only one of them is used
        // below, depending on whether the app reports a business account.
        ShopBean shopBean = gson.fromJson(shop_json, ShopBean.class);
        UserBean userBean = gson.fromJson(user_json, UserBean.class);
        isBusinessApi service = (isBusinessApi) ARouter.getInstance().build("/api/AppData").navigation();
        String user_img = "";
        String user_nickname = "";
        // Business accounts send under the shop name and image, and all other accounts send under
        // the user nickname and avatar.
        if (service.isBussniss()) {
            user_nickname = shopBean.getShop_name();
            user_img = shopBean.getShop_img();
        } else {
            user_nickname = userBean.getUser_nickname();
            user_img = userBean.getUser_img();
        }
        // A transfer message is built only when the preference holds non-empty JSON; otherwise
        // this resume sends nothing.
        if (transfer_json != null && !transfer_json.equals("")) {
            // The chat is read again from the intent because init() kept it only in a local
            // variable.
            ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
            Log.e("转账携带转账id", transfer_json);
            TransferAccountsBean payBean = gson.fromJson(transfer_json, TransferAccountsBean.class);
            //转账消息
            TransferAccounts2Bean.KDTO.DataDTO dataDTO = new TransferAccounts2Bean.KDTO.DataDTO(user_img,
                    "转账给" + chatInfo.getChatName(), "转账", user_nickname + "",
                    payBean.getTransfer_id(), payBean.getTransfer_money(),
                    user_nickname + "的转账", payBean.getBz(),
                    payBean.getTransfer_id());
            // The type string "22" equals the MSG_TYPE_TRANSFER code that HelloChatController maps
            // to its transfer view holder.
            TransferAccounts2Bean.KDTO kdto = new TransferAccounts2Bean.KDTO(dataDTO, "22");
            TransferAccounts2Bean transferAccounts2Bean = new TransferAccounts2Bean(kdto);

            Log.e("转账", gson.toJson(transferAccounts2Bean));
            // The whole bean is serialized to JSON and sent as the custom payload of one message.
            MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(transferAccounts2Bean));
            chatLayout.sendMessage(info, false);
            // clear() wipes every key in the "TransferMoney" file, and commit() writes
            // synchronously, so the next onResume() finds it empty and does not send the transfer
            // again.
            SharedPreferences.Editor edit = transferSp.edit();
            edit.clear(); //清空已发送的转账信息
            edit.commit();
        }
    }

    /**
     * The returned layout must contain chat_layout and the three title-bar views that init() looks
     * up by id.
     */
    @Override
    protected int getContentResourseId() {
        return R.layout.activity_chat;
    }

}
