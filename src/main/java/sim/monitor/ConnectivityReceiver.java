package sim.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CONNECTIVITY_ACTION: the data connection may have moved to the other card, so the active slot is
 * read again.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final SimUtils simUtils;

    ConnectivityReceiver(SimUtils simUtils) {
        this.simUtils = simUtils;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers the same re-read, whatever the intent carries.
        simUtils.refreshSimIdx();
    }
}
