// Stand-in for the WeChat OpenSDK's BaseReq: a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 1 = sign-in (SendAuth), 2 = share (SendMessageToWX). */
    public abstract int getType();
}
