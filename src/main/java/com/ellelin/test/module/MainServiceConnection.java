/*
 * Service connection that only logs, under the activity's TAG, when the bound service connects or
 * disconnects; the IBinder is not kept, so no calls reach the service through it.
 */
package com.ellelin.test.module;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import common.helper.util.Logger;

class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.log(activity.TAG, "--onServiceConnected--");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.log(activity.TAG, "--onServiceDisconnected--");
    }
}
