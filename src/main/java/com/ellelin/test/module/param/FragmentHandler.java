/*
 * Dispatches messages to the ParamFragment by their what code: 1 refreshes the ratios, 3 stores a
 * signal state, 23 refreshes cell info for the fragment's current SIM index, 29 initializes the
 * subscription and 30 applies a HashMap of values. Any other code is ignored.
 */
package com.ellelin.test.module.param;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class FragmentHandler extends Handler {
    final ParamFragment fragment;

    FragmentHandler(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.fragment.updateRatios();
                return;
            case 3:
                // msg.obj must be an Integer here; TickRunnable counts time only while this value
                // is 1.
                this.fragment.signalState = ((Integer) msg.obj).intValue();
                return;
            case 23:
                this.fragment.refreshCellInfo(this.fragment.simIndex);
                return;
            case 29:
                this.fragment.initSubscription();
                return;
            case 30:
                this.fragment.updateFromMap((HashMap) msg.obj);
                return;
            default:
                return;
        }
    }
}
