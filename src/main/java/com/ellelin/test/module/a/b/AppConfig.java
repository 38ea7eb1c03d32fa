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

    //---------------------------- Addresses: runs and tests point them at this machine ----------------------------
    /** Backend (result and feedback upload) and the default upload test server. */
    public static String serverIp = "203.0.113.20";

    /** Upload test server for Beijing Unicom. */
    public static String serverIpBj = "203.0.113.31";

    public static int backendPort = 26666;

    public static int uploadPort = 12345;

    public static String downloadUrl = "http://speedtest.example/speedtest";

    /** Ping target of the speed test and the network check. */
    public static String pingHost = "www.baidu.com";

    /** The web page the speed test times its HTTP delay on. */
    public static String httpDelayUrl = "http://www.baidu.com/";

    /** WeChat OAuth API. */
    public static String wxApiUrl = "https://api.weixin.qq.com";

}
