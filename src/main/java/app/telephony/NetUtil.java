/*
 * Static helpers that report the carrier, the current network class and the Wi-Fi band on Android,
 * and that convert LTE EARFCNs and NR-ARFCNs into bands and frequencies in MHz. A static
 * initializer chooses the SimUtil implementation held in sim once, by SDK level, and the per-SIM
 * calls delegate to it. Radio queries pass raw TelephonyManager types through getNetworkCategory
 * to get codes 0..4, while getWifiBand supplies codes 6..8 on the same scale, so
 * getNetworkGeneration can label either kind. The channel converters are plain arithmetic on their
 * arguments and share no state; a typical LTE chain is getLteBand, then getLteEarfcnUl, then
 * getLteUlFrequency.
 */
package app.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import common.helper.util.Logger;
import sim.monitor.DebugConfig;

import java.lang.reflect.Method;

public class NetUtil {
   
    /**
     * Log tag used by every message this class writes.
     */
    private static String TAG = "NetUtil";
    /**
     * Shared SIM accessor, assigned once in the static block below before any method here can run.
     * It is public and non-final, so other code can replace it, and every later call then uses the
     * replacement.
     */
    public static SimUtil sim;

    static {
        Logger.d(TAG, "NetUtil sdk:" + Build.VERSION.SDK_INT);
        // Q and later get SimUtilApi, earlier releases get SimUtilBelowQ. Both are used only
        // through the SimUtil type, so callers never see which one was chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.d(TAG, "NetUtil SimUtilApi init");
            sim = new SimUtilApi();
        } else {
            Logger.d(TAG, "NetUtil SimUtilBelowQ init");
            sim = new SimUtilBelowQ();
        }
    }

    /**
     * Turns the carrier name reported for one SIM into a display string: known English spellings
     * become Chinese names, an empty name gives "-", and any other name is returned as is.
     */
    public static String getOperatorName(Context context, int simIdx) {
        if (context == null)
            return "-";
        try {
            // A negative index means the default SIM, which sim resolves before the name lookup.
            if (simIdx < 0)
                simIdx = sim.getDefaultSimIndex(context);
            String OperatorName = sim.getOperatorName(context, simIdx);
            // Comparisons are exact and case-sensitive, so a mixed-case "China Mobile" matches no
            // branch and is returned unchanged.
            if (OperatorName.equals("China Telecom") || OperatorName.equals("CHN-CT") )
                return "中国电信";
            else if (OperatorName.equals("CHN-UNICOM") )
                return "中国联通";
            else if (OperatorName.equals("CMCC") || OperatorName.equals("CHINA MOBILE") )
                return "中国移动";
            else if (OperatorName.equals("") )
                return "-";
            else
                return OperatorName;
        } catch (Exception e) {
            // Any exception from sim lands here, including the one equals throws on a null name,
            // and the method then falls through to "-".
            Logger.d(TAG, "getOperatorNameCN(Context context, int simIdx)|" + e.getMessage());
        }
        return "-";
    }

    /**
     * Delegates straight to sim, without the null-context guard that getOperatorName has.
     */
    public static int getSubscriptionId(Context context, int simIdx) {
        return sim.getSubscriptionId(context, simIdx);
    }

    /**
     * Reads the radio type from TelephonyManager and, on the final path, reduces it to a category
     * code through getNetworkCategory.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType;
        // Without READ_PHONE_STATE the telephony type is never read: getNetworkCategory(-1) yields
        // 0, which getNetworkGeneration shows as "-".
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return NetUtil.getNetworkCategory(-1);
        }

        networkType = tm.getNetworkType();
        // On Q and later, a getHwNetworkType method on ServiceState is tried by reflection. When
        // that call succeeds, its value replaces the one from getNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    return networkType;
                ServiceState serviceState = tm.getServiceState();
                // The method is looked up by name at run time. Where ServiceState has no such
                // method, NoSuchMethodException is caught below and the earlier type is kept.
                Method method = ServiceState.class.getMethod("getHwNetworkType");
                method.setAccessible(true);
                Object res = method.invoke(serviceState);
                // The result must be an Integer. A null service state, another return type or a
                // failed invoke all end in the catch, which only logs and keeps the earlier value.
                networkType = ((Integer)res).intValue();
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
        }
        return NetUtil.getNetworkCategory(networkType);
    }

    /**
     * 判断当前运营商
     * @param mContext
     * @return  0 unknown  1YD  2LT  3DX  4 广电
     */
    public static int getOperatorType(Context mContext) {
        // Classifies the network operator name into the codes listed in the Javadoc. Branches are
        // tried in order, and either an exact English name or a contained Chinese name matches.
        try {
            String ProvidersName;
            final TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            ProvidersName = telephonyManager.getNetworkOperatorName();
            // The operator name is logged only when DebugConfig.DEBUG is false.
            if (!DebugConfig.DEBUG)
                Logger.d(TAG, "Operator: " + ProvidersName);
            if (ProvidersName.equals("China Telecom") || ProvidersName.equals("CHN-CT") || ProvidersName.contains("中国电信"))
                return 3;
            else if (ProvidersName.equals("CHN-UNICOM") || ProvidersName.contains("中国联通"))
                return 2;
            else if (ProvidersName.equals("CMCC") || ProvidersName.equals("CHINA MOBILE")  || ProvidersName.contains("中国移动"))
                return 1;
            else if (ProvidersName.contains("广电"))
                return 4;   //广电
        } catch (Exception e) {
            // A null operator name makes equals throw. The exception is caught here and the result
            // is 0, the same as for an unknown name.
            Logger.d(TAG, "getOperatorType(Context context)|" + e.getMessage());
        }
        return 0;
    }

    /**
     * Encodes the frequency of the connected Wi-Fi network as a band code on the scale that
     * getNetworkGeneration reads as "Wi-Fi".
     */
    public  static int getWifiBand(Context context) {
        WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wificonfig = mWifiManager.getConnectionInfo();
        // 8 is the fallback. It is kept when the frequency lies outside both windows, or when a
        // null connection info makes getFrequency throw inside the try.
        int wfband = 8;
        try {
            int freq = wificonfig.getFrequency();
            // Both bounds are exclusive: 2437 MHz gives 6, 5180 gives 7, and 5955 stays 8.
            if (freq > 2400 && freq < 2500)
                wfband = 6;
            else if (freq > 4900 && freq < 5900)
                wfband = 7;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wfband;
    }

    /**
     * Chains the two mappings. For example, NETWORK_TYPE_LTE becomes category 3 and then "4G";
     * unlisted types end as "-".
     */
    public static String getNetworkTypeName(int networkType) {
        return getNetworkGeneration(getNetworkCategory(networkType));
    }

    /**
     * Returns a Wi-Fi band code 6..8 or a cellular category 0..4 for the active connection.
     */
    public static int getActiveNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String typeName = info.getTypeName();
            // Type names are compared case-insensitively, so "wifi" and "WIFI" both go to
            // getWifiBand.
            if (typeName.equalsIgnoreCase("WIFI"))
                return getWifiBand(context);
            if (typeName.equalsIgnoreCase("MOBILE")) {
                // The mobile entry is queried separately, and its subtype, a TelephonyManager
                // network type, is what gets categorised; an LTE subtype gives 3.
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo != null && mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    return getNetworkCategory(mobileInfo.getSubtype());
            }
        }
        // Also reached when nothing is connected, when the type is neither Wi-Fi nor mobile, or
        // when the mobile entry is missing.
        return 0;
    }

    /**
     * Returns the device identifier from TelephonyManager, or "" when it is null or the call
     * throws for any reason, so callers never receive null.
     */
    public final static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceCode = tm.getDeviceId();
            if (deviceCode == null)
                return "";
            return deviceCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a carrier code string such as "46000" to a Chinese carrier name. Codes that appear in
     * no list return "". carrierCode must not be null, because equals is called on it directly.
     */
    public static String getOperatorNameByCode(String carrierCode) {
        if (  carrierCode.equals("46000") || carrierCode.equals("46002") || carrierCode.equals("46004")  || carrierCode.equals("46007")  || carrierCode.equals("46008") || carrierCode.equals("460013") ) {
            return "中国移动";
        } else if ( carrierCode.equals("46001") || carrierCode.equals("46006") || carrierCode.equals("46009") || carrierCode.equals("46010")) {	   // UNICOM
            return "中国联通";
        } else if ( carrierCode.equals("46003") || carrierCode.equals("46005") || carrierCode.equals("46011") || carrierCode.equals("46012") ) {   // TELECOM
            return "中国电信";
        } else if ( carrierCode.equals("46015") ) {
            return "中国广电";
        }
        return "";
    }

    // LTE uplink frequency from band and uplink EARFCN; bands 33..48 keep the given value
    public static float getLteUlFrequency(int band, int ulEarfcn, float frequency) {
        // FUL_Low is the uplink frequency in MHz at uplink channel NOffs_UL, and each channel
        // above NOffs_UL adds 0.1 MHz.
        float FUL_Low;
        float NOffs_UL;

        // Bands without an entry here take the else branch and get 0 for both values. These
        // include 15, 16 and 29 and every band above 31.
        if (band == 1) {
            FUL_Low = 1920f; NOffs_UL = 18000f;
        }
        else if (band == 2) {
            FUL_Low = 1850f; NOffs_UL = 18600f;
        }
        else if (band == 3) {
            FUL_Low = 1710f; NOffs_UL = 19200f;
        }
        else if (band == 4) {
            FUL_Low = 1710f; NOffs_UL = 19950f;
        }
        else if (band == 5) {
            FUL_Low = 824f; NOffs_UL = 20400f;
        }
        else if (band == 6) {
            FUL_Low = 830f; NOffs_UL = 20650f;
        }
        else if (band == 7) {
            FUL_Low = 2500f; NOffs_UL = 20750f;
        }
        else if (band == 8) {
            FUL_Low = 880f; NOffs_UL = 21450f;
        }
        else if (band == 9) {
            FUL_Low = 1749.9f; NOffs_UL = 21800f;
        }
        else if (band == 10) {
            FUL_Low = 1710f; NOffs_UL = 22150f;
        }
        else if (band == 11) {
            FUL_Low = 1427.9f; NOffs_UL = 22750f;
        }
        else if (band == 12) {
            FUL_Low = 699f; NOffs_UL = 23010f;
        }
        else if (band == 13) {
            FUL_Low = 777f; NOffs_UL = 23180f;
        }
        else if (band == 14) {
            FUL_Low = 788f; NOffs_UL = 23280f;
        }
        else if (band == 17) {
            FUL_Low = 704f; NOffs_UL = 23730f;
        }
        else if (band == 18) {
            FUL_Low = 815f; NOffs_UL = 23850f;
        }
        else if (band == 19) {
            FUL_Low = 830f; NOffs_UL = 24000f;
        }
        else if (band == 20) {
            FUL_Low = 832f; NOffs_UL = 24150f;
        }
        else if (band == 21) {
            FUL_Low = 1447.9f; NOffs_UL = 24450f;
        }
        else if (band == 22) {
            FUL_Low = 3410f; NOffs_UL = 24600f;
        }
        else if (band == 23) {
            FUL_Low = 2000f; NOffs_UL = 25500f;
        }
        else if (band == 24) {
            FUL_Low = 1626.5f; NOffs_UL = 25700f;
        }
        else if (band == 25) {
            FUL_Low = 1850f; NOffs_UL = 26040f;
        }
        else if (band == 26) {
            FUL_Low = 814f; NOffs_UL = 26690f;
        }
        else if (band == 27) {
            FUL_Low = 807f; NOffs_UL = 27040f;
        }
        else if (band == 28) {
            FUL_Low = 703f; NOffs_UL = 27210f;
        }
        else if (band == 30) {
            FUL_Low = 2305f; NOffs_UL = 27660f;
        }
        else if (band == 31) {
            FUL_Low = 452.5f; NOffs_UL = 27760f;
        }
        else {
            FUL_Low = 0f; NOffs_UL = 0f;
        }

        // Worked chain: downlink 1300 gives band 3 in getLteBand and 19300 in getLteEarfcnUl, then
        // 1710 + (19300 - 19200) * 0.1 = 1720.0. The arithmetic is float with a 0.1f step, so
        // results can carry small rounding error.
        if (band <= 32)
            frequency = FUL_Low + (ulEarfcn - NOffs_UL) * 0.1f;
        else if (band > 48)
            frequency = 0f;
        return frequency;
    }

    public static int getLteBand(int earfcn) {
        // Ranges are checked in order and do not overlap. A value in a gap, such as 4950..5009 or
        // 9770..35999, or a negative value, leaves 0. Example: 38400 falls in 38250..38649 and
        // gives 39.
        int lte_band = 0;
        if (0 <= earfcn && earfcn <= 599)
            lte_band = 1;
        else if (600 <= earfcn && earfcn <= 1199)
            lte_band = 2;
        else if (1200 <= earfcn && earfcn <= 1949)
            lte_band = 3;
        else if (1950 <= earfcn && earfcn <= 2399)
            lte_band = 4;
        else if (2400 <= earfcn && earfcn <= 2649)
            lte_band = 5;
        else if (2650 <= earfcn && earfcn <= 2749)
            lte_band = 6;
        else if (2750 <= earfcn && earfcn <= 3449)
            lte_band = 7;
        else if (3450 <= earfcn && earfcn <= 3799)
            lte_band = 8;

        else if (3800 <= earfcn && earfcn <= 4149)
            lte_band = 9;
        else if (4150 <= earfcn && earfcn <= 4749)
            lte_band = 10;
        else if (4750 <= earfcn && earfcn <= 4949)
            lte_band = 11;
        else if (5010 <= earfcn && earfcn <= 5179)
            lte_band = 12;
        else if (5180 <= earfcn && earfcn <= 5279)
            lte_band = 13;
        else if (5280 <= earfcn && earfcn <= 5379)
            lte_band = 14;
        else if (5730 <= earfcn && earfcn <= 5849)
            lte_band = 17;
        else if (5850 <= earfcn && earfcn <= 5999)
            lte_band = 18;
        else if (6000 <= earfcn && earfcn <= 6149)
            lte_band = 19;
        else if (6150 <= earfcn && earfcn <= 6449)
            lte_band = 20;
        else if (6450 <= earfcn && earfcn <= 6599)
            lte_band = 21;
        else if (6600 <= earfcn && earfcn <= 7399)
            lte_band = 22;
        else if (7500 <= earfcn && earfcn <= 7699)
            lte_band = 23;
        else if (7700 <= earfcn && earfcn <= 8039)
            lte_band = 24;
        else if (8040 <= earfcn && earfcn <= 8689)
            lte_band = 25;
        else if (8690 <= earfcn && earfcn <= 9039)
            lte_band = 26;
        else if (9040 <= earfcn && earfcn <= 9209)
            lte_band = 27;
        else if (9210 <= earfcn && earfcn <= 9659)
            lte_band = 28;
        else if (9660 <= earfcn && earfcn <= 9769)
            lte_band = 29;
        else if (36000 <= earfcn && earfcn <= 36199)
            lte_band = 33;
        else if (36200 <= earfcn && earfcn <= 36349)
            lte_band = 34;
        else if (36350 <= earfcn && earfcn <= 36949)
            lte_band = 35;
        else if (36950 <= earfcn && earfcn <= 37549)
            lte_band = 36;
        else if (37550 <= earfcn && earfcn <= 37749)
            lte_band = 37;
        else if (37750 <= earfcn && earfcn <= 38249)
            lte_band = 38;
        else if (38250 <= earfcn && earfcn <= 38649)
            lte_band = 39;
        else if (38650 <= earfcn && earfcn <= 39649)
            lte_band = 40;
    
        else if (39650 <= earfcn && earfcn <= 41589)
            lte_band = 41;
        else if (41590 <= earfcn && earfcn <= 43589)
            lte_band = 42; //3400M - 3600M
        else if (43590 <= earfcn && earfcn <= 45589)
            lte_band = 43; //3600M - 3800M           
        else if (45590 <= earfcn && earfcn <= 46589)
            lte_band = 44;

        return lte_band;
    }


    /**
     * Uplink EARFCN of a downlink one: adds 18000 for the FDD bands up to 32 and from 65 up, so
     * band 3 with 300 gives 18300. The TDD bands 33..64 are returned as given.
     */
    public static int getLteEarfcnUl(int band, int earfcn) {
        int ulEarfcn = earfcn;
        // Bands 33..64 keep the value as given. A band of 0, which getLteBand returns on no match,
        // counts as 32 or below and also gets 18000 added.
        if (band <= 32 || band >= 65)
            ulEarfcn += 18000;
        return ulEarfcn;
    }

    /**
     * Downlink frequency in MHz is FDL_low + 0.1*(earfcn - noffsdl) for the range that contains
     * earfcn. Example: 1300 falls in 1200..1949, giving 1805 + 0.1*100 = 1815 MHz. EARFCNs outside
     * every range return 0.0 before the formula runs.
     */
    public static double getDownlinkFrequency(int earfcn) {
        double FDL_low, noffsdl;

        // The ranges match getLteBand branch for branch, so the band returned for an earfcn and
        // the offset used here come from the same interval. Example: 38400 gives 1880 + 0.1 * 150
        // = 1895 MHz.
        if (0 <= earfcn && earfcn <= 599) { //lte band
            FDL_low = 2110;
            noffsdl = 0; 
        } else if (600 <= earfcn && earfcn <= 1199) {
            FDL_low = 1930;
            noffsdl = 600; 
        } else if (1200 <= earfcn && earfcn <= 1949) {
            FDL_low = 1805;
            noffsdl = 1200;
        } else if (1950 <= earfcn && earfcn <= 2399) {
            FDL_low = 2110;
            noffsdl = 1950;
        } else if (2400 <= earfcn && earfcn <= 2649) {
            FDL_low = 869;
            noffsdl = 2400;
        } else if (2650 <= earfcn && earfcn <= 2749) {
            FDL_low = 875;
            noffsdl = 2650;
        } else if (2750 <= earfcn && earfcn <= 3449) {
            FDL_low = 2620;
            noffsdl = 2750;
        } else if (3450 <= earfcn && earfcn <= 3799) {
            FDL_low = 925;
            noffsdl = 3450;
        } else if (3800 <= earfcn && earfcn <= 4149) {
            FDL_low = 1844.9;
            noffsdl = 3800;
        } else if (4150 <= earfcn && earfcn <= 4749) {
            FDL_low = 2110;
            noffsdl = 4150;
        } else if (4750 <= earfcn && earfcn <= 4949) {
            FDL_low = 1475.9;
            noffsdl = 4750;
        } else if (5010 <= earfcn && earfcn <= 5179) {
            FDL_low = 729;
            noffsdl = 5010;
        } else if (5180 <= earfcn && earfcn <= 5279) {
            FDL_low = 746;
            noffsdl = 5180;
        } else if (5280 <= earfcn && earfcn <= 5379) {
            FDL_low = 758;
            noffsdl = 5280;
        } else if (5730 <= earfcn && earfcn <= 5849) {
            FDL_low = 734;
            noffsdl = 5730;
        } else if (5850 <= earfcn && earfcn <= 5999) {
            FDL_low = 860;
            noffsdl = 5850;
        } else if (6000 <= earfcn && earfcn <= 6149) {
            FDL_low = 875;
            noffsdl = 6000;
        } else if (6150 <= earfcn && earfcn <= 6449) {
            FDL_low = 791;
            noffsdl = 6150;
        } else if (6450 <= earfcn && earfcn <= 6599) {
            FDL_low = 1495.9;
            noffsdl = 6450;
        } else if (6600 <= earfcn && earfcn <= 7399) {
            FDL_low = 3510;
            noffsdl = 6600;
        } else if (7500 <= earfcn && earfcn <= 7699) {
            FDL_low = 2180;
            noffsdl = 7500;
        } else if (7700 <= earfcn && earfcn <= 8039) {
            FDL_low = 1525;
            noffsdl = 7700;
        } else if (8040 <= earfcn && earfcn <= 8689) {
            FDL_low = 1930;
            noffsdl = 8040;
        } else if (8690 <= earfcn && earfcn <= 9039) {
            FDL_low = 859;
            noffsdl = 8690;
        } else if (9040 <= earfcn && earfcn <= 9209) {
            FDL_low = 852;
            noffsdl = 9040;
        } else if (9210 <= earfcn && earfcn <= 9659) {
            FDL_low = 758;
            noffsdl = 9210;
        } else if (9660 <= earfcn && earfcn <= 9769) {
            FDL_low = 717;
            noffsdl = 9660;
        } else if (36000 <= earfcn && earfcn <= 36199) {
            FDL_low = 1900.0;
            noffsdl = 36000;
        } else if (36200 <= earfcn && earfcn <= 36349) {
            FDL_low = 2010.0;
            noffsdl = 36200;
        } else if (36350 <= earfcn && earfcn <= 36949) {
            FDL_low = 1850.0;
            noffsdl = 36350;
        } else if (36950 <= earfcn && earfcn <= 37549) {
            FDL_low = 1930.0;
            noffsdl = 36950;
        } else if (37550 <= earfcn && earfcn <= 37749) {
            FDL_low = 1910.0;
            noffsdl = 37550;
        } else if (37750 <= earfcn && earfcn <= 38249) {
            FDL_low = 2570.0;
            noffsdl = 37750;
        } else if (38250 <= earfcn && earfcn <= 38649) {
            FDL_low = 1880.0;
            noffsdl = 38250;
        } else if (38650 <= earfcn && earfcn <= 39649) {
            FDL_low = 2300.0;
            noffsdl = 38650;
        } else if (39650 <= earfcn && earfcn <= 41589) {
            FDL_low = 2496.0;
            noffsdl = 39650;
        } else if (41590 <= earfcn && earfcn <= 43589) {
            FDL_low = 3400.0;
            noffsdl = 41590;
        } else if (43590 <= earfcn && earfcn <= 45589) {
            FDL_low = 3600.0;
            noffsdl = 43590;
        } else if (45590 <= earfcn && earfcn <= 46589) {
            FDL_low = 703.0;
            noffsdl = 45590;
        } else {
            return 0.0;
        }

        // In every branch, noffsdl equals the first channel of the matched range. FDL_low is
        // therefore the frequency of that first channel, and each further channel adds 0.1 MHz.
        return FDL_low+0.1*(earfcn-noffsdl);
    }

    /**
     * Uplink NR-ARFCN of a downlink one: subtracts a fixed per-band offset from nrarfcn. A negative
     * offset therefore raises it: band 20 with 1000 gives 1000 + 8200 = 9200. Bands without a case
     * (TDD bands such as n78) return nrarfcn unchanged.
     */
    public static int getNrArfcnUl(int band, int nrarfcn) {
        int ulOffset=0;
        switch (band) {
        case 1:     //1W
            ulOffset = 38000;
            break;
        case 2:     //2W
        case 25:    //25Q
            ulOffset = 16000;
            break;
        case 3:     //3W
            ulOffset = 19000;
            break;
        case 5:     //5Q
        case 8:     //8Q
            ulOffset = 9000;
            break;
        case 7:     //7W
            ulOffset = 24000;
            break;
        case 12:    //12Q
            ulOffset = 6000;
            break;
        case 28:    //28Q
            ulOffset = 11000;
            break;
        case 66:    //66W
            ulOffset = 80000;
            break;
        case 70:
            ulOffset=60000;
            break;
        case 20:    //20Q
            ulOffset = -8200;
            break;
        case 71:    //71Q
            ulOffset = -9200;
            break;
        case 74:
            ulOffset = 9600;
            break;
        default:
            ulOffset=0;
        }

        // Example for band 1: 428000 - 38000 = 390000, which getNrUlFrequency then turns into
        // 1950.0 MHz.
        if (ulOffset != 0) {
            nrarfcn = nrarfcn - ulOffset;
        }
        return nrarfcn;
    }


    /**
     * NR band of a downlink NR-ARFCN.
     * Ranges are tested in order and the first match wins, so where ranges overlap the earlier
     * band is returned. For example, 390000 gives 2 rather than 25, and 425000 gives 1 rather than
     * 66. Any new range must be placed with this in mind. Unmatched values return 0.
     */
    public static int getNrBand(int dlarfcn) {
        // Each branch tests a closed range. Example: 630000 lies in both 620000..653333 and
        // 620000..680000, and because 78 is tested first the method returns 78. Likewise, 300000
        // gives 50 before the ranges for 74 and 75 are reached.
        int nr_band = 0;
        if (422000 <= dlarfcn && dlarfcn <= 434000)
            nr_band = 1; //IMT-2100, 2100MHz
        else if (386000 <= dlarfcn && dlarfcn <= 398000)
            nr_band = 2; //1900MHz
        else if (361000 <= dlarfcn && dlarfcn <= 376000)
            nr_band = 3; //1800MHz
        else if (173800 <= dlarfcn && dlarfcn <= 178800)
            nr_band = 5; //850MHz

        else if (524000 <= dlarfcn && dlarfcn <= 538000)
            nr_band = 7;// 2600
        else if (185000 <= dlarfcn && dlarfcn <= 192000)
            nr_band = 8;// 900
        else if (145800 <= dlarfcn && dlarfcn <= 149200)
            nr_band = 12;
        else if (158200 <= dlarfcn && dlarfcn <= 164200)
            nr_band = 20;// 800DD
        else if (386000 <= dlarfcn && dlarfcn <= 399000)
            nr_band = 25; //1900MHz
        else if (151600 <= dlarfcn && dlarfcn <= 160600)
            nr_band = 28;// 700APT
        else if (402000 <= dlarfcn && dlarfcn <= 405000)
            nr_band = 34; //f= 2010 MHz
        else if (514000 <= dlarfcn && dlarfcn <= 524000)
            nr_band = 38;
        else if (376000 <= dlarfcn && dlarfcn <= 384000)
            nr_band = 39;
        else if (460000 <= dlarfcn && dlarfcn <= 480000)
            nr_band = 40; // 2300MHz
        else if (499200 <= dlarfcn && dlarfcn <= 537999)
            nr_band = 41; // 2496-2690MHz

        else if (286400 <= dlarfcn && dlarfcn <= 303400)
            nr_band = 50; // 1.5GHz 
        else if (285400 <= dlarfcn && dlarfcn <= 286400)
            nr_band = 51;
        else if (422000 <= dlarfcn && dlarfcn <= 440000) 
            nr_band = 66; 
        else if (399000 <= dlarfcn && dlarfcn <= 404000)
            nr_band = 70; 
        else if (123400 <= dlarfcn && dlarfcn <= 130400) 
            nr_band = 71; 
        else if (295000 <= dlarfcn && dlarfcn <= 303600)
            nr_band = 74; 
        else if (286400 <= dlarfcn && dlarfcn <= 303400) 
            nr_band = 75;
        else if (285400 <= dlarfcn && dlarfcn <= 286400)
            nr_band = 76;
        else if (620000 <= dlarfcn && dlarfcn <= 653333) 
            nr_band = 78;
        else if (620000 <= dlarfcn && dlarfcn <= 680000) 
            nr_band = 77;
        else if (693334 <= dlarfcn && dlarfcn <= 733333) 
            nr_band = 79;
        return nr_band;
    }

    /**
     * Converts an NR-ARFCN to its frequency in MHz across three ranges with steps of 5, 15 and 60
     * kHz. ref_offs is first the range's first channel, used to compute offset, then is
     * overwritten with the range's first frequency in MHz. Example: 600010 gives offset 10, so
     * 3000 + 15*10/1000 = 3000.15 MHz. Channels in no range keep everything at 0 and return 0.0.
     */
    public static double getNrFrequency(int nrarfcn){
        int offset = 0;
        int rasterKhz = 0;
        int ref_offs = 0;

        // In this first range the reference is 0 MHz, so the frequency is simply 5 kHz per
        // channel: 428000 gives 2140.0 MHz.
        if(0<=nrarfcn && nrarfcn<=599999){//5 KHz
            rasterKhz=5; 
            ref_offs=0;
            offset=nrarfcn-ref_offs;
        }
        else if(600000<=nrarfcn && nrarfcn<=2016666){//15 KHz
            rasterKhz=15; 
            ref_offs=600000;
            offset=nrarfcn-ref_offs;
            // From here on ref_offs holds MHz, not a channel: 600000 channels of 5 kHz give the
            // 3000 MHz value.
            ref_offs=3000;
        }
        else if(2016667<=nrarfcn && nrarfcn<3279167){//60 KHz
            rasterKhz=60; 
            ref_offs=2016667;
            offset=nrarfcn-ref_offs;
            // Start frequency of the 60 kHz range in MHz. The start channel 2016667 maps to
            // 24250.0.
            ref_offs=24250;
        }

        // Built in Hz as a long so rasterKhz*offset*1000 cannot overflow int, then scaled back to
        // MHz.
        long freqHz=(ref_offs*1000000L)+(rasterKhz*(long)offset*1000L);
        return freqHz*1e-6;
    }

    /**
     * Frequency in MHz of an uplink NR-ARFCN on the 5 kHz raster: scales it by 5/1000, so 1000
     * gives 5.0.
     */
    public static float getNrUlFrequency(int nrarfcn) {
        // Applies the 5 kHz step to every value, unlike getNrFrequency. Both give 3000.0 for
        // 600000, but 600010 gives 3000.05 here and 3000.15 there.
        return nrarfcn*5f/1000f;
    }

    /**
     * Labels the codes produced by getNetworkCategory (1..4) and by getWifiBand (6..8). 0 and any
     * other value give "-".
     */
    public static String getNetworkGeneration(int networkType) {
        switch (networkType) {
            case 1:
                return "2G";
            case 2:
                return "3G";

            case 3:
                return "4G";

            case 4:
                return "5G/NSA";
            case 5:
                return "5G/SA";
            // Cases 6 and 7 have no body and fall through to 8, so all three Wi-Fi band codes
            // share one label.
            case 6:

            case 7:

            case 8:
                return "Wi-Fi";
            default:
                return "-";
        }
    }
    
    /**
     * Groups TelephonyManager network types into 1 for 2G, 2 for 3G, 3 for LTE and 4 for NR. Types
     * that are not listed return 0, such as NETWORK_TYPE_UNKNOWN, NETWORK_TYPE_GSM, or the -1 that
     * getNetworkType passes.
     */
    public static int getNetworkCategory(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 1;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:  //EHRPD:3.5G
            case TelephonyManager.NETWORK_TYPE_HSPAP: //HSPA+:3G
                return 2;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;

            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
        }
        return 0;
    }

}
