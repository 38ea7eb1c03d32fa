/*
 * Runs a network test in three stages, ping, download and upload, each on its own worker thread
 * that starts the next stage when it completes: start, runPingTest, onPingFinished,
 * startHdDownload, finishDownloadTest, startUploadTest, finishUploadTest, finishTest. The download
 * and upload testers report progress as "::"-separated strings. parseHdCallback and
 * parseUdpCallback scale these down by a million, post them to the view model through mainHandler,
 * and record them in vm.realResult and vm.resultBean. The downFinished and upFinished flags are
 * shared between the stage threads and the callbacks, and they stop live updates once a stage's
 * final figure arrives. vm.stopRequested is checked between stages, and finishTest either only
 * signals the end (type 0) or saves and posts the result (type 1).
 */
package com.ellelin.test.module.test;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import app.telephony.NetUtil;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.RealResultModel;
import com.ellelin.test.server.hd;
import com.ellelin.test.server.udp;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.FileUtil;
import com.ellelin.test.util.HttpUtil;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.util.TimeUtil;
import com.ellelin.test.util.TrafficCounter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测速引擎：自定义ping、下载、上传三阶段实现
 */
public class SpeedTestRunner {
    private final String TAG = SpeedTestRunner.class.getSimpleName();

    /**
     * Bound to the looper of the thread that constructs this runner. Every update to a vm value
     * from a worker thread or callback is posted through it, so it runs on that thread.
     */
    private Handler mainHandler = new Handler();

    private TestVm vm;
    private Context context;

    private PrefsUtil prefs = null;
    private TrafficCounter trafficMonitor; // 流量监控器
    /**
     * Sample counts and sums are cleared by resetDisplay and grown by every callback. They feed
     * only the logged mean in each final callback.
     */
    private int upSamples = 0;
    private float upRateSum = 0.0f;
    private int downSamples = 0;
    private float downRateSum = 0.0f;
    // 上传是否完成
    private boolean upFinished = false;
    // 下载是否完成
    private boolean downFinished = false;
    private hd hdTester;
    private udp udpTester;
    /**
     * Set by A01, where 0 means initialization failed. It is reset to 0 after A05.
     */
    private long hdHandle;

    public SpeedTestRunner(TestVm vm, Context context) {
        this.vm = vm;
        this.context = context;
        // The preferences come from vm.context. The context argument is used only to look up the
        // native library directory for the upload tester.
        prefs = PrefsUtil.getInstance(vm.context);
    }

    /**
     * Expects "delay::jitter::loss". onPingFinished builds it with String.format, for example
     * "12.3::2.1::0", and this method parses it back into vm.resultBean.
     */
    private void updatePing(String pingStr) {
        Log.e(TAG, "ping delay: " + pingStr);
        String[] tmp = pingStr.split("::");
        if (tmp.length < 3) {
            Log.e(TAG, "updatePing error: " + pingStr);
            return;
        }
        float ping_delay = Float.parseFloat(tmp[0]);
        float ping_jitter = Float.parseFloat(tmp[1]);
        int ping_loss = Integer.parseInt(tmp[2]);
        vm.resultBean.setPingDelay(ping_delay);
        vm.resultBean.setPingJitter(ping_jitter);
        vm.resultBean.setPingLoss(ping_loss);
        // A zero delay only logs a message; the values are still stored.
        if (ping_delay == 0) {
            Log.e(TAG, "请确认网络是否可用，谢谢！");
        }
    }

    /**
     * Runs on the download worker thread. Setting downFinished first makes later type-0 callbacks
     * skip their display updates. The posted speed is the max that parseHdCallback stored on its
     * final callback.
     */
    private void finishDownloadTest() {
        downFinished = true;
        mainHandler.post(() -> {
            vm.downSpeed.setValue(vm.resultBean.getMax());
            vm.downFinished.setValue(true);
        });
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A stop requested during the download ends the run without saving; otherwise the upload
        // stage starts on this same thread.
        if (vm.stopRequested) {// 停止测试
            finishTest(0);
        } else {
            startUploadTest();
        }
    }

