/*
 * Shows a transfer bubble for a completed receipt. It reads RemittanceData from a
 * RemittanceReceiveAttachment, prints the amount with a fixed "已收款" label, and opens the transfer
 * detail screen on tap. It reuses the item_remittance layout of MsgViewHolderRemittance but uses
 * the received-style backgrounds by default.
 */
package com.drarolix.lkhuimeiapp.im.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.RemittanceData;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.im.session.extension.RemittanceReceiveAttachment;
import com.drarolix.lkhuimeiapp.ui.remittance.RemittanceDetailsActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

public class MsgViewHolderRemittanceReceive extends MsgViewHolderBase {

    private ImageView iv_status;
    private TextView tv_sum;
    private TextView tv_info;
    private TextView tv_tag;
    private View line;

    public MsgViewHolderRemittanceReceive(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_sum = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_sum);
        tv_info = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_info);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        line = (View) findViewById(R.id.line);
    }

    private RemittanceData remittanceData;

    @Override
    public void bindContentView() {
        // The cast requires that this holder is used only for messages carrying a
        // RemittanceReceiveAttachment.
        RemittanceReceiveAttachment remittanceAttachment = (RemittanceReceiveAttachment) message.getAttachment();
        remittanceData = remittanceAttachment.getRemittanceData();
        if (remittanceData == null){
            Logger.d("remittanceData is null");
            return;
        }
        Logger.d("remittanceData="+remittanceData.toString());

        // For example, subTitle "100" shows "￥100". The label stays the same whatever the
        // direction or local state.
        tv_sum.setText("￥" + remittanceData.getSubTitle());
        tv_info.setText("已收款");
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
        // The last argument is true when this device sent the message, the same rule as in
        // MsgViewHolderRemittance.
        RemittanceDetailsActivity.Companion.start(context, remittanceData.getTransfer_id(), !isReceivedMessage());
    }

    /**
     * Received-style drawables are the default here, whereas MsgViewHolderRemittance switches to
     * them only for transfer states 0 and 1.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.shape_nim_message_left_blue_bg_remittance_receive;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.shape_nim_message_right_blue_bg_remittance_receive;
    }
}
