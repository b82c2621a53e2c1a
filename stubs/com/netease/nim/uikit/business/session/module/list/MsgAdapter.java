/* Stand-in for NIM UIKit MsgAdapter: the chat message list, drawn by the registered view holders. */
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NIM UIKit MsgAdapter: the chat's message list. Each custom message is drawn by the view
 * holder registered for its attachment class (NimUIKit.registerMsgItemViewHolder); text and unknown
 * messages by MsgViewHolderText.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.ItemHolder> {
    public interface ViewHolderEventListener {
        /** A robot reply's question (or the manual-service request) was tapped: send it as text. */
        void onSendRobotMsg(String msg);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        ItemHolder(View view, MsgViewHolderBase holder) {
            super(view);
            this.holder = holder;
        }
    }

    private final String account;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private ViewHolderEventListener eventListener;

    /** account: the own account, whose messages show on the right. */
    public MsgAdapter(List<IMMessage> data, String account) {
        super(data);
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage msg = mData.get(position);
        Class<? extends MsgViewHolderBase> type = null;
        if (msg.getMsgType() == MsgTypeEnum.custom) type = NimUIKit.getMsgItemViewHolder(msg.getAttachment());
        if (type == null) type = MsgViewHolderText.class;
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
        return new ItemHolder(holder.create(parent), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        itemHolder.holder.bind(mData.get(position));
    }
}
