/* Stand-in for Tencent IM SDK V2TIMAdvancedMsgListener: gets every message the local store delivers. */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    /**
     * The SDK listener also has revoke and read-receipt callbacks; only this one exists here.
     */
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
