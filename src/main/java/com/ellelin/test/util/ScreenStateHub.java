package com.ellelin.test.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ellelin.test.module.a.b.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat login state shared by the me tab, the feedback screen and the map tab, read from the
 * prefs the test tab's login flow writes (is_login, openid, nickname, headimg). Logging in and out
 * is the test tab's flow (home message 32); use it on the main thread.
 */
public class ScreenStateHub {

    private static ScreenStateHub instance;

    private final Context context;
    private final MutableLiveData<Bitmap> headImage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    /** The WeChat openid while logged in, "" otherwise: the account feedback and map data are sent for. */
    private final MutableLiveData<String> openId = new MutableLiveData<>();
    private final MutableLiveData<String> userName = new MutableLiveData<>();

    private ScreenStateHub(Context context) {
        // The application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        // refresh calls setValue, so the first getInstance must run on the main thread.
        refresh();
    }

    public static synchronized ScreenStateHub getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenStateHub(context);
        }
        return instance;
    }

    //---------------------------------------- state

    public LiveData<Bitmap> getHeadImage() {
        return headImage;
    }

    public LiveData<Boolean> getLoginState() {
        return loginState;
    }

    public LiveData<String> getOpenId() {
        return openId;
    }

    /** The WeChat nickname while logged in, "" otherwise. */
    public LiveData<String> getUserName() {
        return userName;
    }

    /**
     * Reads the login the prefs hold now.
     */
    public void refresh() {
        PrefsUtil prefs = PrefsUtil.getInstance(context);
        // is_login must be stored as a Boolean, or this cast and the prefs read throw.
        boolean isLogin = (Boolean) prefs.get("is_login", false);
        Bitmap head = null;
        if (isLogin) {
            // headimg is Base64 text, as BitmapUtil.loadBitmap writes it. Text that is not Base64
            // throws IllegalArgumentException; bytes that are no image give a null head.
            byte[] png = Base64.decode((String) prefs.get("headimg", ""), Base64.DEFAULT);
            head = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        // Observers are notified on each setValue, in this order. A loginState observer already
        // sees the new head, but still sees the old openid and name.
        headImage.setValue(head);
        loginState.setValue(isLogin);
        openId.setValue(isLogin ? (String) prefs.get("openid", "") : "");
        userName.setValue(isLogin ? (String) prefs.get("nickname", "") : "");
    }

    //---------------------------------------- actions

    /**
     * Logs in or out through the test tab's flow; it reports back with MessageUtil.postLoginState.
     */
    public void toggleLogin() {
        // Home code 32 starts the test tab's login or logout. If that tab's handler is
        // unregistered, nothing happens.
        MessageUtil.sendHomeMessage(32, null);
    }

    /**
     * The map's badge: asks to log in while logged out.
     */
    public void handleBadgeClick() {
        // A null state counts as logged out.
        if (!Boolean.TRUE.equals(loginState.getValue())) {
            toggleLogin();
        }
    }

    /**
     * Shares the picture on WeChat: to moments when timeline, else to a chat.
     */
    public void shareImage(boolean timeline, Bitmap bitmap) {
        // A new API object is created and registered on every share.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfig.appId, true);
        wxApi.registerApp(AppConfig.appId);
        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = new WXImageObject(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tells this request apart in WeChat's reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMsg;
        // 1 is WXSceneTimeline (moments) and 0 is WXSceneSession (a chat).
        req.scene = timeline ? 1 : 0;
        wxApi.sendReq(req);
    }
}
