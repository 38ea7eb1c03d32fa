/*
 * Handler for a ParamVm that, on message 29, shows in band the operator name for the SIM index in
 * msg.obj, or for -1 when obj is null; other messages are ignored.
 */
package com.ellelin.test.module.param;

import android.os.Handler;
import android.os.Message;

import app.telephony.NetUtil;

class ParamVmHandler extends Handler {
    final ParamVm vm;

    ParamVmHandler(ParamVm paramVm) {
        this.vm = paramVm;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 29) {
            int simIdx = -1;
            if (msg.obj != null) {
                simIdx = ((Integer) msg.obj).intValue();
            }
            this.vm.band.setValue(NetUtil.getOperatorName(this.vm.context, simIdx));
        }
    }
}
