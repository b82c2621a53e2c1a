/*
 * Binds a sent-transfer row by pulling the "data" JSON string from the custom element, then
 * mapping it to RemittanceData to fill the amount, caption, avatar side and bubble. The data is
 * read from top level when a "type" key is present, otherwise from the "k" object. The current
 * user's own messages show a fixed caption on the right, while other messages show the payload's
 * content on the left. A parse exception is swallowed and layoutVariableViews still runs, but an
 * empty data string returns early and skips it.
 */
package com.tencent.qcloud.tim.uikit.transfer_accounts;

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
import com.tencent.qcloud.tim.uikit.receive_transfer_accounts.MessageEmptyHolder2;

import org.json.JSONObject;

public abstract class MessageContenttrAnsferAccountsHolder2 extends MessageEmptyHolder2 {
    public  ImageView leftUserIcon,rightUserIcon;
    public  TextView tv_sum,tv_info;
    public  View view_red_pack;
    public  ConstraintLayout mRedPackCl;



    public MessageContenttrAnsferAccountsHolder2(View itemView) {
        super(itemView);
        this.rootView = itemView;
        leftUserIcon = rootView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = rootView.findViewById(R.id.right_user_icon_view);
        tv_sum = rootView.findViewById(R.id.tv_sum);
        tv_info = rootView.findViewById(R.id.tv_info);
        view_red_pack = rootView.findViewById(R.id.view_red_pack);
        mRedPackCl = rootView.findViewById(R.id.cl_red_pack);
    }

    @Override
    public void initVariableViews() {
    }


    @Override
    public int getVariableLayout() {
        return R.layout.item_remittance_ch;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        V2TIMCustomElem customElem = msg.getTimMessage().getCustomElem();
        Gson gson = new Gson();
        // Decoded outside the try, so the message must carry a custom element with data.
        String str = new String(customElem.getData());
        Log.e("AnsferAccount","收到红包data="+str);
        try {

                JSONObject jsonObject = new JSONObject(str);

                String tData = "";
                // With {"type":"x","data":"{...}"} the top-level data is used.
                // {"k":{"data":"..."}} has no type, so k is read; a missing "k" throws, and the
                // catch leaves the row unfilled.
                if (!TextUtils.isEmpty(jsonObject.optString("type"))) {
                    tData = jsonObject.optString("data");
                } else {
                    JSONObject k = jsonObject.getJSONObject("k");
                    tData = k.optString("data");
                }
            Log.i("AnsferAccount","收到红包自定义消息 tData="+tData);
                if (TextUtils.isEmpty(tData)) {
                    // This return exits layoutViews entirely, so layoutVariableViews is not called
                    // for this bind.
                    return;
                }
            RemittanceData mRemittanceData = gson.fromJson(tData, RemittanceData.class);
            // The subtitle is shown as the amount after a full-width yuan sign.
            tv_sum.setText("￥"+mRemittanceData.getSubTitle());

                //自己的转账
              if (msg.isSelf()){
                  // Own transfers ignore the payload content and use this fixed caption.
                  tv_info.setText("你发起了一笔转账。");
                  Glide.with(rootView).load(mRemittanceData.getAvatarUrl()).into(rightUserIcon);
                  leftUserIcon.setVisibility(View.GONE);
                  rightUserIcon.setVisibility(View.VISIBLE);
                  view_red_pack.setVisibility(View.VISIBLE);
                  mRedPackCl.setBackgroundResource(R.drawable.shape_nim_message_right_blue_bg_remittance);
              }else {
                  // For messages from others, the caption comes from the payload, and the avatar
                  // moves to the left with the red-pack view hidden.
                  tv_info.setText(mRemittanceData.getContent());
                  Glide.with(rootView).load(mRemittanceData.getAvatarUrl()).into(leftUserIcon);
                  view_red_pack.setVisibility(View.GONE);
                  mRedPackCl.setBackgroundResource(R.drawable.shape_nim_message_left_blue_bg_remittance);
                  rightUserIcon.setVisibility(View.GONE);
                  leftUserIcon.setVisibility(View.VISIBLE);
              }
              mRedPackCl.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // Unlike the collection holder, this route passes only the transfer id and
                      // the sender flag, with no title.
                      ARouter.getInstance().build("/remittance/RemittanceDetailsActivity").withString("id", mRemittanceData.getTransfer_id()).withBoolean("isMySendRemittance",msg.isSelf()).navigation();
                  }
              });
              Log.i("HelloChatController","自定义消息 是否是登录用户发送的消息="+msg.isSelf());
        } catch (Exception e) {
        }
        // Reached after a parse failure as well, but not after the early return for empty data.
        layoutVariableViews(msg, position);
    }


    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
