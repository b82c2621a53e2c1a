/*
 * Single-method callback that receives a value of type T.
 */
package com.netease.nim.uikit.api.model.session;

public interface SessionRobotReplyEventListener <T>{

    void call(T data );


}
