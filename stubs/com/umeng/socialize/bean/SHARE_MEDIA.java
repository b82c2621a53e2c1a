/* Stand-in for Umeng Share SHARE_MEDIA (cloud share; not served): the platforms the app shares to and signs in with. */
package com.umeng.socialize.bean;

/**
 * Lists only six of the SDK's many platforms.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    ALIPAY
}
