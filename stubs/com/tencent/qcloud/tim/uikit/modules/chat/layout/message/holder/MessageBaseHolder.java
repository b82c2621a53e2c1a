/* Stand-in for TUIKit MessageBaseHolder: base of every message row holder. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder implements IBaseViewHolder {
    protected View rootView;
    protected MessageLayout.OnItemLongClickListener onItemLongClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public MessageLayout.OnItemLongClickListener getOnItemClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemClickListener(MessageLayout.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public abstract void layoutViews(MessageInfo msg, int position);
}
