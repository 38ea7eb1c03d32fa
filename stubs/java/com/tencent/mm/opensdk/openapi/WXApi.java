// Stand-in for the WeChat app behind the OpenSDK: answers each request at once (sign-in: a fresh code; share: done) by starting the app's <package>.wxapi.WXEntryActivity with the response, as WeChat does.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Answers each request at once with errCode 0 (sign-in: a random code) by starting the app's own
 * WXEntryActivity; the real SDK passes requests to the WeChat app, which answers after the user
 * acts.
 */
class WXApi implements IWXAPI {
    private static final String EXTRA_TYPE = "wx.resp.type";
    private static final String EXTRA_ERR_CODE = "wx.resp.errCode";
    private static final String EXTRA_CODE = "wx.resp.code";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        WXAPIFactory.lastRequest = req;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, 0);
        if (req.getType() == 1) {
            intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }
}
