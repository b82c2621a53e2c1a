/*
 * Same shape as the custom_news holder, but it extends this package's MessageContentHolder2. The
 * constructor only forwards the root view, and layoutVariableViews adds nothing.
 */
package com.tencent.qcloud.tim.uikit.custom_transfer_money;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Order card in the chat list; MessageContentHolder2 binds all of it.
 */
public class MessageCustomOrderHolder2 extends MessageContentHolder2 {

    public MessageCustomOrderHolder2(View rootView) {
        super(rootView);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
    }
}
