/*
 * Shows a money-transfer bubble. bindContentView prints the amount and either the note or a
 * default prompt chosen by direction. The transfer state kept in the message's local extension can
 * then override that text and swap the bubble background. The RemittanceData kept from the last
 * bind is used by onItemClick to open the transfer detail screen.
 */
package com.drarolix.lkhuimeiapp.im.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.RemittanceData;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceAttachment;
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceDetailsActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

import java.util.Map;

public class MsgViewHolderRemittance extends MsgViewHolderBase {

    private ImageView iv_status;
    private TextView tv_sum;
    private TextView tv_info;
    private TextView tv_tag;
    private View line;

    public MsgViewHolderRemittance(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        iv_status = (ImageView) findViewById(R.id.iv_status);
        // tv_sum and tv_info come from the UI kit's R class and the other ids from the app's R
        // class, so item_remittance must contain both.
        tv_sum = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_sum);
        tv_info = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_info);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        line = (View) findViewById(R.id.line);
    }

    private RemittanceData remittanceData;

    @Override
    public void bindContentView() {
        RemittanceAttachment remittanceAttachment = (RemittanceAttachment) message.getAttachment();
        remittanceData = remittanceAttachment.getRemittanceData();
        if (remittanceData == null){
            Logger.d("remittanceData is null");
            return;
        }
        Logger.d("remittanceData="+remittanceData.toString());

        // The amount is the subTitle with a yuan sign in front, e.g. "100" shows "￥100".
        tv_sum.setText("￥" + remittanceData.getSubTitle());

        String transferBz = remittanceData.getTransfer_bz();
        // With an empty note, a received transfer shows "轻触接收" and a sent one shows "你发起了一笔转账". A
        // non-empty note is shown instead.
        if (TextUtils.isEmpty(transferBz)){
            if (isReceivedMessage()){
                tv_info.setText("轻触接收");
            } else {
                tv_info.setText("你发起了一笔转账");
            }
        } else {
            tv_info.setText(transferBz);
            tv_info.setText(transferBz);
        }

        // 转账状态
        Map<String, Object> localExtension = message.getLocalExtension();
        // Only "0" (已收款) and "1" (已过期) change the text and switch to the received-style
        // background. Any other value, or an absent key, keeps the note and the default
        // background. The cast expects the stored value to be a String.
        if (localExtension != null && localExtension.containsKey("transfer_zt")){
            String transfer_zt = (String) localExtension.get("transfer_zt");
            if ("0".equals(transfer_zt)){
                tv_info.setText("已收款");
                showReceiveBg();
            } else if ("1".equals(transfer_zt)){
                tv_info.setText("已过期");
                showReceiveBg();
            }
        }
    }

    /**
     * Picks the left or right received-style drawable by message direction and sets it on
     * contentContainerWithReplyTip.
     */
    private void showReceiveBg(){
        if (isReceivedMessage()){
            contentContainerWithReplyTip.setBackgroundResource(R.drawable.shape_nim_message_left_blue_bg_remittance_receive);
        }else {
            contentContainerWithReplyTip.setBackgroundResource(R.drawable.shape_nim_message_right_blue_bg_remittance_receive);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.item_remittance;
    }

    @Override
    public void onItemClick() {
        if (remittanceData == null){
            return;
        }
        // The third argument is true when this device sent the transfer.
        RemittanceDetailsActivity.Companion.start(context, remittanceData.getTransfer_id(), !isReceivedMessage());
    }

    /**
     * Default bubbles for a transfer not yet received; the received-style variants are applied
     * only by showReceiveBg.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.shape_nim_message_left_blue_bg_remittance;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.shape_nim_message_right_blue_bg_remittance;
    }
}
