/*
 * ARouter service interface that reports whether the current user is a merchant.
 */
package com.tencent.qcloud.tim.uikit.ch_api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface isBusinessApi extends IProvider {
    //是否为商家
    public boolean isBussniss();
}
