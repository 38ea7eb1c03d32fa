/*
 * Each pass advances spareCount, sleeps one second and calls sendPendingRatio, and while the
 * fragment's signalState is 1 it adds a second to the 5G or LTE count and to totalTime. When the
 * state leaves 1 after at least one counted second, saveTimeRecord runs if totalTime is positive.
 * The counters live on the ParamFragment, and signalState is written by FragmentHandler from
 * another thread.
 */
package com.ellelin.test.module.param;

import com.ellelin.test.util.MessageUtil;

/**
 * Background loop that ticks once per second and counts connected seconds by network type, until
 * its thread is interrupted.
 */
class TickRunnable implements Runnable {
    final ParamFragment fragment;

    TickRunnable(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void run() {
        while (true) {
            // Cleared on each outer pass, so a save happens once per run of state 1 and never
            // while the state stays off.
            boolean hasActive = false;
            while (true) {
                this.fragment.spareCount++;
                // Starting from 0, message 28 goes out on the 601st pass, about every ten minutes.
                if (this.fragment.spareCount > 600) {
                    MessageUtil.sendHomeMessage(28, null);
                    this.fragment.spareCount = 0;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                this.fragment.sendPendingRatio();

                // count connected seconds; save once the signal state leaves 1
                if (this.fragment.signalState == 1) {
                    // A networkType other than 0 or 1 still adds to totalTime.
                    if (this.fragment.networkType == 1) {
                        this.fragment.nr5gTime++;
                    } else if (this.fragment.networkType == 0) {
                        this.fragment.lteTime++;
                    }
                    this.fragment.totalTime++;
                    hasActive = true;
                } else if (hasActive) {
                    if (this.fragment.totalTime > 0) {
                        this.fragment.saveTimeRecord();
                    }
                    break;
                }
            }
        }
    }
}
