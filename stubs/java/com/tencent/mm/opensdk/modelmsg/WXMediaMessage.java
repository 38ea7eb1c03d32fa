// Stand-in for the WeChat OpenSDK's WXMediaMessage: what a share carries.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
}
