/*
 * Keeps one process-wide receiver for SIM state broadcasts and passes each broadcast to every
 * registered callback as two flags, one for slot 0 and one for slot 1. The first addCallback
 * registers the receiver. removeCallback only drops a callback, and release unregisters only once
 * the list is empty, so callers remove their callback before calling release.
 */
package sim.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sim.api.SimCallback;

/**
 * One per process: listens for SIM_STATE_CHANGED while any callback is registered and tells each
 * callback which of the two slots hold a card.
 */
public class SimDataHub extends BroadcastReceiver {

    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    private static SimDataHub instance;

    private final Context context;
    /**
     * A copy-on-write list lets onReceive iterate without the lock while add and remove run; each
     * loop sees a snapshot of the list.
     */
    private final List<SimCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized methods; it prevents a second registerReceiver, and it prevents
     * an unregister of a receiver that isn't registered.
     */
    private boolean registered;

    private SimDataHub(Context context) {
        this.context = context;
    }

    public static synchronized SimDataHub getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context counts; the singleton keeps that context's
            // application context rather than an activity.
            instance = new SimDataHub(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addCallback(SimCallback callback) {
        callbacks.add(callback);
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ACTION_SIM_STATE_CHANGED));
            registered = true;
        }
    }

    public synchronized void removeCallback(SimCallback callback) {
        callbacks.remove(callback);
    }

    // Stops listening once no callback is left.
    public synchronized void release() {
        if (callbacks.isEmpty() && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean sim1Exist = hasCard(tm.getSimState(0));
        boolean sim2Exist = hasCard(tm.getSimState(1));
        for (SimCallback callback : callbacks) {
            callback.onSimStateChanged(sim1Exist, sim2Exist);
        }
    }

    private boolean hasCard(int simState) {
        // Any other state counts as a card, so SIM_STATE_READY or SIM_STATE_PIN_REQUIRED both give
        // true.
        return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
