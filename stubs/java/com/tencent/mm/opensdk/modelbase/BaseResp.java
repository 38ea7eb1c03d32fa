// Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** 0 = done. */
    public int errCode;

    /** The type of the request answered: 1 = sign-in, 2 = share. */
    public abstract int getType();
}
