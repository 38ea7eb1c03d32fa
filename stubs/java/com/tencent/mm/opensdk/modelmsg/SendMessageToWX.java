// Stand-in for the WeChat OpenSDK's SendMessageToWX: the share request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 = a chat, 1 = moments. */
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 2;
        }
    }
}
