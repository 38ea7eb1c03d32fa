package com.ellelin.test.util;

import android.os.Handler;

import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.test.model.HotInfo;

import java.math.BigDecimal;

/**
 * Sends message codes to the screens' handlers registered in HotInfo. A screen that has not
 * registered its handler (null) is skipped.
 */
public class MessageUtil {

    /**
     * Me tab's code for "the login state changed".
     */
    private static final int ME_LOGIN_INFO = 33;

    //---------------------------------------- to a given handler

    public static void sendMessageTo(int what, Object obj, Handler handler) {
        if (handler != null) {
            // The message is queued to the handler's thread, so this can be called from any
            // thread.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public static void postMessage(int what, Object obj, Handler handler) {
        // Identical to sendMessageTo; nothing is posted differently.
        sendMessageTo(what, obj, handler);
    }

    //---------------------------------------- to the test (home) tab

    public static void sendHomeMessage(int what, Object obj) {
        sendMessageTo(what, obj, HotInfo.getInstance().getmTestHandle());
    }

    public static void postValue(int what, int value) {
        // The value travels boxed as an Integer in obj, not in arg1.
        sendMessageTo(what, value, HotInfo.getInstance().getmTestHandle());
    }

    public static void postText(int what, String text) {
        sendMessageTo(what, text, HotInfo.getInstance().getmTestHandle());
    }

    //---------------------------------------- to other screens

    public static void sendListMessage(int what, Object obj) {
        sendMessageTo(what, obj, HotInfo.getInstance().getmListHandle());
    }

    public static void sendCheckMessage(int what, Object obj) {
        sendMessageTo(what, obj, HotInfo.getInstance().getmCheckHandle());
    }

    /**
     * State 3 is the speed test's (1 while it runs): ParamsService counts 5G/LTE seconds by it.
     */
    public static void setState(int what, int state) {
        if (what == 3) {
            // The flag is set on the caller's thread, before the param screen gets the message.
            // Other codes leave it unchanged.
            ParamsService.isTesting = state == 1;
        }
        sendMessageTo(what, state, HotInfo.getInstance().getmParamHandle());
    }

    /**
     * To the screens that follow the network and SIM: the test tab and the param tab.
     */
    public static void report(int what, Object obj) {
        // Two messages carrying the same obj instance; the test tab's is queued first.
        sendMessageTo(what, obj, HotInfo.getInstance().getmTestHandle());
        sendMessageTo(what, obj, HotInfo.getInstance().getmParamHandle());
    }

    /**
     * The code goes to the main screen and the me tab gets its login-info code; obj = logged in.
     */
    public static void postLoginState(int what, boolean isLogin) {
        sendMessageTo(what, isLogin, HotInfo.getInstance().getmMainHandle());
        // The me tab always gets 33, whatever what was.
        sendMessageTo(ME_LOGIN_INFO, isLogin, HotInfo.getInstance().getmMeHandle());
    }

    //----------------------------------------

    /**
     * Rate rounded half up to two decimals.
     */
    public static float scaleRate(float rate) {
        // BigDecimal(float) uses the exact binary value. 1.005f is stored just below 1.005, so it
        // rounds to 1.0, not 1.01.
        return new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
