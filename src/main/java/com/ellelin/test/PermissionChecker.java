/*
 * Answers device queries (network label and type, Wi-Fi state and signal, operator, battery level,
 * traffic counter, usage-access mode, mobile-data switch) and can start LocationService, but only
 * after checking a recorded permission result held in one shared instance. Callers record grant
 * results with setPermissionState or setPermissionStates, for example from a permission-request
 * callback. Each query reads that record rather than asking the system, and returns a fixed
 * fallback when a permission it needs is not recorded as granted. The five registered permissions
 * start at -1, so every gated query returns its fallback until a setter records a grant. The has*
 * methods read the same map.
 */
package com.ellelin.test;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.telephony.NetUtil;

import com.ellelin.test.module.Service.LocationService;
import com.ellelin.test.util.AppUidHelper;
import com.ellelin.test.util.TrafficCounter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PermissionChecker {

    // 单例模式
    private static PermissionChecker instance;
    /**
     * Recorded grant result for each registered permission, compared against
     * PackageManager.PERMISSION_GRANTED. Both setters only overwrite keys that already exist, so
     * the constructor fixes the key set. As a result, the containsKey tests in the gates are true
     * for these five, and unboxing the Integer never sees null.
     */
    private Map<String, Integer> permissionStates = new HashMap<>();

    /**
     * Registers the five permissions with -1, the value of PackageManager.PERMISSION_DENIED, so
     * every gated query returns its fallback until a setter records a grant.
     */
    private PermissionChecker() {
        permissionStates.put(Manifest.permission.READ_PHONE_STATE, -1);
        permissionStates.put(Manifest.permission.ACCESS_FINE_LOCATION, -1);
        permissionStates.put(Manifest.permission.READ_EXTERNAL_STORAGE, -1);
        permissionStates.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, -1);
        permissionStates.put(Manifest.permission.ACCESS_WIFI_STATE, -1);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so states
     * recorded through any caller are seen by all callers in the process.
     */
    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    /**
     * Builds a display label from the active network's type name: Wi-Fi gives the SSID, mobile
     * gives the NetUtil operator name, and any other type gives "unknow".
     */
    public String getNetworkDescription(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returned whenever the recorded READ_PHONE_STATE result is anything other than
            // granted, without querying the system; the other gates below follow the same pattern
            // with their own fallback values.
            return "no permission";
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network and a network that reports itself unavailable both give the same
        // no-connection text.
        if (activeNetwork == null) {
            return "无网络连接";
        }
        if (!activeNetwork.isAvailable()) {
            return "无网络连接";
        }
        String typeName = activeNetwork.getTypeName();
        if ("WIFI".equalsIgnoreCase(typeName)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            // getSSID wraps a UTF-8 name in double quotes; replace strips every quote from the
            // whole label, so an SSID reported as "Home" with quotes becomes Wi-Fi/Home.
            return String.format("Wi-Fi/%s", ssid).replace("\"", "");
        } else if ("MOBILE".equalsIgnoreCase(typeName)) {
            return String.format("移动网络/%s", NetUtil.getOperatorName(context, -1));
        } else
            return "unknow";
    }

    public String getOperatorName(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "no permission";
        }

        return NetUtil.getOperatorName(context, -1);
    }

    /**
     * Starts LocationService only when fine location is recorded as granted; otherwise, and for a
     * null context, it returns silently, giving the caller no signal.
     */
    public void startLocationService(Context context) {
        // 检查 ACCESS_FINE_LOCATION 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_FINE_LOCATION) &&
                permissionStates.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (context != null) {
            context.startService(new Intent(context, LocationService.class));
        }
    }

    /**
     * Reads the mobile-data switch by invoking TelephonyManager's getDataEnabled through
     * reflection.
     */
    public boolean isMobileDataEnabled(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeclaredMethod throws when the method is absent. That exception, an access
            // failure, or a null result failing to unbox all land in the catch and yield false,
            // the same value as a refused permission.
            Method getDataEnabled = tm.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getDataEnabled) {
                return (Boolean) getDataEnabled.invoke(tm);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Requires both ACCESS_WIFI_STATE and READ_PHONE_STATE to be recorded as granted before
     * delegating to NetUtil; otherwise it returns 0.
     */
    public int getActiveNetworkClass(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        return NetUtil.getActiveNetworkClass(context);
    }

    /**
     * Returns null in three cases: either permission is not recorded as granted, or the SDK is
     * below M (API 23), where NetworkStatsManager does not exist. Callers must null-check.
     */
    public TrafficCounter getTrafficCounter(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // The uid is looked up for the fixed package name com.ellelin.test, not for
        // context.getPackageName().
        int uid = AppUidHelper.getUid(context, "com.ellelin.test");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            return new TrafficCounter(networkStatsManager, uid);
        } else
            return null;
    }

    /**
     * Returns NetUtil.getNetworkType; 0 means a permission is missing.
     */
    public int getNetworkType(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        return NetUtil.getNetworkType(context);
    }

    /**
     * Gated only on READ_PHONE_STATE; 0 stands for a refused permission.
     */
    public int getOperatorType(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        return NetUtil.getOperatorType(context);
    }

    /**
     * Returns the raw AppOpsManager mode for usage-stats access; a refused permission reads as
     * AppOpsManager.MODE_IGNORED.
     */
    public int getUsageAccessMode(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return AppOpsManager.MODE_IGNORED;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return AppOpsManager.MODE_IGNORED;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow checks this process's uid and package. When they don't match, it returns
        // MODE_ERRORED instead of throwing a SecurityException.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return mode;
    }

    /**
     * Returns the charge as a percentage string such as 74%, or "no permission" when
     * READ_PHONE_STATE is not recorded as granted.
     */
    public String getBatteryLevel(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "no permission";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // From API 21 the capacity property is already a percentage, so it is appended
            // unchanged.
            int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return batLevel + "%";
        } else {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last Intent without keeping any receiver registered.
            Intent batteryIntent = new ContextWrapper(context).registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division scales the level to a percentage: level 37 with scale 50 gives 3700
            // / 50 = 74, so 74%.
            return (level * 100 / scale) + "%";
        }
    }

    /**
     * Counts as connected only when Wi-Fi is switched on and the connection info reports a BSSID;
     * a disabled radio or a null BSSID gives false.
     */
    public boolean isWifiConnected(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        boolean connected = false;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            String BSSID = wifiInfo.getBSSID();
            connected = (BSSID != null);
        }
        return connected;
    }

    public boolean isWifiEnabled(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }

    /**
     * Element types depend on the path taken. A refused permission gives two nulls. Wi-Fi off, or
     * no BSSID, gives the String "0" and the Integer 0. An associated connection puts the same
     * RSSI Integer in both slots. Callers should therefore not cast element 0 to a fixed type.
     */
    public Object[] getWifiSignalPair(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return new Object[2];
        }

        Object[] pair = new Object[]{"0", 0};
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            String BSSID = wifiInfo.getBSSID();
            if (BSSID != null) {
                pair[0] = wifiInfo.getRssi();
                pair[1] = wifiInfo.getRssi();
            }
        }
        return pair;
    }

    public boolean is5GNetwork(Context context) {
        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType(); // 20 即 TelephonyManager.NETWORK_TYPE_NR
        // Any other network type, including an unknown one, gives false.
        return type == 20;
    }

    public int getWifiSignalStrength(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        // RSSI is a negative dBm value, so the absolute value inverts its sense: -65 dBm gives 65
        // and -80 gives 80, meaning a larger result is a weaker signal.
        int level = Math.abs(wifiinfo.getRssi());
        return level;
    }

    // 更新权限状态
    public void setPermissionState(String permission, int state) {
        // Unregistered permissions are ignored, so the map keeps exactly the five constructor
        // keys.
        if (permissionStates.containsKey(permission)) {
            permissionStates.put(permission, state);
        }
    }

    // 检查是否有 READ_PHONE_STATE 权限
    public boolean hasPhoneStatePermission() {
        // A permission missing from the map counts as granted. Since the constructor registers
        // this one, the result is simply whether its recorded state equals PERMISSION_GRANTED.
        return !permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) ||
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    // 检查是否有 READ_EXTERNAL_STORAGE 权限
    public boolean hasStoragePermission() {
        return !permissionStates.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permissionStates.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // 批量更新已登记的权限状态
    public void setPermissionStates(String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, as delivered to a permission-result
        // callback. grantResults must be at least as long as permissions or indexing throws; an
        // empty array changes nothing.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];

            if (permissionStates.containsKey(permission)) {
                permissionStates.put(permission, result);
            }
        }
    }

    // 检查是否有读写存储权限
    public boolean hasStorageWritePermission() {
        // True only when both the read and the write storage permissions are recorded as granted.
        return (!permissionStates.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permissionStates.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (!permissionStates.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissionStates.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns null both when a permission is not recorded as granted and when no network is
     * active, so null alone does not tell the two cases apart.
     */
    public NetworkInfo getActiveNetworkInfo(Context context) {
        // 检查 ACCESS_WIFI_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) &&
                permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // 检查 READ_PHONE_STATE 权限
        if (permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) &&
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    // 检查所有权限
    public boolean hasAllPermissions() {
        // Checks all five registered permissions, so one ungranted entry makes the result false.
        // Before any setter call the result is false, because every entry starts at -1.
        return (!permissionStates.containsKey(Manifest.permission.READ_PHONE_STATE) ||
                permissionStates.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) &&
                (!permissionStates.containsKey(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        permissionStates.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (!permissionStates.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        permissionStates.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (!permissionStates.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissionStates.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (!permissionStates.containsKey(Manifest.permission.ACCESS_WIFI_STATE) ||
                        permissionStates.get(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED);
    }
}
