/*
 * Gathers device readings for the check screen. Network and battery facts come from
 * PermissionChecker and ping latency from PingUtil. Radio signal summaries are built from a
 * key/value map, and external storage space is read from StatFs. CPU frequency and temperature are
 * read by running cat on sysfs files. Every method is static and keeps no state, and the ping,
 * RSRP and storage methods return a two-slot Object array with display text at index 0 and a
 * number at index 1.
 */
package com.ellelin.test.module.check.view.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.module.a.b.AppConfig;

import sim.monitor.ParamKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;

public class DeviceInfo {

    /**
     * These are thin pass-throughs to the PermissionChecker singleton; the context is handed on
     * unchanged.
     */
    public static String getNetworkDescription(Context context) {
        return PermissionChecker.getInstance().getNetworkDescription(context);
    }

    public static boolean isMobileDataEnabled(Context context) {
        return PermissionChecker.getInstance().isMobileDataEnabled(context);
    }

    public static Object[] getPingInfo() {
        // Stays as the failure label with 0 unless pingHost returns a non-negative round-trip
        // time; a 15 ms reply gives the success label with 15.
        Object[] ret = new Object[]{"失败", 0};
        int pingResult = PingUtil.pingHost(AppConfig.pingHost);
        if (pingResult >= 0) {
            ret[0] = String.format("成功/%sms", pingResult);
            ret[1] = pingResult;
        }
        return ret;
    }

    public static boolean isWifiConnected(Context context) {

        return PermissionChecker.getInstance().isWifiConnected(context);
    }

    public static boolean isWifiEnabled(Context context) {

        return PermissionChecker.getInstance().isWifiEnabled(context);
    }

    public static Object[] getWifiSignal(Context context) {
        return PermissionChecker.getInstance().getWifiSignalPair(context);
    }

    public static boolean is5GNetwork(Context context) {
        return PermissionChecker.getInstance().is5GNetwork(context);
    }

    /**
     * Builds text such as "LTE -95/-10": the NR pair when the radio type contains 5g in any case,
     * otherwise the LTE pair, and 0/0 when the primary key is absent.
     */
    public static String describeSignal(HashMap infoMap) {

        String radioType = "unknow";
        if (infoMap.containsKey(ParamKeys.NETWORK_TYPE)) {
            radioType = infoMap.get(ParamKeys.NETWORK_TYPE).toString();
        }
        int rsrq = 0, rsrp = 0;
        if (radioType.toLowerCase().contains("5g")) {

            if (infoMap.containsKey(ParamKeys.NR_PRIMARY_VALUE)) {

                // Only the primary key is checked, so the secondary key must be present whenever
                // the primary is, or get returns null and toString throws; non-integer values make
                // parseInt throw.
                rsrp = Integer.parseInt(infoMap.get(ParamKeys.NR_PRIMARY_VALUE).toString());

                rsrq = Integer.parseInt(infoMap.get(ParamKeys.NR_SECONDARY_VALUE).toString());

            }

        } else {
            if (infoMap.containsKey(ParamKeys.LTE_PRIMARY_VALUE)) {
                rsrp = Integer.parseInt(infoMap.get(ParamKeys.LTE_PRIMARY_VALUE).toString());
                rsrq = Integer.parseInt(infoMap.get(ParamKeys.LTE_SECONDARY_VALUE).toString());
            }
        }
        return String.format("%s %s/%s", radioType, rsrp, rsrq);
    }

    /**
     * Index 1 is the weaker reading when either is below -105 dBm, otherwise 0; an unread band
     * stays 0, so it never triggers the threshold.
     */
    public static Object[] getRsrpInfo(HashMap infoMap) {
        Object[] ret = new Object[]{"unknow", 0};

        String radioType = "unknow";
        if (infoMap.containsKey(ParamKeys.NETWORK_TYPE)) {
            radioType = infoMap.get(ParamKeys.NETWORK_TYPE).toString();
        }
        int rsrp5g = 0, rsrp4g = 0;
        String signalDescription = "";
        if (radioType.toLowerCase().contains("5g")) {
            // NSA reports both bands; any other 5G type reads only NR, which leaves rsrp4g at 0.
            if (radioType.toLowerCase().contains("nsa")) {
                if (infoMap.containsKey(ParamKeys.LTE_RSRP)) {
                    rsrp4g = Integer.parseInt(infoMap.get(ParamKeys.LTE_RSRP).toString());
                }
                if (infoMap.containsKey(ParamKeys.NR_RSRP)) {
                    rsrp5g = Integer.parseInt(infoMap.get(ParamKeys.NR_RSRP).toString());
                }
                signalDescription = String.format("5G RSRP %s/4G RSRP %s", rsrp5g, rsrp4g);
            } else {
                if (infoMap.containsKey(ParamKeys.NR_RSRP)) {
                    rsrp5g = Integer.parseInt(infoMap.get(ParamKeys.NR_RSRP).toString());
                }
                signalDescription = String.format("5G RSRP %s", rsrp5g);
            }
        } else {
            if (infoMap.containsKey(ParamKeys.LTE_RSRP)) {
                rsrp4g = Integer.parseInt(infoMap.get(ParamKeys.LTE_RSRP).toString());
            }
            // Non-5G types label the LTE reading with the raw radio type text, for example "LTE
            // RSRP -98".
            signalDescription = String.format("%s RSRP %s", radioType, rsrp4g);
        }
        int quality = 0;
        // Example: LTE -110 with NR unread gives quality -110, while LTE -100 and NR -90 give 0
        // because neither is below -105.
        if (rsrp4g < -105 || rsrp5g < -105)
            quality = Math.min(rsrp4g, rsrp5g);
        ret[0] = signalDescription;

        ret[1] = quality;
        return ret;
    }

