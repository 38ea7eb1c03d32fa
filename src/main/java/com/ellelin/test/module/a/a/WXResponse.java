package com.ellelin.test.module.a.a;

/**
 * A WeChat SDK answer as WXEntryActivity posts it on the EventBus: its type (1 login, 2 share),
 * its error code (0 done) and, for a login, the auth code.
 */
public class WXResponse {
    private int type;
    private int errCode;
    private String code;

    /**
     * Fixed once built, since there are no setters. code matters only for a login answer (type 1).
     */
    public WXResponse(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getType() {
        return type;
    }
}
