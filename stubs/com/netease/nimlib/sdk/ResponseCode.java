/* Stand-in for NetEase NIM SDK ResponseCode: the codes the stand-in reports. */
package com.netease.nimlib.sdk;

public interface ResponseCode {
    short RES_SUCCESS = 200;
    short RES_EUIDPASS = 302;
    short RES_EPARAM = 414;
    short RES_EXCEPTION = 1000;
}
