package sim.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the offline check of both cards, first 3 s after SimUtils.init and then every second until
 * SimUtils.release removes the message.
 */
class SimHandler extends Handler {

    final SimUtils simUtils;

    SimHandler(SimUtils simUtils, Looper looper) {
        super(looper);
        this.simUtils = simUtils;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SimUtils.MSG_CHECK_OFFLINE) {
            simUtils.checkOffline(0);
            simUtils.checkOffline(1);
            // Posted again only after both checks, so runs stay about a second apart, and the loop
            // stops once release removes the pending message.
            sendEmptyMessageDelayed(SimUtils.MSG_CHECK_OFFLINE, 1_000);
        }
    }
}
