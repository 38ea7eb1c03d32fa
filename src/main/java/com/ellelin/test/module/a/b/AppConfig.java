package com.ellelin.test.module.a.b;

/**
 * 微信APPID
 */
public class AppConfig {

    /**
     * Placeholder values; both fields are public, static and mutable.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";

    public static String appSecret = "YOUR_WECHAT_APP_SECRET";

}
