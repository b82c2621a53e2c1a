/* Stand-in for the forked NIM UIKit P2PMessageActivity (kit not served): a one-to-one chat screen built in code. */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.RemittanceData;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.extension.CustomAttachmentType;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the forked NIM UIKit P2PMessageActivity (the kit is a source module that is not
 * served): a one-to-one chat screen built in code. It lists the session's messages from the NIM
 * stand-in with the app's registered view holders, shows new ones as the receive observers get them,
 * sends text, the customization's actions (BaseAction) and the goods/order it offers, and shows the
 * customization's robot replies. userImId is the own account the chat runs as.
 */
public class P2PMessageActivity extends AppCompatActivity implements ModuleProxy, MsgAdapter.ViewHolderEventListener {
    private static final String TAG = "P2PMessageActivity";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_CUSTOMIZATION = "customization";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_USER_IM_ID = "userImId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_IS_BUSINESS = "isBusiness";

    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = intent(context, contactId, customization, NimUIKit.getAccount(), null, false);
        if (anchor != null) intent.putExtra(EXTRA_ANCHOR, anchor);
        context.startActivity(intent);
    }

    public static void start(Context context, String contactId, SessionCustomization customization, String userImId, Boolean isBusiness) {
        start(context, contactId, customization, userImId, null, isBusiness);
    }

    public static void start(Context context, String contactId, SessionCustomization customization, String userImId, String name, Boolean isBusiness) {
        context.startActivity(intent(context, contactId, customization, userImId, name, isBusiness != null && isBusiness));
    }

    private static Intent intent(Context context, String contactId, SessionCustomization customization, String userImId, String name, boolean isBusiness) {
        Intent intent = new Intent(context, P2PMessageActivity.class)
                .putExtra(EXTRA_ACCOUNT, contactId)
                .putExtra(EXTRA_CUSTOMIZATION, customization)
                .putExtra(EXTRA_USER_IM_ID, userImId)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_IS_BUSINESS, isBusiness)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private String account;
    private String userImId;
    private SessionCustomization customization;
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView messageListView;
    private EditText inputView;

    private final Observer<List<IMMessage>> incomingObserver = messages -> {
        for (IMMessage m : messages) {
            if (inThisSession(m)) add(m);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        userImId = getIntent().getStringExtra(EXTRA_USER_IM_ID);
        if (TextUtils.isEmpty(userImId)) userImId = NimUIKit.getAccount();
        if (TextUtils.isEmpty(userImId)) userImId = NIMClient.getCurrentAccount();
        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "no account to chat with");
            finish();
            return;
        }
        setContentView(buildViews());
        // The anchor that start puts in the extras is never read back, so history is always
        // queried from an empty anchor; NIM UIKit opens the list around the given anchor message.
        List<IMMessage> history = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                anchor(), QueryDirectionEnum.QUERY_OLD, 100, true);
        for (IMMessage m : history) add(m);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        EventBus.getDefault().register(this);
    }

    /** RemittanceActivity posts the transfer it made: it goes into this chat as a transfer card. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemittance(RemittanceData data) {
        MsgAttachment attachment = attachment(CustomAttachmentType.Remittance, data);
        if (attachment != null) sendMessage(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "转账", attachment));
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization == null) return;
        customization.onActivityResult(this, requestCode, resultCode, data);
        if (customization.actions != null) {
            for (BaseAction action : customization.actions) action.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getAccount() {
        return account;
    }

    public List<IMMessage> getMessages() {
        return items;
    }

    /** Sends from the own account, unless the customization refuses the message. */
    @Override
    public boolean sendMessage(IMMessage msg) {
        if (msg == null) return false;
        if (customization != null && !customization.isAllowSendMessage(msg)) {
            ToastHelper.showToast(this, "消息发送失败");
            return false;
        }
        msg.setFromAccount(userImId);
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS) {
                    ToastHelper.showToast(P2PMessageActivity.this, "消息发送失败 code=" + code);
                }
            }
        });
        return true;
    }

    @Override
    public void onSendRobotMsg(String msg) {
        sendText(msg);
    }

    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (!sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text))) return;
        if (customization != null) customization.createRobotReplyAttachment(text, this::showRobotReply);
    }

    /** The robot's reply comes in as a message from the other side, drawn by the app's robot holder. */
    private void showRobotReply(RobotReplyData data) {
        MsgAttachment attachment = data == null ? null : attachment(CustomAttachmentType.RobotReply, data);
        if (attachment == null) return;
        IMMessage reply = MessageBuilder.createCustomMessage(userImId, SessionTypeEnum.P2P, data.getContent(), attachment);
        reply.setFromAccount(account);
        NIMClient.getService(MsgService.class).saveMessageToLocal(reply, true);
    }

    /** Builds {"type":..,"data":..} and lets the app's attachment parser make the attachment. */
    private static MsgAttachment attachment(int type, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("data", new Gson().toJsonTree(data));
        return LocalMsgService.get().parseAttachment(json.toString());
    }

    private IMMessage anchor() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0);
        anchor.setFromAccount(userImId);
        return anchor;
    }

    private boolean inThisSession(IMMessage m) {
        if (m.getSessionType() != SessionTypeEnum.P2P) return false;
        String from = m.getFromAccount();
        String to = m.getSessionId();
        return (TextUtils.equals(from, userImId) && TextUtils.equals(to, account))
                || (TextUtils.equals(from, account) && TextUtils.equals(to, userImId));
    }

    private void add(IMMessage m) {
        for (IMMessage old : items) {
            if (old.isTheSame(m)) return;
        }
        int at = items.size();
        while (at > 0 && items.get(at - 1).getTime() > m.getTime()) at--;
        items.add(at, m);
        adapter.notifyItemInserted(at);
        messageListView.scrollToPosition(items.size() - 1);
    }

    private View buildViews() {
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(0, 0, pad * 2, 0);
        back.setOnClickListener(v -> finish());
        titleBar.addView(back);
        TextView title = new TextView(this);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        title.setText(TextUtils.isEmpty(name) ? account : name);
        titleBar.addView(title);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (customization != null && customization.orderData != null) {
            root.addView(offerBar(pad, false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (customization != null && customization.goodsData != null) {
            root.addView(offerBar(pad, true), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        messageListView = new RecyclerView(this);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(items, userImId);
        adapter.setEventListener(this);
        messageListView.setAdapter(adapter);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (customization != null && customization.actions != null && !customization.actions.isEmpty()) {
            Container container = new Container(this, account, SessionTypeEnum.P2P, this);
            LinearLayout actionBar = new LinearLayout(this);
            for (BaseAction action : customization.actions) {
                action.setContainer(container);
                Button button = new Button(this);
                try {
                    if (action.getTitleId() != 0) button.setText(action.getTitleId());
                    if (action.getIconResId() != 0) button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                } catch (RuntimeException e) {
                    Log.w(TAG, "action resources: " + e);
                }
                button.setOnClickListener(v -> action.onClick());
                actionBar.addView(button);
            }
            root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout inputBar = new LinearLayout(this);
        inputView = new EditText(this);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = inputView.getText().toString().trim();
            if (text.isEmpty()) return;
            inputView.setText("");
            sendText(text);
        });
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The goods or the order the chat was opened for, with a button to send it as a card. */
    private View offerBar(int pad, boolean goods) {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, 0, pad, 0);
        TextView label = new TextView(this);
        label.setText(goods ? "商品：" + customization.goodsData.getPro_name() : "订单：" + customization.orderData.getPro_name());
        bar.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            MsgAttachment attachment = goods ? attachment(CustomAttachmentType.Goods, customization.goodsData)
                    : attachment(CustomAttachmentType.Order, customization.orderData);
            if (attachment != null && sendMessage(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,
                    goods ? "商品消息" : "订单消息", attachment))) {
                bar.setVisibility(View.GONE);
            }
        });
        bar.addView(send);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> bar.setVisibility(View.GONE));
        bar.addView(close);
        return bar;
    }
}