    public static Object[] getFreeStorage() {
        // Defaults to empty text and 0.0 when external storage is not mounted.
        Object ret[] = new Object[]{"", 0d};
        String sdState = Environment.getExternalStorageState();
        File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        // StatFs is built before the mount check, so it reads the directory path even when the
        // state is not mounted.
        StatFs statFs = new StatFs(sdDir.getPath());
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            long bSize = statFs.getTotalBytes();
            long bAvailable = statFs.getAvailableBytes();
            // Shows whole gibibytes by integer division, so 1.9 GiB available shows as "1G".
            ret[0] = String.format("%sG", bAvailable / 1024 / 1024 / 1024);
            // Fraction of total space still available; for example, 16 GiB free out of 64 gives
            // 0.25.
            ret[1] = bAvailable / (double) bSize;

        }
        return ret;
    }

    public static String getBatteryLevel(Context context) {

        return PermissionChecker.getInstance().getBatteryLevel(context);
    }

    /**
     * Reports the current, minimum and maximum CPU frequency as "cur(min-max)", each value read
     * and divided by 1000. Each shell read swallows its own exception and leaves the affected
     * value unchanged.
     */
    public static String getCpuFreqInfo() {
        StringBuilder freqInfo = new StringBuilder();
        {
            int cpuCores = 0;
            {
                try {
                    // Output like "0-7" gives idx 7 and cpuCores 8; if several lines appear, the
                    // last non-blank one wins.
                    Process p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/online");
                    BufferedReader ir = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line = "";
                    while ((line = ir.readLine()) != null) {
                        Log.i("XXCC", line);
                        // Skips blank lines, which would make parseInt throw.
                        if (line.trim().length() < 1)
                            continue;
                        // the last character is the highest online core index
                        int idx = Integer.parseInt(line.substring(line.length() - 1, line.length()));
                        cpuCores = idx + 1;
                    }
                    ir.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int freq = 0;
            int minFreq = 0;
            int maxFreq = 0;
            String line = "";
            // Each pass reads cpu0's three files and adds their values, and the sums are divided
            // back by cpuCores afterwards. With zero cores the loop is skipped and all three
            // values stay 0.
            for (int i = 0; i < cpuCores; i++) {
                {
                    try {
                        Process p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                        BufferedReader ir = new BufferedReader(new InputStreamReader(p.getInputStream()));

                        while ((line = ir.readLine()) != null) {
                            Log.i("XXCC", line);
                            if (line.trim().length() < 1)
                                continue;
                            // Example: a file value of 1800000 adds 1800 to minFreq.
                            minFreq += Integer.parseInt(line) / 1000;
                        }
                        ir.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                {
                    try {
                        Process p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                        BufferedReader ir = new BufferedReader(new InputStreamReader(p.getInputStream()));

                        while ((line = ir.readLine()) != null) {
                            Log.i("XXCC", line);
                            if (line.trim().length() < 1)
                                continue;
                            maxFreq += Integer.parseInt(line) / 1000;
                        }
                        ir.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                {
                    try {
                        Process p = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
                        BufferedReader ir = new BufferedReader(new InputStreamReader(p.getInputStream()));

                        while ((line = ir.readLine()) != null) {
                            Log.i("XXCC", line);
                            if (line.trim().length() < 1)
                                continue;
                            freq += Integer.parseInt(line) / 1000;
                        }
                        ir.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Guards the division when the core count could not be read; the output is then
            // "0(0-0)".
            if (cpuCores > 0)
            {
                minFreq /= cpuCores;
                maxFreq /= cpuCores;
                freq /= cpuCores;
            }
            return String.format("%s(%s-%s)", freq,minFreq,maxFreq);
        }
    }

    /**
     * Reads only thermal_zone0 and divides its first non-blank line by 1000, so a reading of 45000
     * returns "45℃"; a failed read returns "0℃".
     */
    public static String getCpuTemperature()
    {
        int temperature = 0;
        String line = "";
        for(int i = 0 ; i <1;i++) {
            {
                try {
                    Process p = Runtime.getRuntime().exec("cat /sys/devices/virtual/thermal/thermal_zone"+i+"/temp");
                    BufferedReader ir = new BufferedReader(new InputStreamReader(p.getInputStream()));

                    while ((line = ir.readLine()) != null) {
                        if (line.trim().length() < 1)
                            continue;
                        temperature =Integer.parseInt(line)/1000;
                        // Stops at the first non-blank line so later lines cannot overwrite the
                        // reading.
                        break;
                    }
                    ir.close();
                    p.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("" + temperature);
        return temperature+"℃";
    }
}
