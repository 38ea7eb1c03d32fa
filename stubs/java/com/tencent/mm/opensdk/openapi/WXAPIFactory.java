// Stand-in for the WeChat OpenSDK's WXAPIFactory: makes the app's IWXAPI.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    /** The last request any api sent (what WeChat was last asked to do). */
    public static volatile BaseReq lastRequest;

    /**
     * checkSignature is ignored here; the OpenSDK checks WeChat's signature when it is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }
}
