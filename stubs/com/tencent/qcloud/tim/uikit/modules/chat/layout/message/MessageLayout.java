/* Stand-in for TUIKit MessageLayout: the message list, drawn by the app chat listeners' holders. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit MessageLayout: the message list. Rows come from the app's chat listeners
 * (createCommonViewHolder/bindCommonViewHolder, MessageBaseHolder.layoutViews); anything else shows as
 * text.
 */
public class MessageLayout extends RecyclerView {
    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemLongClickListener onItemLongClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /** Adds a message once (by id), keeping time order. */
    public void addMessage(MessageInfo info) {
        if (info == null) return;
        for (MessageInfo m : messages) {
            if (info.getId() != null && info.getId().equals(m.getId())) return;
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > info.getMsgTime()) at--;
        messages.add(at, info);
        getAdapter().notifyItemInserted(at);
        scrollToPosition(messages.size() - 1);
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getMsgType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != MessageInfo.MSG_TYPE_TEXT) {
                for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getChatListeners()) {
                    IBaseViewHolder holder = l.createCommonViewHolder(parent, viewType);
                    if (holder instanceof RecyclerView.ViewHolder) return (RecyclerView.ViewHolder) holder;
                }
            }
            return new TextHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageInfo info = messages.get(position);
            if (holder instanceof MessageBaseHolder) {
                ((MessageBaseHolder) holder).setOnItemClickListener(onItemLongClickListener);
                ((MessageBaseHolder) holder).layoutViews(info, position);
            }
            if (holder instanceof IBaseViewHolder) {
                for (TUIChatControllerListener l : TUIKitListenerManager.getInstance().getChatListeners()) {
                    if (l.bindCommonViewHolder((IBaseViewHolder) holder, info, position)) break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /** Plain row: the message text (or the info's extra), on the right for own messages. */
    private static class TextHolder extends MessageBaseHolder implements ICustomMessageViewGroup {
        private final FrameLayout content;
        private final TextView text;

        TextHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) rootView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            content = new FrameLayout(context);
            row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
        }

        @Override
        public void layoutViews(MessageInfo msg, int position) {
            ((LinearLayout) rootView).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            // Rows here show no avatar, nickname or send time, unlike TUIKit's message holders.
            text.setBackgroundColor(msg.isSelf() ? 0xFFB3E5FC : 0xFFEEEEEE);
            Object extra = msg.getExtra();
            String body = extra == null ? null : String.valueOf(extra);
            if (msg.getTimMessage() != null && msg.getTimMessage().getTextElem() != null && TextUtils.isEmpty(body)) {
                body = msg.getTimMessage().getTextElem().getText();
            }
            text.setText(body);
            addMessageContentView(text);
            content.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) onItemLongClickListener.onMessageLongClick(v, position, msg);
                return false;
            });
        }

        @Override
        public void addMessageContentView(View view) {
            content.removeAllViews();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            content.addView(view);
        }
    }
}