    /**
     * Returns true only when usage access is MODE_ALLOWED. Otherwise the settings screen is opened
     * just once, tracked by the "is_wifipermission" preference, and false is returned either way.
     */
    private boolean checkPermissions() {
        int mode = PermissionChecker.getInstance().getUsageAccessMode(vm.context);
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        Boolean is_wifiPermission = (Boolean) prefs.get("is_wifipermission", false);
        if (!is_wifiPermission) {
            requestUsageAccess();
        }
        return false;
    }

    /**
     * The counters are cleared on the calling thread, while the displayed speeds and stage go back
     * to zero through a post.
     */
    private void resetDisplay() {
        downSamples = 0;
        downRateSum = 0.0f;
        upSamples = 0;
        upRateSum = 0.0f;
        mainHandler.post(() -> {
            vm.downSpeed.setValue(0.0f);
            vm.upSpeed.setValue(0.0f);
            vm.testStage.setValue(0);
        });
    }

    private void requestUsageAccess() {
        // The flag is stored before the settings screen opens, so checkPermissions never sends the
        // user there again, even if access is still refused.
        prefs.put("is_wifipermission", true);
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        vm.context.startActivity(intent);
    }

    /**
     * Ping延迟测试
     */
    private void runPingTest() {
        (new Thread(() -> {
            Process process = null;
            BufferedReader successReader = null;
            BufferedReader errorReader = null;
            try {
                // Marks the start of stage 5 (ping); onPingFinished marks its end with
                // insertTime(5, 1), whether the ping succeeded or failed.
                vm.realResult.insertTime(5, 0);
                // Sends three ping packets with a 60-byte payload, one second apart.
                String command = "ping -c 3 -s 60 -i 1 " + AppConfig.pingHost;
                Runtime runtime = Runtime.getRuntime();
                process = runtime.exec(command);
                InputStream inputStream = process.getInputStream();
                process.getOutputStream();
                successReader = new BufferedReader(new InputStreamReader(inputStream));
                errorReader = new BufferedReader(new InputStreamReader(
                        process.getErrorStream()));
                String line = "";
                String result = "";
                String delay = "";
                String jitter = "";
                String seq = "";
                float fDelay = 0.0f;
                // Each output line is tested against every pattern, so a single line can fill more
                // than one value.
                while ((line = successReader.readLine()) != null) {
                    // For "3 packets transmitted, 3 received, 0% packet loss", "received, " is 10
                    // characters long, so the substring from 10 past its start up to "%" is "0".
                    if (line.contains("packet loss")) {
                        int i = line.indexOf("received");
                        int j = line.indexOf("%");
                        if (j > i + 10) {
                            result = line.substring(i + 10, j);
                        }
                    }
                    // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.1 ms", the first "/" at or
                    // after index 20 is the one after 10.1. The next "/" then bounds "12.3", the
                    // average delay that is kept in fDelay.
                    if (line.contains("avg")) {
                        int i = line.indexOf("/", 20);
                        int j = line.indexOf("/", i + 1);
                        if (j > i) {
                            delay = line.substring(i + 1, j);
                            fDelay = Float.parseFloat(delay);
                        }
                    }
                    // The same summary line also holds the jitter: from the last "/" to " ms"
                    // gives "2.1".
                    if (line.contains("mdev")) {
                        int i = line.lastIndexOf("/");
                        int j = line.lastIndexOf(" ms");
                        if (j > i) {
                            jitter = line.substring(i + 1, j);
                        }
                    }
                    // For "64 bytes from x: icmp_seq=2 ttl=57 time=11.8 ms", seq becomes "2". This
                    // check has to come before the "time=" check below, which reads seq from the
                    // same line.
                    if (line.contains("icmp_seq=")) {
                        int pos = line.lastIndexOf("icmp_seq=");
                        int k = line.lastIndexOf(" ttl");
                        if (k > pos + 9) {
                            seq = line.substring(pos + 9, k);
                        }
                    }
                    // Records each reply's delay, for example 11.8, under its sequence number as a
                    // live ping sample.
                    if (line.contains("time=")) {
                        int pos = line.lastIndexOf("time=");
                        int k = line.lastIndexOf(" ms");
                        if (k > pos + 5) {
                            delay = line.substring(pos + 5, k);
                            vm.realResult.insertValuePing(5, Integer.parseInt(seq), Float.parseFloat(delay));
                        }
                    }
                    Thread.sleep(100);
                }
                // stderr is read only after stdout has ended, and it is only logged.
                while ((line = errorReader.readLine()) != null) {
                    Log.e(TAG, "==error======" + line);
                }
                // If the summary lines never matched, jitter and result are still empty, so
                // parsing them throws. The catch then reports a delay of -1, which ends the test
                // without saving.
                onPingFinished(fDelay, Float.parseFloat(jitter), Integer.parseInt(result));
            } catch (Exception ex) {
                ex.printStackTrace();
                onPingFinished(-1f, 0, 0);
            } finally {
                try {
                    if (successReader != null) {
                        successReader.close();
                    }
                    if (errorReader != null) {
                        errorReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (process != null) {
                    process.destroy();
                }
            }
        })).start();
    }

    private void startHdDownload() {// 1=======================================htt下载===
        // Any tester left from an earlier run is uninitialized before a new one is created and its
        // callback is pointed at parseHdCallback.
        if (hdTester != null) {
            hdTester.uninit();
            hdTester = null;
        }
        hdTester = new hd(null);
        hdTester.init("libSSHDSXX.so");
        hdTester.setStrValue(strValue -> parseHdCallback(strValue));
        vm.realResult.setDownStartTime(TimeUtil.getCurrentTime());
        // Marks the start of stage 0 (download); insertTime(0, 1) below marks its end.
        vm.realResult.insertTime(0, 0);
        mainHandler.post(() -> {
            Log.e(TAG, "init down ui");
            vm.downFinished.setValue(false);
            vm.downSpeed.setValue(0.0f);
            vm.testStage.setValue(1);
        });
        (new Thread(() -> {
            String downloadUrl = AppConfig.downloadUrl;
            hdHandle = hdTester.A01();
            Log.e(TAG, "hd handle: " + hdHandle);
            // A handle of 0 means initialization failed. The test then ends without an upload and
            // is not saved.
            if (hdHandle == 0) {
                Log.e(TAG, "hd init failure!");
                finishTest(0);
            } else {
                try {
                    // Cleared before A02 so that callbacks from this run update the display until
                    // the final type-2 callback, or finishDownloadTest, sets it again.
                    downFinished = false;
                    hdTester.A02(hdHandle, downloadUrl, 15, 30, 15, 0);
                    // The code returned by A03 is only logged and does not change the flow.
                    int code = hdTester.A03(hdHandle);
                    Log.e(TAG, "hd: " + code);
                    hdTester.A05(hdHandle);
                    // Reset after A05, so the field reads 0 again, as it does after a failed A01.
                    hdHandle = 0;
                    vm.realResult.insertTime(0, 1);
                    finishDownloadTest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * 上传测试
     */
    private void startUploadTest() {// 2=======================================UDP上传
        // A stop goes through finishUploadTest. Its finishTest(1) saves nothing, because
        // stopRequested is still set.
        if (vm.stopRequested) {
            finishUploadTest();
            return;
        }
        if (udpTester != null) {
            udpTester.uninit();
            udpTester = null;
        }
        udpTester = new udp(null);
        udpTester.init("libSSUPXX.so");
        udpTester.setStrValue(strValue -> {
            parseUdpCallback(strValue);
        });
        mainHandler.post(() -> {
            Log.e(TAG, "init up ui");
            vm.upFinished.setValue(false);
            vm.upSpeed.setValue(0.0f);
            vm.testStage.setValue(2);
        });
        vm.realResult.setUpStarttime(TimeUtil.getCurrentTime());
        // Marks the start of stage 1 (upload); insertTime(1, 1) marks its end.
        vm.realResult.insertTime(1, 0);
        PhoneModel.getInstance().setServerUpIP(vm.serverIp.getValue());
        (new Thread(() -> {
            upFinished = false;
            // Used to measure how long the first UPJ01 call took.
            long startDate = System.currentTimeMillis();// 单位毫秒
            Log.e(TAG, "startDate");
            try {
                int serverPort = AppConfig.uploadPort;
                // Passes the app's native library directory, the current server address and the
                // upload port, followed by fixed numeric arguments.
                udpTester.UPJ01(context.getApplicationInfo().nativeLibraryDir, vm.serverIp.getValue(), serverPort,
                        1, 15, 128000, 209715200, 2, 1, 2, 5, 4096000, 4096000, 0, 0);
                // When the first call returns within 6000 ms and the server is
                // AppConfig.serverIpBj, UPJ01 runs again against that address. The only change is
                // that the eighth argument is 10 instead of 2.
                if (System.currentTimeMillis() - startDate < 6000) {
                    Log.e(TAG, "startDate < 6000");
                    if (Objects.equals(vm.serverIp.getValue(), AppConfig.serverIpBj)) {
                        Log.e(TAG, "change BJ_LT");
                        udpTester.UPJ01(context.getApplicationInfo().nativeLibraryDir, AppConfig.serverIpBj, serverPort,
                                1, 15, 128000, 209715200, 10, 1, 2, 5, 4096000, 4096000, 0, 0);
                    }
                }
                Log.e(TAG, "startDate over");
                vm.realResult.insertTime(1, 1);
                finishUploadTest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        })).start();
    }

    private void finishUploadTest() {
        // Setting upFinished stops further live upload updates. The posted speed is the average
        // that parseUdpCallback last stored.
        upFinished = true;
        mainHandler.post(() -> {
            vm.upSpeed.setValue(vm.resultBean.getAvg());
            vm.upFinished.setValue(true);
        });
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        finishTest(1);
    }

    /**
     * Expects "type::readsize::interval_ms::aver_bps". The aver_bps is scaled by 1e-6, e.g. 50,000,000
     * becomes 50.0 before scaleRate. The instantaneous speed is readsize*0.008/interval_ms, e.g.
     * 1,250,000*0.008/1000 = 10.0.
     */
    private void parseHdCallback(String strValue) {
        String[] tmp = strValue.split("::");
        if (tmp.length < 3) {
            Log.e(TAG, "parseHDCBStr error: " + strValue);
            return;
        }

        Log.e(TAG, "parseHDCBStr : " + strValue);
        int type = Integer.parseInt(tmp[0]);
        long readsize = Long.parseLong(tmp[1]);
        int interval_ms = Integer.parseInt(tmp[2]);
        long aver_bps = Long.parseLong(tmp[3]);

        // When interval_ms is 0 or negative, both speeds stay 0, yet the callback still counts as
        // a sample below.
        float real_speed = 0, aver_speed;
        if (interval_ms > 0) {
            aver_speed = MessageUtil.scaleRate(aver_bps * 1e-6f);
            real_speed = new BigDecimal(readsize * 0.008f
                    / interval_ms).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
        } else {
            aver_speed = 0;
        }
        downSamples++;
        downRateSum += real_speed;
        Log.e(TAG, real_speed + "|" + aver_speed);
        // Type 0 is a live download sample and type 2 is the final result. Any other type changes
        // only the sample counters.
        switch (type) {
            case 0:// 实时
                // 实时网络等级
                if (downFinished) {
                    break;
                }
                updateDownloadNetworkLevel(aver_speed);
                mainHandler.post(() -> vm.downSpeed.setValue(aver_speed));
                vm.realResult.updataRealValue(0, readsize, interval_ms, aver_speed);
                break;
            case 1:
                if (upFinished) {
                    break;
                }
                mainHandler.post(() -> vm.downSpeed.setValue(aver_speed));
                vm.realResult.updataRealValue(1, 1, interval_ms, aver_speed);
                break;
            case 2: // 平均
                // The mean of the instantaneous speeds is only logged, for example samples of 10,
                // 20 and 30 give 60/3 = 20.00. The display and the saved max use aver_speed
                // instead.
                float downSpeed = new BigDecimal(downRateSum / downSamples)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                Log.e(TAG, "real:" + downSpeed + "|" + downRateSum + "|" + downSamples);
                mainHandler.post(() -> vm.downSpeed.setValue(aver_speed));
                vm.realResult.updataValue(0, true, interval_ms, 0, aver_bps, aver_speed);
                // finishDownloadTest reads this max to set the final download speed.
                vm.resultBean.setMax(aver_speed);
                downFinished = true;
                break;
        }
    }

    public void start() {
        long startTime = TimeUtil.getCurrentTime();
        // Each run gets a new result bean and a new detailed result, both stamped with the same
        // startTime and operator details.
        vm.resultBean = new TestResultBean();
        vm.resultBean.setTime(startTime);
        vm.resultBean.setOperator(NetUtil.getOperatorName(vm.context, vm.operatorCode));
        vm.resultBean.setOperatorType(PermissionChecker.getInstance().getOperatorType(vm.context));
        vm.resultBean.setNetType(vm.netType.getValue());
        vm.resultBean.setNetworkType(vm.networkType);
        vm.resultBean.setLat((float) vm.latitude);
        vm.resultBean.setLon((float) vm.longitude);

        vm.realResult = new RealResultModel(vm.context);
        vm.realResult.setTime(startTime);
        vm.realResult.setTestoperator(NetUtil.getOperatorName(vm.context, vm.operatorCode));
        vm.realResult.setOperatorType(PermissionChecker.getInstance().getOperatorType(vm.context));
        vm.realResult.setTestnetworktype(vm.netType.getValue());
        vm.realResult.setTestState(1);
        vm.realResult.setNetworkCorrectType(vm.networkType);
        // This static flag and vm.testing stay set until finishTest clears them.
        ParamsService.isTesting = true;
        this.vm.stopRequested = false;
        this.vm.testing = true;
        this.vm.testFinished.setValue(false);

        resetDisplay();
        // The traffic monitor starts only while a real-traffic check is pending and usage access
        // is already granted. While pendingRealCheck stays true, both network-level methods return
        // without changing anything.
        if (vm.pendingRealCheck) {
            if (checkPermissions()) {
                (new Thread(new DataMonitorTask())).start(); // 启动数据监控线程
            }
        }
        // The ping thread drives all the following stages, so start returns right away.
        runPingTest();
    }

    /**
     * Type 1 saves the record and may post it, unless a stop was requested. Type 0 only clears the
     * flags and signals that the test has finished.
     */
    private void finishTest(int type) {
        ParamsService.isTesting = false;
        this.vm.testing = false;
        try {
            // The resultBean network type, which DataMonitorTask may have updated, is copied into
            // the detailed result. The JSON is written to a file, and the record is first inserted
            // with isUpload 0.
            if (type == 1) {
                if (!vm.stopRequested) {
                    vm.realResult.setNetworkType(vm.resultBean.getNetworkType());
                    vm.realResult.setEndTime(TimeUtil.getCurrentTime());
                    String json = vm.realResult.model2Json();
                    FileUtil.writeFile("/sdcard/json.json", json);
                    vm.resultBean.setIsUpload(0);
                    vm.resultBean.setJsonStr(json);
                    LogDBHelper.getInstance(vm.context).insert(vm.resultBean);
                    // With an empty city code, the record is marked as uploaded (1) without
                    // posting anything.
                    if (PhoneModel.getInstance().getCityCode().length() <= 0) {
                        vm.resultBean.setIsUpload(1);
                        LogDBHelper.getInstance(vm.context).update(vm.resultBean);
                    } else {
                        (new Thread(() -> {
                            // The post runs on its own thread; finishTest continues and signals
                            // the end without waiting for it.
                            String httpStr = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/test", json);
                            Log.e(TAG, "normal http:" + httpStr);
                            // Only a non-null response deletes the four cached files and marks the
                            // record as uploaded. A null response leaves isUpload at 0.
                            if (httpStr != null) {
                                FileUtil.deleteFile(AppInitializer.getCacheFilePath());
                                FileUtil.deleteFile(AppInitializer.getTempFilePath());
                                FileUtil.deleteFile(AppInitializer.getRecordFilePath());
                                FileUtil.deleteFile(AppInitializer.getDetailFilePath());
                                vm.resultBean.setIsUpload(1);
                                LogDBHelper.getInstance(vm.context).update(vm.resultBean);
                                int percentage = parseServerResponse(httpStr);
                                // parseServerResponse returns 0 for a non-zero answer or an
                                // unparseable body, so no percentage is posted in those cases.
                                if (percentage > 0) {
                                    mainHandler.post(() -> vm.uploadPercentage.setValue(percentage));
                                }
                            } else {
                                Log.e(TAG, "httpStr null");
                            }
                        })).start();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cleared after the save check, so a stop affects only the run that requested it.
        this.vm.stopRequested = false;

        Log.e(TAG, "testFinish");
        mainHandler.post(() -> {
            vm.testFinished.setValue(true);
        });
    }

    /**
     * 解析UDP上传结果
     */
    private void parseUdpCallback(String strValue) {
        // Expects "type::real_bps::aver_bps", for example "1::25000000::20000000".
        String[] tmp = strValue.split("::");
        if (tmp.length < 3) {
            Log.e(TAG, "parseUdpCBStr error: " + strValue);
            return;
        }

        Log.e(TAG, "parseUdpCBStr strValue: " + strValue);
        int type = Integer.parseInt(tmp[0]);
        long real_bps = Long.parseLong(tmp[1]);
        long aver_bps = Long.parseLong(tmp[2]);

        float real_speed, aver_speed;
        // Both rates are divided by 1,000,000, so 25,000,000 becomes 25.0 before scaleRate. When
        // aver_bps is 0, even a non-zero real_bps is shown as 0.
        if (aver_bps > 0) {
            real_speed = MessageUtil.scaleRate(real_bps / 1000.0f / 1000);
            aver_speed = MessageUtil.scaleRate(aver_bps / 1000.0f / 1000);
        } else {
            real_speed = 0;
            aver_speed = 0;
        }
        upSamples++;
        upRateSum += real_speed;
        Log.e(TAG, real_speed + "|" + aver_speed);
        // Type 1 is a live upload sample and type 3 is the final result. Other types only count as
        // samples.
        switch (type) {
            case 1: // 实时
                if (upFinished) {
                    break;
                }
                // 实时网络等级
                updateUploadNetworkLevel(real_speed);
                mainHandler.post(() -> vm.upSpeed.setValue(real_speed));
                int interval_ms = 1000;
                // The bit rate divided by 8 is recorded as a byte count over a fixed 1000 ms
                // interval, for example 8,000,000 becomes 1,000,000.
                vm.realResult.updataRealValue(1, real_bps / 8, interval_ms, real_speed);
                // The average is stored on every live callback, so finishUploadTest still has a
                // value even if no type-3 callback arrives.
                vm.resultBean.setAvg(aver_speed);
                break;
            case 3: // 平均
                // The mean of the live samples is only logged; the saved average is aver_speed.
                float upSpeed = new BigDecimal(upRateSum / upSamples)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                Log.e(TAG, "real:" + upSpeed + "|" + upRateSum + "|" + upSamples);
                mainHandler.post(() -> vm.upSpeed.setValue(real_speed));
                vm.realResult.updataValue(1, true, 0, (int) real_bps, aver_speed, aver_speed);
                vm.resultBean.setAvg(aver_speed);
                upFinished = true;
                break;
        }
    }

    /**
     * 实时网络等级（上传）
     */
    private void updateUploadNetworkLevel(float speed) {
        // While a real-traffic check is pending, the network level is left for DataMonitorTask to
        // settle.
        if (vm.pendingRealCheck) {
            return;
        }
        int netlevel = 0;
        Log.e(TAG, "rate: " + speed + ", network: " + vm.networkType);
        // Each branch needs the current type at or below a bound that is lower than the level it
        // sets, so a change always raises the level. For example, type 1 at 5.0 becomes 3, and a
        // later 50.0 makes it 5. At level 5, no branch matches.
        if (speed > 40 && vm.networkType <= 3) {
            netlevel = 5;
        } else if (speed > 4 && vm.networkType <= 2) {
            netlevel = 3;
        } else if (speed > 0.15 && vm.networkType <= 1) {
            netlevel = 2;
        }
        if (netlevel != 0) {
            vm.networkType = netlevel;
            if (vm.realResult != null) {
                Log.e(TAG, "update network: " + netlevel);
                vm.realResult.setNetworkCorrectType(netlevel);
            }
        }
    }

    /**
     * Expects {"answer":0,"data":{"percentage":N}}. Any other answer, a missing field or an
     * unparseable body returns 0, and the two catches only log the error.
     */
    private int parseServerResponse(String httpStr) {
        int percentage = 0;
        try {
            JSONObject jObj = new JSONObject(httpStr);
            int answerCode = jObj.getInt("answer");
            if (answerCode == 0) {
                percentage = jObj.getJSONObject("data").getInt("percentage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percentage;
    }

    private void onPingFinished(float pingDelay, float jitter, int packetLost) {
        vm.realResult.insertTime(5, 1);
        // A delay of 0 or less, including the -1 reported on failure, ends the run without saving.
        if (pingDelay <= 0) {
            finishTest(0);
        } else {
            vm.realResult.updataValuePing(5, true, pingDelay, jitter, packetLost);
            vm.realResult.setPingResult(1);
            // Passes the values through the string format so that updatePing stores them in
            // vm.resultBean.
            updatePing(String.format("%s::%s::%s", pingDelay, jitter, packetLost));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The download stage starts on the ping worker thread, one second after the ping
            // results are stored.
            startHdDownload();
        }
    }

    /**
     * 实时网络等级（下载）
     */
    private void updateDownloadNetworkLevel(float speed) {
        if (vm.pendingRealCheck) {
            return;
        }
        int netlevel = 0;
        Log.e(TAG, "rate: " + speed + ", network: " + vm.networkType);
        // The rule is the same as for upload, with download thresholds of 150, 10 and 0.15.
        if (speed > 150 && vm.networkType <= 3) {
            netlevel = 5;
        } else if (speed > 10 && vm.networkType <= 2) {
            netlevel = 3;
        } else if (speed > 0.15 && vm.networkType <= 1) {
            netlevel = 2;
        }
        if (netlevel != 0) {
            vm.networkType = netlevel;
            if (vm.realResult != null) {
                Log.e(TAG, "update network: " + netlevel);
                vm.realResult.setNetworkCorrectType(netlevel);
            }
        }
    }

    /**
     * The mobile byte counter is obtained lazily, and the task returns if it cannot be obtained.
     * The counter read at start is the baseline.
     */
    class DataMonitorTask implements Runnable {// 测试期间检查是否产生了真实流量
        @Override
        public void run() {
            try {
                if (trafficMonitor == null) {
                    trafficMonitor = PermissionChecker.getInstance().getTrafficCounter(vm.context);
                    if (trafficMonitor == null) {
                        return;
                    }
                }

                long curTraff = trafficMonitor.getMobileBytes(vm.context);
                // The loop polls once a second while vm.testing is set, but only compares bytes
                // once networkType is 6 or more. Growth of more than 10,000,000 bytes over the
                // baseline, for example from 2,000,000 to 12,500,000, clears pendingRealCheck,
                // copies networkType into the result bean and stops the loop.
                while (vm.testing) {
                    if (vm.networkType >= 6) {
                        long checkTraff = trafficMonitor.getMobileBytes(vm.context);
                        if (checkTraff > 10000 * 1000 + curTraff) {
                            if (vm.resultBean != null) {
                                vm.pendingRealCheck = false;
                                Log.e(TAG, "DataMonitorThread: true");
                                vm.resultBean.setNetworkType(vm.networkType);
                            }
                            break;
                        }
                    }
                    Thread.sleep(1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
