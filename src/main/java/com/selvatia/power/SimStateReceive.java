/*
 * Holds the SIM_STATE_CHANGED action string and a SubscriptionManager field that stays null. The
 * constructor keeps neither of its arguments, and onReceive returns without acting on any intent.
 */
package com.selvatia.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import app.sim.api.SimCallback;

public class SimStateReceive extends BroadcastReceiver {
    private final static String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    private SubscriptionManager mSubscriptionManager = null;


    public SimStateReceive(Context context, SimCallback callback)
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

    }

}
