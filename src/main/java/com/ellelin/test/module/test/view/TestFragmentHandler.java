/*
 * Dispatches each message by its what code to a fragment method, on the thread whose looper the
 * handler is bound to. The payload type is fixed per code: obj is cast to Float, Double, String or
 * Integer, so a sender using another type causes a ClassCastException here. Codes with no case
 * fall through the switch and are dropped.
 */
package com.ellelin.test.module.test.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.telephony.NetUtil;
import com.ellelin.test.server.hd;
import com.ellelin.test.server.udp;

/**
 * The test screen's handler (registered in HotInfo as the test handler): runs each message code
 * on the screen's thread. 11/12 carry the hd/udp engines' callback strings.
 */
class TestFragmentHandler extends Handler {
    final TestFragment fragment;

    TestFragmentHandler(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // download starts: the gauge, and the button to stop it
                fragment.showTestView();
                fragment.btnStartTest.setVisibility(View.VISIBLE);
                break;
            case 3: // ping starts
                fragment.showTestView();
                break;
            case 4:
            case 5:
                // Codes 4 and 5 expect a boxed Float; code 7 below carries the same gauge value as
                // a Double and converts it.
                fragment.mTestView.setCreditValue((Float) msg.obj);
                break;
            case 7:
                fragment.mTestView.setCreditValue(((Double) msg.obj).floatValue());
                break;
            case 8:
                // A null payload finishes with 0 and any non-null object with 1; the object's
                // content is not read.
                fragment.finishTest(msg.obj == null ? 0 : 1);
                break;
            case 9:
                fragment.showVideoView();
                fragment.playVideo((String) msg.obj);
                break;
            case 10:
                fragment.finishVideoTest();
                break;
            // Labels 11 and 12 come from the engines' MSG_RESULT constants, so each engine's
            // report strings reach the matching parser; they must stay distinct from the numeric
            // cases here.
            case hd.MSG_RESULT:
                fragment.parseDownloadResult((String) msg.obj);
                break;
            case udp.MSG_RESULT:
                fragment.parseUploadResult((String) msg.obj);
                break;
            case 13:
                fragment.onHttpDelayResult();
                break;
            case 14:
                fragment.showShareDialog((Integer) msg.obj);
                break;
            case 15:
                fragment.finishUpload();
                break;
            case 17:
                fragment.showServerAddress((String) msg.obj);
                break;
            case 19:
                fragment.parseLocation((String) msg.obj);
                break;
            case 22:
                fragment.updatePing((String) msg.obj);
                break;
            case 24:
                fragment.showSignalStrength((Integer) msg.obj);
                break;
            case 25:
                // The raw type code is kept on the fragment, and one label from NetUtil feeds both
                // the on-screen text and updateNetType.
                fragment.networkType = (Integer) msg.obj;
                String netType = NetUtil.getNetworkGeneration(fragment.networkType);
                fragment.showNetworkType(netType);
                fragment.updateNetType(netType);
                break;
            case 28:
                fragment.uploadResultJson();
                break;
            case 29:
                // A null payload keeps the previously chosen SIM slot but still refreshes the
                // operator name.
                if (msg.obj != null) {
                    fragment.simSlot = (Integer) msg.obj;
                }
                fragment.tvOperator.setText(NetUtil.getOperatorName(fragment.getContext(), fragment.simSlot));
                break;
            case 32:
                fragment.onLoginClick();
                break;
            case 34:
                fragment.showCellInfo((String) msg.obj);
                break;
        }
    }
}
