/*
 * Base for custom message holders whose views already exist in the item view. Its constructor
 * calls getVariableLayout and, if the result is non-zero, initVariableViews, without inflating
 * anything; both run before subclass field initializers. layoutViews is empty, so subclasses do
 * all the binding.
 */
package com.tencent.qcloud.tim.uikit.custom_transfer_money;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 不显示任何内置内容的空白消息 Holder
 */
public abstract class MessageEmptyHolder2 extends MessageBaseHolder {

    public MessageEmptyHolder2(View rootView) {
        super(rootView);
        this.rootView = rootView;

        initVariableLayout();
    }

    private void setVariableLayout(int layoutResId) {
        initVariableViews();
    }

    private void initVariableLayout() {
       if(getVariableLayout()!=0){
           setVariableLayout(getVariableLayout());
       }
    }


    @Override
    public void layoutViews(MessageInfo msg, final int position) {
    }

    /**
     * 额外的初始化，一个一个 findViewById 寻找控件，方便之后指定控件显示内容
     *
     * 需重写
     */
    public abstract void initVariableViews() ;

    public abstract int getVariableLayout();
}
