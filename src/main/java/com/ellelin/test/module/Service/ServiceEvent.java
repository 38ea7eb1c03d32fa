/*
 * Pairs an integer code with an untyped payload; CheckActivity receives these over EventBus and
 * treats code -888 as carrying a ParamsVo.
 */
package com.ellelin.test.module.Service;

public class ServiceEvent {

    private int code = -1;
    private Object payload = null;

    public ServiceEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getCode() {
        return this.code;
    }

}
