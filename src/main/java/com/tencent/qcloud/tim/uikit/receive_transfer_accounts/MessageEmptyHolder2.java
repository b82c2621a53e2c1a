/*
 * Base holder for the transfer rows. At construction it calls initVariableViews when
 * getVariableLayout returns a nonzero id, and its own layoutViews does nothing, so subclasses do
 * all binding.
 */
package com.tencent.qcloud.tim.uikit.receive_transfer_accounts;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageEmptyHolder2 extends MessageBaseHolder {

    public TextView chatTimeText;

    public MessageEmptyHolder2(View itemView) {
        super(itemView);
        rootView = itemView;
        // This runs during the superclass constructor, before subclass field initialisers and
        // constructor bodies, so an initVariableViews override cannot rely on subclass fields yet.
        initVariableLayout();

    }
    /**
     * The layout id is not used here; the call only triggers initVariableViews.
     */
    private void setVariableLayout(int layoutId) {
        initVariableViews();
    }
    private void initVariableLayout() {
        if (this.getVariableLayout() != 0) {
            this.setVariableLayout(this.getVariableLayout());
        }
    }
    @Override
    public void layoutViews(MessageInfo msg, int position) {

    }
    public abstract int getVariableLayout();



    public abstract void initVariableViews();
}
