/* Stand-in for TUIKit CustomFaceConfig: no custom sticker groups here. */
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
