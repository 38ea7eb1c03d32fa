package com.ellelin.test.util;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Bytes one app (uid) has sent and received, from the system's network statistics (needs the
 * usage-access permission). Each call counts from the epoch until now.
 */
@TargetApi(Build.VERSION_CODES.M)
public class TrafficCounter {

    private final NetworkStatsManager statsManager;
    private final int uid;

    public TrafficCounter(NetworkStatsManager statsManager, int uid) {
        this.statsManager = statsManager;
        this.uid = uid;
    }

    public long getWifiBytes() {
        // Wi-Fi has no subscriber, so the id is null.
        return count(ConnectivityManager.TYPE_WIFI, null);
    }

    public long getMobileBytes(Context context) {
        String subscriberId = null;
        try {
            subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            // From Android 10 apps cannot read it; null then means all mobile networks.
        }
        return count(ConnectivityManager.TYPE_MOBILE, subscriberId);
    }

    //----------------------------------------

    private long count(int networkType, String subscriberId) {
        // Start 0 and end now take in all the history the system keeps for this uid, so every call
        // repeats the full query.
        NetworkStats stats = statsManager.queryDetailsForUid(networkType, subscriberId, 0, System.currentTimeMillis(), uid);
        long bytes = 0;
        // One bucket object is reused; each getNextBucket call fills it in place.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            // Both directions are summed: received plus sent.
            bytes += bucket.getRxBytes() + bucket.getTxBytes();
        }
        stats.close();
        return bytes;
    }
}
