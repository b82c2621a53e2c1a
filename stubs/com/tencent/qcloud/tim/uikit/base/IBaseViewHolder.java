/* Stand-in for TUIKit IBaseViewHolder (marker interface). */
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseViewHolder {
}
