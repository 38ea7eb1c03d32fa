package com.ellelin.test.vo;

/**
 * A feedback as OpinionActivity posts it to the backend's /comment (JSON, by its public fields).
 */
public class OpinionReqVo {

    /**
     * The field names are the JSON keys, so renaming one changes what the backend receives.
     */
    public String openId;
    public String opinion;
    public String contact;
    public String userName;

    public OpinionReqVo(String openId, String opinion, String contact, String userName) {
        this.openId = openId;
        this.opinion = opinion;
        this.contact = contact;
        this.userName = userName;
    }
}
