/*
 * Receives callbacks from the IWXAPI. onCreate creates and registers the API with AppConfig.appId
 * and hands it the launching intent, and onNewIntent hands it any later intent. The API then calls
 * onReq or onResp on this activity. onResp turns response types 2 and 1 into a WXResponse posted
 * on the default EventBus, then finishes the activity.
 */
package com.ellelin.test.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ellelin.test.module.a.a.WXResponse;
import com.ellelin.test.module.a.b.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String logTag = "ansen";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(logTag,"handleIntent 0");
        // onNewIntent reuses this instance, so it depends on onCreate having run first, which the
        // activity lifecycle provides.
        api = WXAPIFactory.createWXAPI(this, AppConfig.appId, true);
        api.registerApp(AppConfig.appId);
        Log.e(logTag,"handleIntent 1");
        api.handleIntent(getIntent(), this);

        Log.e(logTag,"handleIntent 2");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(logTag,"handleIntent 1");
        api.handleIntent(intent, this);

        Log.i(logTag,"WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(logTag,"WXEntryActivity onReq:"+baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 2 carries no auth code, so its WXResponse gets an empty string; any type other than
        // 1 or 2 posts nothing.
        if (baseResp.getType()==2){
            Log.i(logTag,"微信分享操作.....");

           WXResponse result = new WXResponse(2,baseResp.errCode,"");
            EventBus.getDefault().post(result);
        }else if (baseResp.getType()==1){
            Log.i(logTag,"微信登录操作.....");
            // The cast assumes that a type 1 response is a SendAuth.Resp, whose code field becomes
            // the event's code.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            WXResponse result = new WXResponse(1,baseResp.errCode,resp.code);
            EventBus.getDefault().post(result);
        }
        // Runs for every response type, including those that posted nothing.
        this.finish();
    }
}
