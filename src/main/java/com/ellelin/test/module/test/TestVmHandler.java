/*
 * Dispatches incoming messages to the view model by code: 17 sets the server, 19 shows an address,
 * 29 updates the operator code and name, and 25 is ignored.
 */
package com.ellelin.test.module.test;

import android.os.Handler;
import android.os.Message;

import app.telephony.NetUtil;

class TestVmHandler extends Handler {
    final TestVm vm;

    TestVmHandler(TestVm vm) {
        this.vm = vm;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                vm.setServer(msg.obj);
                break;
            case 19:
                vm.showAddress(msg.obj.toString());
                break;
            case 25:
                break;
            case 29:
                // A null payload keeps the previous operatorCode, but the name is still refreshed
                // from it.
                if (msg.obj != null) {
                    vm.operatorCode = (Integer) msg.obj;
                }
                vm.operatorName.setValue(NetUtil.getOperatorName(vm.context, vm.operatorCode));
                break;
        }
    }
}
