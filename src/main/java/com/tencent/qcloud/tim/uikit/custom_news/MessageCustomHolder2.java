/*
 * A chat list view holder that only passes its root view up. Its empty layoutVariableViews adds no
 * binding, so everything it shows comes from MessageContentHolder2.
 */
package com.tencent.qcloud.tim.uikit.custom_news;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Goods or order card in the chat list; MessageContentHolder2 binds all of it.
 */
public class MessageCustomHolder2 extends MessageContentHolder2 {

    public MessageCustomHolder2(View rootView) {
        super(rootView);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
    }
}
