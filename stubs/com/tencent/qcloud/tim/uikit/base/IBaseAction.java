/* Stand-in for TUIKit IBaseAction (marker interface). */
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseAction {
}
