/*
 * Binds a transfer row by reading the custom element's JSON, finding the inner "data" string at
 * top level or under "k", and mapping it with Gson to RemittanceData. The amount, caption, avatar
 * side and bubble background are then set according to whether the current user sent the message.
 * Tapping the bubble routes to the remittance details screen with the transfer id, subtitle and
 * sender flag. Subclasses finish the row in layoutVariableViews, which runs whether or not parsing
 * succeeded.
 */
package com.tencent.qcloud.tim.uikit.receive_transfer_accounts;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.RemittanceData;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * 聊天窗口出纳发送的转账消息
 */
public abstract class MessageContenttrCollectionAnsferAccountsHolder2 extends MessageEmptyHolder2 {
    public  ImageView rightUserIcon;
    public  TextView tv_sum,tv_info;
    public  ImageView leftUserIcon;
    public  View viewLine;
    public  ConstraintLayout mRedCl;



    /**
     * Views are looked up on the given item view, so each id must exist in the inflated layout or
     * the field stays null.
     */
    public MessageContenttrCollectionAnsferAccountsHolder2(View itemView) {
        super(itemView);
        this.rootView = itemView;
        rightUserIcon = rootView.findViewById(R.id.right_user_icon_view);
        tv_sum = rootView.findViewById(R.id.tv_sum);
        tv_info = rootView.findViewById(R.id.tv_info);
        leftUserIcon = rootView.findViewById(R.id.left_user_icon_view);
        viewLine = rootView.findViewById(R.id.view_line);
        mRedCl = rootView.findViewById(R.id.cl_red_pack);

    }

    @Override
    public void initVariableViews() {
    }


    @Override
    public int getVariableLayout() {
        return R.layout.item_remittance_collection_ch;
    }


    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        // The base layoutViews in MessageEmptyHolder2 is empty, so all binding happens here.
        super.layoutViews(msg, position);
        V2TIMCustomElem customElem = msg.getTimMessage().getCustomElem();
        // The message must carry a custom element with data, because this decoding sits outside
        // the try.
        String str = new String(customElem.getData());
        Log.i("MessageContenttrCollectionAnsfer", "自定义消息 data=" + str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            Log.i("MessageContenttrCollectionAnsfer", "自定义消息 type=" + jsonObject.optString("type"));
            String data = jsonObject.optString("data");
            // With {"k":{"data":"..."}} the top-level data is empty, so k's data is used; if "k"
            // is absent, getJSONObject throws and the fallback below runs.
            if (TextUtils.isEmpty(data)) {//顶层没有 data 时取 k 节点下的 data
               data = jsonObject.getJSONObject("k").optString("data");
            }
            parseData(data,msg);
        } catch (Exception e) {
            // The fallback is reached by any exception in the first attempt, including one thrown
            // from parseData. It reparses and binds only when k.type is "24"; otherwise the views
            // keep whatever the previous bind set.
            try {//k 节点下 type 为 24 的消息
                JSONObject jsonObjecta = new JSONObject(str);
                JSONObject k = jsonObjecta.getJSONObject("k");
                if (k != null) {
                    String type = k.optString("type");
                    if (!TextUtils.isEmpty(type) && type.equals("24")) {
                        String data = k.optString("data");
                        Log.i("MessageContenttrCollectionAnsfer", "确认红包自定义消息2 data=" + str);
                        parseData(data,msg);
                    }
                }

            } catch (Exception innerEx) {
            }
        }
        // Always called, even after both attempts fail, so subclasses get their layout pass.
        layoutVariableViews(msg, position);
    }

    /**
     * An empty or null data string makes Gson return null, so getSubTitle throws, and that
     * exception is handled by the catch in layoutViews.
     */
    private void parseData(String data,MessageInfo msg) {
        Gson gson = new Gson();
        RemittanceData mRemittanceData = gson.fromJson(data, RemittanceData.class);
        // The subtitle is shown as the amount after the yuan sign, and the same value is later
        // passed as the details title.
        tv_sum.setText("¥"+mRemittanceData.getSubTitle());
        tv_info.setText(mRemittanceData.getContent());

        // For the current user's own messages, the avatar goes on the right and the divider line
        // is shown; otherwise the avatar is on the left and the line is hidden.
        if (msg.isSelf()){//出纳收发起的转账=我发起的一笔转账
            Glide.with(rootView).load(mRemittanceData.getAvatarUrl()).into(rightUserIcon);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            mRedCl.setBackgroundResource(R.drawable.shape_nim_message_right_blue_bg_remittance_receive);
        }else {
            Glide.with(rootView).load(mRemittanceData.getAvatarUrl()).into(leftUserIcon);
             viewLine.setVisibility(View.GONE);
            leftUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setVisibility(View.GONE);
            mRedCl.setBackgroundResource(R.drawable.shape_nim_message_left_blue_bg_remittance_receive);
        }
        // Each bind replaces the listener, which captures this message's parsed data and sender
        // flag.
        mRedCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/remittance/RemittanceDetailsActivity").withString("id", mRemittanceData.getTransfer_id()).withString("title",mRemittanceData.getSubTitle()).withBoolean("isMySendRemittance",msg.isSelf()).navigation();
            }
        });
    }

    /**
     * Called at the end of every layoutViews so subclasses can add their own content.
     */
    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
