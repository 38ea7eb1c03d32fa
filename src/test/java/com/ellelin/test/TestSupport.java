/*
 * Gathers the set-up that the tests and AppStart share. resetSingletons clears static instances
 * between tests. grantPermissions records grants both in Robolectric and in PermissionChecker.
 * phone and mobileNetwork shape telephony, connectivity, battery and storage through shadows.
 * startServers writes server ports into AppConfig's static fields, so it must run before app code
 * reads them. answerPermissions plays the system permission dialog back to an activity.
 */
package com.ellelin.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.ellelin.test.module.a.b.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubs.StandInServers;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: a fresh app state, the granted permissions, a phone on 5G
 * mobile data, the stand-in servers.
 */
public final class TestSupport {

    /**
     * grantPermissions uses this array both for the grant and, by its length, for the results
     * array.
     */
    public static final String[] PERMISSIONS = {READ_PHONE_STATE, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE, ACCESS_WIFI_STATE};

    /**
     * The app's singletons outlive the application Robolectric makes anew for each test: drop them.
     */
    public static void resetSingletons() {
        // Each entry is a class name plus "." plus a static field name. It must run before
        // anything recreates these instances, which is why MainActivityTest calls it first in
        // setUp.
        for (String field : new String[]{"com.ellelin.test.util.PrefsUtil.instance", "com.ellelin.test.util.ScreenStateHub.instance",
                "com.ellelin.test.PermissionChecker.instance", "com.ellelin.test.base.sqlite.LogDBHelper.logDB",
                "com.ellelin.test.module.map.view.MapVm.instance", "com.ellelin.test.module.test.model.PhoneModel.mInstance",
                "com.ellelin.test.module.test.model.HotInfo.instance"}) {
            // Splits at the last dot: "com.ellelin.test.util.PrefsUtil.instance" gives class
            // "com.ellelin.test.util.PrefsUtil" and field "instance". A renamed class or field
            // makes the reflection fail.
            int dot = field.lastIndexOf('.');
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestSupport.class.getClassLoader(), field.substring(0, dot)),
                    field.substring(dot + 1), null);
        }
    }

    /**
     * Grants the app's permissions as the system and the app's permission flow record them.
     */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A fresh int array is all 0, which is PERMISSION_GRANTED, one result per permission in
        // PERMISSIONS order.
        PermissionChecker.getInstance().setPermissionStates(PERMISSIONS, new int[PERMISSIONS.length]);
    }

    /**
     * The active network: mobile data on 5G.
     */
    public static void mobileNetwork() {
        // A connected, available mobile network whose subtype is NETWORK_TYPE_NR.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so that getTypeName returns "MOBILE".
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Registered both as the active network and under TYPE_MOBILE, so both lookups return the
        // same info.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    /**
     * The whole phone: two SIMs (China Mobile on 5G NSA, LTE band 3 anchor + n78, carrying mobile
     * data; China Unicom on LTE band 1), the mobile network, battery and storage.
     */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Subscriptions 1 and 2 each get their own TelephonyManager, which per-subscription
        // lookups return.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, new TelephonyManager(app, 1));
        shadowOf(tm).setTelephonyManagerForSubscriptionId(2, new TelephonyManager(app, 2));
        // Subscription 1, in slot 0 below, carries mobile data.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(tm).setDataEnabled(true);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("CMCC").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("CHN-UNICOM").buildSubscriptionInfo());
        // Three registered cells. The first is LTE on EARFCN 1300, which NetUtilTest maps to band
        // 3 at 1815 MHz. The second is an NR secondary serving cell on NR-ARFCN 627264, which
        // NetUtilTest maps to n78 at 3408.96 MHz. The third is LTE on EARFCN 100 for the second
        // MNC.
        shadowOf(tm).setAllCellInfo(Arrays.asList(lte("00", 1300, 100, -95),
                CellInfoNrBuilder.newBuilder().setRegistered(true).setCellConnectionStatus(CellInfo.CONNECTION_SECONDARY_SERVING)
                        .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("460").setMnc("00").setNrarfcn(627264).setPci(500).setTac(4321).setNci(0x123456789L).build())
                        .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).setSsRsrq(-11).setSsSinr(15).build()).build(),
                lte("01", 100, 7, -100)));
        mobileNetwork();
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes total, free and available block counts: 16 << 20 is 16,777,216
        // blocks and 6 << 20 is 6,291,456 blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 << 20, 6 << 20, 6 << 20);   // 64 GB, 24 GB free
    }

    /**
     * MCC, TAC and signal quality are shared; the cell id is 0x1A2B00 plus the PCI, so PCI 100
     * gives 0x1A2B64 and PCI 7 gives 0x1A2B07.
     */
    private static CellInfo lte(String mnc, int earfcn, int pci, int rsrp) {
        return CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc(mnc).setEarfcn(earfcn).setPci(pci).setTac(4321).setCi(0x1A2B00 + pci).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-10).setRssnr(12).setRssi(-65).build()).build();
    }

    /**
     * Starts the stand-in servers on free ports and points the app's address settings at them.
     */
    public static StandInServers startServers() throws Exception {
        StandInServers servers = StandInServers.start(0, 0);
        // The chained assignment points all three host settings at the loopback address.
        AppConfig.serverIp = AppConfig.serverIpBj = AppConfig.pingHost = "127.0.0.1";
        AppConfig.backendPort = servers.httpPort();
        AppConfig.uploadPort = servers.udpPort();
        AppConfig.downloadUrl = "http://127.0.0.1:" + servers.httpPort() + "/speedtest";
        AppConfig.wxApiUrl = "http://127.0.0.1:" + servers.httpPort();
        AppConfig.httpDelayUrl = "http://127.0.0.1:" + servers.httpPort() + "/";
        return servers;
    }

    /**
     * Answers a runtime-permission request the activity made, as the system dialog would.
     *
     * @return the permissions it asked for
     */
    public static String[] answerPermissions(Activity activity, Intent request, boolean allow) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Updates the permission state that the app's own checks read before the activity hears
        // the answer.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        int[] results = new int[names.length];
        // One result per requested name, in the same order; a request without names throws
        // NullPointerException at names.length.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivers the answer as the result of the request intent, with RESULT_OK whether or not
        // the permissions were allowed.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    /**
     * Hosts the fragment in a plain activity of the app's theme, as a tab of the main screen.
     */
    public static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
