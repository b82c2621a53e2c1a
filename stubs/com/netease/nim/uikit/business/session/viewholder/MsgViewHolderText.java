/* Stand-in for NIM UIKit MsgViewHolderText: a text bubble built in code. */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Stand-in for NIM UIKit MsgViewHolderText: a text bubble built in code (also shows custom messages
 * that have no registered holder).
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        bodyTextView.setPadding(pad, pad, pad, pad);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        if (TextUtils.isEmpty(text) && message.getAttachment() != null) text = "[自定义消息]";
        bodyTextView.setText(text);
        bodyTextView.setBackgroundColor(isReceivedMessage() ? 0xFFEEEEEE : 0xFFB3E5FC);
    }
}
