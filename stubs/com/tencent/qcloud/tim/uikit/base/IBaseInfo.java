/* Stand-in for TUIKit IBaseInfo (marker interface). */
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseInfo {
}
