/*
 * Runs a network speed test screen in which each stage is started from the previous stage's result
 * method: startTest launches the HTTP delay stage, onHttpDelayResult starts ping, onPingFinished
 * starts the download through an hd client, and finishDownload starts the upload through a udp
 * client. The stopping flag is checked at these stage boundaries, while downloadDone and
 * uploadDone decide whether per-sample results still reach the views. Results build up in a
 * TestResultBean for the local database and the share image, and in a RealResultModel that is
 * serialized to JSON for upload; a background task re-posts stored rows not yet marked as
 * uploaded. A separate video path measures throughput from the app's traffic counters. WeChat SDK
 * calls handle login and image sharing, and the SDK's responses arrive over EventBus.
 */
package com.ellelin.test.module.test.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.DPoint;
import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.base.presenter.FragmentPresenter;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.base.view.BaseFragment;
import com.ellelin.test.module.a.a.WXResponse;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.RealResultModel;
import com.ellelin.test.server.hd;
import com.ellelin.test.server.udp;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.util.AppUidHelper;
import com.ellelin.test.util.BitmapUtil;
import com.ellelin.test.util.FileUtil;
import com.ellelin.test.util.HttpUtil;
import com.ellelin.test.util.JsonUtil;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.util.NumberFormatter;
import com.ellelin.test.util.PrefsUtil;
import com.ellelin.test.util.TimeUtil;
import com.ellelin.test.util.TrafficCounter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.telephony.NetUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Test fragment — core speed-test UI with download/upload measurement,
 * ping/latency test, network monitoring, and share/login features.
 */
public class TestFragment extends BaseFragment {

    WebView mTestWebView;
    EchartView lineChart;
    TestView mTestView;
    VideoView mVideoView;
    View mWebView;
    ImageView mNetworkTypeIV;
    ImageView mLocationIV;
    TextView tvNetworkType;
    TextView tvNetworkValue;
    TextView tvOperator;
    TextView tvPingDelay;
    TextView tvPingJitter;
    TextView tvPingLoss;
    TextView tvArfcn;
    TextView tvPci;
    TextView mServerAddress;
    TextView mAddress;
    TextView mServerUpAddress;
    Button btnStartTest;
    LinearLayout rlDownView;
    LinearLayout llDownView;
    TextView mTvDownValue;
    TextView mTvUpValue;
    RealCurveView mRealCurveView;
    /**
     * Created only on API 23 and later, both here in onCreateView and again in startTrafficTimer;
     * on older devices it stays null.
     */
    private NetworkStatsManager networkStatsManager;
    /**
     * Counts this app's bytes per network type through networkStatsManager for the app UID. Both
     * the traffic timer and DataMonitorTask read it, and on devices below API 23 it is never
     * created.
     */
    private TrafficCounter trafficCounter;
    /**
     * Created lazily by startTrafficTimer and cancelled and cleared by finishVideoTest, so a null
     * timer tells finishVideoTest that the video measurement has already ended.
     */
    private Timer timer;
    private String videoUrl;
    private IWXAPI wxApi;
    /**
     * The upload engine, rebuilt by startUpload for every test. It is given the handler, so
     * results from the native library come back as handler messages.
     */
    udp udpClient;
    /**
     * The download engine, rebuilt by startDownload for every test. hdHandle is the value passed
     * with it to A04 and A06, and stopTest only calls A04 when that handle is nonzero.
     */
    hd hdClient;
    RealResultModel resultModel;
    TelephonyManager telephonyManager;
    long hdHandle;
    DPoint location = new DPoint();
    /**
     * All UI updates from the worker threads and the native clients go through this handler by way
     * of sendMessage. HotInfo also receives it in onCreateView.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new TestFragmentHandler(this);
    Runnable relocateTask = new RelocateTask(this);
    /**
     * True from startTest until finishTest. DataMonitorTask polls it to decide when to exit.
     */
    boolean isTesting = false;
    /**
     * Set by stopTest and cleared by startTest and finishTest. The stage methods read it to end
     * the chain at the next boundary instead of starting the next stage.
     */
    boolean stopping = false;
    /**
     * HTTP delay in milliseconds. It is forced to 0 when httpStatus is 2.
     */
    long httpDelay = 0;
    private long startTime = 0;
    int httpStatus = 0;
    private long startTraffic = 0;
    /**
     * Bytes transferred since startTraffic, measured during video playback. finishVideoTest turns
     * it into the video speed.
     */
    private long trafficDelta = 0;
    TestResultBean result = null;
    /**
     * Both flags start true, so before any transfer runs stopTest sees nothing in progress. The
     * finish callbacks and the terminal statuses of the parsers set them back to true.
     */
    boolean downloadDone = true;
    boolean uploadDone = true;
    private long lastTraffic = 0;
    private long lastTime = 0;
    private int retryCount = 0;
    int networkType = 0;
    /**
     * Network class inferred from the measured rates. It only moves upward through the values 2, 3
     * and 5 in updateDownloadLevel and updateUploadLevel.
     */
    int networkLevel = 0;
    /**
     * Reset to false by onStartClick, and also cleared by DataMonitorTask. The usage-stats monitor
     * only starts when it is true at test start, and while it is true the rate-based level updates
     * are skipped.
     */
    boolean wifiConfirmed = false;
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Replaced by the Beijing server address when useBeijingServer matches, and reset to the
     * default by setServerByLocation.
     */
    String serverIp = AppConfig.serverIp;
    private String serverCity = "贵州";
    private boolean serverReady = true;
    private boolean cdnRequested = false;
    private boolean videoPlaying = false;
    /**
     * SIM slot index passed to NetUtil when looking up the operator name. It starts at -1.
     */
    int simSlot = -1;
    PrefsUtil preferences = null;

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checkPermissions();
        View layout = inflater.inflate(R.layout.auto_main, null);
        // This UID comes from the package name and is used for per-app traffic counting; it is not
        // the caller UID read from android.os.Process.
        int uid = AppUidHelper.getUid(getContext(), "com.ellelin.test");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkStatsManager = (NetworkStatsManager) getContext().getSystemService(Context.NETWORK_STATS_SERVICE);
            this.trafficCounter = new TrafficCounter(this.networkStatsManager, uid);
        }
        preferences = PrefsUtil.getInstance(getContext());
        ButterKnife.bind(this, layout);
        AppInitializer.init(getContext());
        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        HotInfo.getInstance().setmTestHandle(handler);
        MessageUtil.report(25, PermissionChecker.getInstance().getActiveNetworkClass(getContext()));
        MessageUtil.report(29, null);
        btnStartTest.setOnClickListener(new StartClickListener(this));
        mAddress.setOnClickListener(new AddressClickListener(this));
        mLocationIV.setOnClickListener(new LocationClickListener(this));
        startLocating();
        try {
            PhoneModel.getInstance().setParamLteAry(JsonUtil.parseArray(AppInitializer.getLteParams()));
            PhoneModel.getInstance().setParamNr5gAry(JsonUtil.parseArray(AppInitializer.getNr5gParams()));
            PhoneModel.getInstance().setParamLteNeighborAry(JsonUtil.parseArray(AppInitializer.getLteNeighborParams()));
            PhoneModel.getInstance().setParamNr5gNeighborAry(JsonUtil.parseArray(AppInitializer.getNr5gNeighborParams()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Waits 5 seconds in the background and then re-posts any stored results whose upload
        // failed.
        new Thread(new UploadRetryTask()).start();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // WeChat
        this.wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfig.appId, true);
        this.wxApi.registerApp(AppConfig.appId);

        lineChart.setWebViewClient(new TestWebViewClient(this));

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WXResponse result) {
        Log.i("wxtest", "收到eventbus请求 type:" + result.getType());
        if (result.getType() == 1) {
            requestAccessToken(result.getCode());
        } else if (result.getType() == 2) {
            int errCode = result.getErrCode();
            if (errCode == 0){
                Log.i("wxtest","微信分享成功.....");
            }else if (errCode == -2){
                Log.i("wxtest","微信分享取消.....");
            }else if(errCode == -4){
                Log.i("wxtest","微信分享被拒绝.....");
            }
        } else if (result.getType() == 3) {
            int errCode = result.getErrCode();
            if(errCode == 0){
                Log.i("wxtest","微信支付成功.....");
            }
        }
    }


    void relocate() {
    PermissionChecker.getInstance().startLocationService(getContext());
    }


    private void startHttpDelay() {
    new Thread(new HttpDelayTask(this)).start();
    }


    void onStartClick() {
    // Clearing this flag means only a confirmation in the Wi-Fi dialog can set it again. Any
    // network label containing "Wi-Fi" asks for confirmation before the test starts.
    this.wifiConfirmed = false;
    CharSequence netType = tvNetworkType.getText();
    if (netType.toString().contains("Wi-Fi")) {
        showWifiDialog();
    } else {
        startTest();
    }
    }


    private void startUpload() {
    // A stop requested during the download skips the upload entirely, and finishUpload still posts
    // the completion message.
    if (this.stopping) {
        finishUpload();
        return;
    }
    // Any earlier client is uninitialized before a new one is made, so only one udp instance is
    // ever live. The server address is recorded in PhoneModel before the worker thread starts.
    if (this.udpClient != null) {
        this.udpClient.uninit();
        this.udpClient = null;
    }
    this.udpClient = new udp(this.handler);
    this.udpClient.init("libSSUPXX.so");
    mTestView.setCreditValue(0);
    resultModel.setUpStarttime(TimeUtil.getCurrentTime());
    resultModel.insertTime(1, 0);
    PhoneModel.getInstance().setServerUpIP(serverIp);
    new Thread(new UploadTask(this)).start();
    }


    private void startPing() {
    // Message 3 is posted to the handler before PingTask starts; onPingFinished receives the
    // outcome.
    sendMessage(3, null);
    new Thread(new PingTask(this)).start();
    }


    void sendWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds serves as the state value for this auth request.
        req.state = String.valueOf(System.currentTimeMillis());
        this.wxApi.sendReq(req);
    }


    void stopTest() {
        // stopTest stops whichever transfer is still active. While the download runs (downloadDone
        // false) it calls A04 on the hd handle; once the download is done and the upload is not,
        // it calls UPJ02 on the udp client. In every case the stopping flag lets the stage chain
        // end at its next check.
        android.util.Log.d(this.TAG, "stopTest");
        this.stopping = true;
        this.btnStartTest.setText("停止中……");
        if (this.downloadDone) {
            if (!this.uploadDone && this.udpClient != null) {
                udpClient.UPJ02();
            }
        } else if (this.hdClient != null && this.hdHandle != 0) {
            this.hdClient.A04(this.hdHandle, 1);
        }
    }


    void finishUpload() {
    // The one-second sleep runs on the calling thread and holds the finish message back by that
    // long. Message 8 carries 1 here, while the stop and failure paths send it with null.
    mRealCurveView.endUpload();
    uploadDone = true;
    mTestView.reset();
    try {
        Thread.sleep(1000);
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
    sendMessage(8, 1);
    }


    void onVideoFail() {
    android.util.Log.d(this.TAG, "videoFail");
    sendMessage(8, null);
    }


    void finishVideoTest() {
    // A null timer means the measurement has already finished, so a second call returns early and
    // does not record a second result.
    if (this.timer == null) {
        return;
    }
    mVideoView.pause();
    mVideoView.suspend();
    this.timer.cancel();
    this.timer = null;
    // Example: lastTime - startTime = 10000 ms gives a duration of 10 s; with trafficDelta =
    // 12,500,000 bytes that is 8 × 12,500,000 × 1e-6 = 100 Mbit, divided by 10 s, or 10 Mbit/s.
    // The elapsed time must be positive, otherwise the division has no finite result.
    float duration = ((float) (this.lastTime - startTime)) / 1000f;
    float videoSpeed = 8L * this.trafficDelta * 1e-6f / duration;
    resultModel.updataValue(3, true, (int) (this.lastTime - this.startTime), (int) this.trafficDelta, 0, 0);
    result.setVideo(videoSpeed);
    tvPingJitter.setText(NumberFormatter.format(videoSpeed));
    finishTest(0);
    }


    void onHttpDelayResult() {
    // httpStatus 2 records a failed HTTP delay, and the delay is zeroed so that 0 is stored in the
    // result. Otherwise the measured milliseconds are stored. The label shows seconds, so 250 ms
    // is displayed as 0.25.
    if (this.httpStatus == 2) {
        resultModel.updataValue(2, false, 0, 0, 0, 0);
        this.httpDelay = 0;
    } else {
        resultModel.updataValue(2, true, (int) this.httpDelay, 0, 0, 0);
    }
    float httpDelaySec = ((float) this.httpDelay) * 1e-3f;
    tvPingDelay.setText(NumberFormatter.format(httpDelaySec));
    result.setHttpDelay((int) this.httpDelay);
    if (stopping) {
        sendMessage(8, null);
    } else {
        startPing();
    }
    }


    void updatePing(String res) {
    // Expects "delay::jitter::loss", for example "35.2::4.1::0". The loss field must parse as an
    // integer, otherwise parseInt throws. With fewer than three fields the method logs and changes
    // nothing.
    android.util.Log.e(this.TAG, "ping delay: " + res);
    String[] tokens = res.split("::");
    if (tokens.length < 3) {
        android.util.Log.e(this.TAG, "updatePing error: " + res);
        return;
    }
    this.tvPingDelay.setText(tokens[0]);
    this.tvPingJitter.setText(tokens[1]);
    this.tvPingLoss.setText(tokens[2]);
    float pingValSec = Float.parseFloat(tokens[0]);
    float jitterVal = Float.parseFloat(tokens[1]);
    int lossVal = Integer.parseInt(tokens[2]);
    result.setPingDelay(pingValSec);
    result.setPingJitter(jitterVal);
    result.setPingLoss(lossVal);
    // A zero delay is treated as no connectivity and shown to the user, while the values are still
    // stored.
    if (pingValSec == 0) {
        Toast.makeText(this.mContext, "请确认网络是否可用，谢谢！", Toast.LENGTH_SHORT).show();
    }
    }


    void updateNetType(String netType) {
    // The null checks let this run before any test has created the result objects; in that case
    // the type is only shown by showNetworkType elsewhere.
    if (result != null) {
        result.setNetType(netType);
        result.setNetworkType(networkType);
    }
    if (resultModel != null) {
        resultModel.setTestnetworktype(netType);
    }
    }


    void startTest() {
    // Each test builds a fresh TestResultBean and RealResultModel, so values from an earlier run
    // never carry over. The server is chosen again through useBeijingServer before anything is
    // recorded.
    PermissionChecker.getInstance().startLocationService(getContext());
    useBeijingServer();
    result = new TestResultBean();
    resultModel = new RealResultModel(getContext());
    long currentTime = TimeUtil.getCurrentTime();
    MessageUtil.report(29, this.simSlot);
    result.setTime(currentTime);
    result.setOperator(NetUtil.getOperatorName(getContext(), this.simSlot));
    result.setOperatorType(PermissionChecker.getInstance().getOperatorType(getContext()));
    result.setNetType(tvNetworkType.getText().toString());
    result.setNetworkType(networkType);
    result.setLat((float) latitude);
    result.setLon((float) longitude);
    resultModel.setTime(currentTime);
    resultModel.setTestoperator(NetUtil.getOperatorName(getContext(), this.simSlot));
    resultModel.setOperatorType(PermissionChecker.getInstance().getOperatorType(getContext()));
    resultModel.setTestnetworktype(tvNetworkType.getText().toString());
    resultModel.setTestState(1);
    MessageUtil.setState(3, 1);
    this.stopping = false;
    this.isTesting = true;
    this.btnStartTest.setText("停止测试");
    // The button is hidden for the whole test and finishTest shows it again, although its text is
    // set to the stop label here.
    this.btnStartTest.setVisibility(View.INVISIBLE);
    resetDisplay();
    // The mobile-data monitor needs both a confirmed Wi-Fi test and usage-stats access. If that
    // access is missing, checkUsageStatsPermission may open the settings screen.
    if (this.wifiConfirmed && checkUsageStatsPermission()) {
        new Thread(new DataMonitorTask()).start();
    }
    startHttpDelay();
    }


    void finishDownload() {
    // Mirrors finishUpload, but decides whether the chain goes on: a stop sends message 8 and
    // skips the upload, otherwise the upload starts after a one-second pause.
    mRealCurveView.endDownload();
    downloadDone = true;
    mTestView.reset();
    try {
        Thread.sleep(1000);
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
    if (stopping) {
        sendMessage(8, null);
    } else {
        startUpload();
    }
    }


    void requestCdnIp() {
    // Runs only once per fragment instance, because the flag stays set in this class once set. The
    // CDN address from A06 is stored in PhoneModel before CdnTask runs with it.
    if (this.cdnRequested) {
        return;
    }
    this.cdnRequested = true;
    String cdnIp = this.hdClient.A06(hdHandle);
    PhoneModel.getInstance().setCDNip(cdnIp);
    new Thread(new CdnTask(this, cdnIp)).start();
    }


    private boolean checkPermissions() {
    // Only READ_PHONE_STATE is checked, and if it is missing all four permissions are requested
    // with request code 37. The method returns false on both paths, so the grant outcome arrives
    // only through the activity's permission callback.
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
        String[] permArr = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(getActivity(), permArr, 37);
        return false;
    }
    return false;
    }


    private boolean checkUsageStatsPermission() {
    AppOpsManager appOpsMgr = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
    int uid = android.os.Process.myUid();
    String pkgName = getContext().getPackageName();
    // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted.
    int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkgName);
    if (mode == AppOpsManager.MODE_ALLOWED) {
        return true;
    }
    // The preference flag makes the settings screen open at most once: requestUsageAccess sets it
    // before launching.
    if (!(Boolean) this.preferences.get("is_wifipermission", false)) {
        requestUsageAccess();
    }
    return false;
    }


    private void resetDisplay() {
    this.mTvDownValue.setText("-");
    this.mTvUpValue.setText("-");
    this.tvPingDelay.setText("-");
    this.tvPingJitter.setText("-");
    // Restores every result label to "-" and empties the chart before a new run. The network and
    // cell labels are left as they are.
    this.lineChart.clearData();
    }


    private void requestUsageAccess() {
    preferences.put("is_wifipermission", true);
    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
    startActivity(intent);
    }


    void showTestView() {
    // showTestView, showVideoView and showWebView each leave exactly one of the three content
    // views visible.
    mTestView.setVisibility(View.VISIBLE);
    mVideoView.setVisibility(View.GONE);
    mWebView.setVisibility(View.GONE);
    }

    private void showWifiDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setIcon(R.mipmap.logo);
    builder.setTitle("提示");
    builder.setMessage("当前手机处于WiFi网络，是否继续测试？");
    builder.setPositiveButton("确定", new WifiPositiveListener(this));
    builder.setNegativeButton("取消", new WifiNegativeListener(this));
    builder.setCancelable(true);
    AlertDialog popDlg = builder.create();
    // WifiShowListener receives the dialog itself, presumably to style its buttons once they exist
    // after show.
    popDlg.setOnShowListener(new WifiShowListener(this, popDlg));
    popDlg.show();
    }


    void showVideoView() {
    mTestView.setVisibility(View.GONE);
    mVideoView.setVisibility(View.VISIBLE);
    mWebView.setVisibility(View.GONE);
    }


    void showWebView() {
    mTestView.setVisibility(View.GONE);
    mVideoView.setVisibility(View.GONE);
    mWebView.setVisibility(View.VISIBLE);
    }


    private void startDownload() {
    // Any earlier hd client is uninitialized before the next test creates a new one. Message 0 and
    // the curve's download start happen before the worker thread, so the UI is ready for the first
    // sample.
    if (this.hdClient != null) {
        this.hdClient.uninit();
        this.hdClient = null;
    }
    this.hdClient = new hd(this.handler);
    this.hdClient.init("libSSHDSXX.so");
    sendMessage(0, null);
    mRealCurveView.beginDownload();
    resultModel.setDownStartTime(TimeUtil.getCurrentTime());
    resultModel.insertTime(0, 0);
    mTestView.setCreditValue(0);
    new Thread(new DownloadTask(this)).start();
    }


    void parseDownloadResult(String res) {
    // Expects "status::bytes::durationMs::avgBps". Both rates stay 0 when the duration is 0.
    // Example: 6,500,000 bytes in 1000 ms gives 6,500,000 × 0.008 / 1000 = 52.00 Mbit/s as the
    // rounded realtime rate, and avgBps 52,000,000 × 1e-6 = 52 is passed through scaleRate.
    String[] tokens = res.split("::");
    if (tokens.length < 4) {
        android.util.Log.e(this.TAG, "parseHDCBStr error: " + res);
        return;
    }
    int status = Integer.parseInt(tokens[0]);
    long bytesRec = Long.parseLong(tokens[1]);
    int durationMs = Integer.parseInt(tokens[2]);
    long avgBps = Long.parseLong(tokens[3]);
    float rate = 0;
    float realtimeRate = 0;
    if (durationMs > 0) {
        float avgMbps = avgBps * 1e-6f;
        rate = MessageUtil.scaleRate(avgMbps);
        realtimeRate = new BigDecimal(bytesRec * 0.008f / durationMs)
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    // Status 0 is a download sample and is ignored once downloadDone is set. Status 1 is routed to
    // the upload slot only while the upload runs. Status 2 is the final download result and sets
    // downloadDone. Any other status is ignored.
    switch (status) {
        case 0:
            if (!this.downloadDone) {
                MessageUtil.postMessage(4, Float.valueOf(realtimeRate), this.handler);
                resultModel.updataRealValue(0, bytesRec, durationMs, rate);
                mRealCurveView.addDownloadValue(rate);
                lineChart.addData(true, (int) rate);
                // setMax receives each accepted sample's rate, so the stored maximum depends on
                // how TestResultBean handles repeated calls.
                result.setMax(rate);
                mTvDownValue.setText(NumberFormatter.format(rate));
                updateDownloadLevel(rate);
            }
            break;
        case 1:
            if (!this.uploadDone) {
                MessageUtil.postMessage(5, Float.valueOf(rate), this.handler);
                resultModel.updataRealValue(1, 1, durationMs, rate);
            }
            break;
        case 2:
            MessageUtil.postMessage(4, Float.valueOf(realtimeRate), this.handler);
            resultModel.updataValue(0, true, durationMs, 0, avgBps, rate);
            mTvDownValue.setText(NumberFormatter.format(rate));
            downloadDone = true;
            break;
    }
    }


    void parseLocation(String info) {
    // Expects "longitude::latitude::address" with at least three fields, longitude first. The
    // point is built as latitude, longitude.
    String[] fields = info.split("::");
    if (fields.length <= 2) {
        android.util.Log.e(this.TAG, "parseFtpCBStr error: " + info);
        return;
    }
    this.longitude = Double.parseDouble(fields[0]);
    this.latitude = Double.parseDouble(fields[1]);
    DPoint point = new DPoint(this.latitude, this.longitude);
    setServerByLocation(point);
    String address = fields[2];
    mAddress.setText(address);
    // The server city label comes from setServerByLocation, which can switch to Beijing.
    mServerUpAddress.setText(this.serverCity);
    }


    void parseUploadResult(String res) {
    // Expects "status::liveBps::avgBps". Both rates stay 0 unless avgBps is positive, even when
    // liveBps is not. Example: liveBps 20,000,000 gives 20 before scaleRate, and liveBps / 8 =
    // 2,500,000 bytes is stored as the amount for a 1000 ms sample.
    String[] tokens = res.split("::");
    if (tokens.length < 3) {
        android.util.Log.e(this.TAG, "parseUdpCBStr error: " + res);
        return;
    }
    int status = Integer.parseInt(tokens[0]);
    long liveBps = Long.parseLong(tokens[1]);
    long avgBps = Long.parseLong(tokens[2]);
    float liveRate = 0;
    float avgRate = 0;
    if (avgBps > 0) {
        liveRate = MessageUtil.scaleRate(liveBps / 1e3f / 1e3f);
        avgRate = MessageUtil.scaleRate(avgBps / 1e3f / 1e3f);
    }
    // Status 1 is a live sample and is ignored after uploadDone. Status 3 is the final upload
    // result and sets uploadDone. Status 2 and any other value change nothing.
    switch (status) {
        case 1:
            if (!this.uploadDone) {
                MessageUtil.postMessage(5, Float.valueOf(liveRate), this.handler);
                resultModel.updataRealValue(1, liveBps / 8, 1000, liveRate);
                mRealCurveView.addUploadValue(liveRate);
                lineChart.addData(false, (int) liveRate);
                result.setAvg(avgRate);
                mTvUpValue.setText(NumberFormatter.format(avgRate));
                updateUploadLevel(liveRate);
            }
            break;
        case 2:
            break;
        case 3:
            MessageUtil.postMessage(5, Float.valueOf(liveRate), this.handler);
            resultModel.updataValue(1, true, 0, (int) liveBps, liveRate, liveRate);
            result.setAvg(avgRate);
            mTvUpValue.setText(NumberFormatter.format(avgRate));
            uploadDone = true;
            break;
        default:
            break;
    }
    }


    void parseVideoUrl(String res) {
    try {
        // Drops a fixed 13-character prefix and a 2-character suffix to leave a JSON object. The
        // address is the first vi entry's first ui url, then its fn, then "?vkey=" and its fvkey.
        // Any parse or index failure ends in onVideoFail.
        String jsonStr = res.substring(13, res.length() - 2);
        android.util.Log.e("MAIN", jsonStr);
        JSONObject json = JsonUtil.parseObject(jsonStr);
        String baseUrl = json.getJSONObject("vl").getJSONArray("vi").getJSONObject(0).getJSONObject("ul").getJSONArray("ui").getJSONObject(0).getString("url");
        android.util.Log.e("MAIN", "url: " + baseUrl);
        String fileName = json.getJSONObject("vl").getJSONArray("vi").getJSONObject(0).getString("fn");
        String fullUrl = baseUrl + fileName + "?" + "vkey=" + json.getJSONObject("vl").getJSONArray("vi").getJSONObject(0).getString("fvkey");
        this.videoUrl = fullUrl;
        android.util.Log.e("MAIN", "url: " + this.videoUrl);
        sendMessage(9, this.videoUrl);
    } catch (Exception e) {
        e.printStackTrace();
        onVideoFail();
    }
    }


    void playVideo(String urlPath) {
    // The traffic baseline is taken right after start, so bytes fetched before playback count
    // toward the video speed only if they arrive after that point.
    mVideoView.setVideoPath(urlPath);
    mVideoView.requestFocus();
    mVideoView.start();
    startTrafficTimer();
    }


    void showServerAddress(String addr) {
    mServerAddress.setText(addr);
    }


    public void uploadResultJson() {
        // Builds a RealResultModel that has not been filled by a test and refreshes the parameter
        // arrays in PhoneModel before serializing. The JSON is written to a file and then sent on
        // a worker thread.
        RealResultModel model = new RealResultModel(getContext());
        PhoneModel.getInstance().setParamLteAry(JsonUtil.parseArray(AppInitializer.getLteParams()));
        PhoneModel.getInstance().setParamNr5gAry(JsonUtil.parseArray(AppInitializer.getNr5gParams()));
        PhoneModel.getInstance().setParamLteNeighborAry(JsonUtil.parseArray(AppInitializer.getLteNeighborParams()));
        PhoneModel.getInstance().setParamNr5gNeighborAry(JsonUtil.parseArray(AppInitializer.getNr5gNeighborParams()));
        String json = model.model2Json();
        FileUtil.writeFile("/sdcard/uploadjson.json", json);
        new Thread(new JsonUploadTask(this, json)).start();
    }


    void parseFtpResult(String res) {
    // Same layout as the download string, but the rate comes from bytes / ms / 1000 × 8. For
    // example, 6,500,000 bytes in 1000 ms gives 6.5 × 8 = 52 before scaleRate. Unlike
    // parseDownloadResult, the labels and the network level are not updated here.
    String[] tokens = res.split("::");
    if (tokens.length < 4) {
        android.util.Log.e(this.TAG, "parseFtpCBStr error: " + res);
        return;
    }
    android.util.Log.e(this.TAG, "parseFtpCBStr : " + res);
    int status = Integer.parseInt(tokens[0]);
    long bytesReceived = Long.parseLong(tokens[1]);
    int durationMs = Integer.parseInt(tokens[2]);
    long totalBytes = Long.parseLong(tokens[3]);
    float rate = 0;
    if (durationMs > 0) {
        float mbps = (float) bytesReceived / (float) durationMs / 1000;
        rate = MessageUtil.scaleRate(mbps * 8f);
    }
    switch (status) {
        case 0:
            if (!this.downloadDone) {
                MessageUtil.postMessage(4, Float.valueOf(rate), this.handler);
                resultModel.updataRealValue(0, 1, durationMs, rate);
                mRealCurveView.addDownloadValue(rate);
                lineChart.addData(true, (int) rate);
                result.setMax(rate);
            }
            break;
        case 1:
            if (!this.uploadDone) {
                MessageUtil.postMessage(5, Float.valueOf(rate), this.handler);
                resultModel.updataRealValue(1, 1, durationMs, rate);
            }
            break;
        case 2:
            MessageUtil.postMessage(4, Float.valueOf(rate), this.handler);
            resultModel.updataValue(0, true, durationMs, 0, totalBytes, rate);
            downloadDone = true;
            break;
    }
    }


    void logout() {
        // Clears the login flag and deletes the stored head image, then posts the logged-out
        // state. The nickname and the ids stay in preferences.
        preferences.put("is_login", false);
        FileUtil.deleteFile(AppInitializer.getHeadImagePath());
        MessageUtil.postLoginState(1, false);
    }


    /**
     * Only state 1 stores results, and only when the run was not stopped. Then the bean is saved
     * with isUpload 0 and the model JSON attached. An empty city code marks the row as uploaded so
     * UploadRetryTask skips it; otherwise ResultUploadTask sends the JSON. The UI reset below runs
     * for every state.
     */
    void finishTest(int state) {
        mRealCurveView.clear();
        MessageUtil.setState(3, 0);
        this.isTesting = false;
        if (state == 1) {
            try {
                if (!this.stopping) {
                    result.setIsUpload(0);
                    resultModel.setNetworkType(result.getNetworkType());
                    resultModel.setEndTime(TimeUtil.getCurrentTime());
                    String json = resultModel.model2Json();
                    result.setJsonStr(json);
                    FileUtil.writeFile("/sdcard/json.json", result.getJsonStr());
                    LogDBHelper.getInstance(getContext()).insert(result);
                    if (PhoneModel.getInstance().getCityCode().length() <= 0) {
                        result.setIsUpload(1);
                        LogDBHelper.getInstance(getContext()).update(result);
                    } else {
                        new Thread(new ResultUploadTask(this, json)).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.stopping = false;
        this.btnStartTest.setText("开始测试");
        this.btnStartTest.setVisibility(View.VISIBLE);
        showTestView();
    }


    void showSignalStrength(int dbm) {
    // -999999 marks an unavailable signal reading, and then the previous value stays on screen.
    if (dbm != -999999) {
        String text = String.valueOf(dbm) + "dBm";
        tvNetworkValue.setText(text);
    }
    }


    void showNetworkType(String netType) {
    tvNetworkType.setText(netType);
    }


    void onPingFinished(float pingMs, float jitter, int lossPercent) {
    // A non-positive ping ends the test through message 8 without a download. Otherwise the
    // "delay::jitter::loss" string goes to updatePing through message 22, and after a one-second
    // pause the download starts.
    resultModel.insertTime(5, 1);
    if (pingMs <= 0) {
        sendMessage(8, null);
        return;
    }
    String res = String.valueOf(pingMs) + "::" + String.valueOf(jitter) + "::" + String.valueOf(lossPercent);
    resultModel.updataValuePing(5, true, pingMs, jitter, lossPercent);
    resultModel.setPingResult(1);
    sendMessage(22, res);
    try {
        Thread.sleep(1000);
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
    startDownload();
    }


    private void updateUploadLevel(float rateMbps) {
    // Levels only rise: each branch applies only when the current level is low enough. Example: at
    // level 1 a rate of 50 jumps straight to 5, while at level 3 a rate of 5 matches no branch and
    // the level stays. Upload uses the thresholds 40 and 4 Mbit/s.
    if (this.wifiConfirmed) {
        return;
    }
    android.util.Log.e(this.TAG, "rate: " + rateMbps + ", network: " + this.networkLevel);
    boolean changed = false;
    if (rateMbps > 40 && networkLevel <= 3) {
        this.networkLevel = 5;
        changed = true;
    } else if (rateMbps > 4 && networkLevel <= 2) {
        this.networkLevel = 3;
        changed = true;
    } else if (rateMbps > 0.15 && networkLevel <= 1) {
        this.networkLevel = 2;
        changed = true;
    }
    if (changed && this.resultModel != null) {
        android.util.Log.e(this.TAG, "update network: " + this.networkLevel);
        resultModel.setNetworkCorrectType(this.networkLevel);
    }
    }

    /* Builds share image with rank percentage overlay */
    private Bitmap buildShareBitmap(int rankPercent) {
        Bitmap bitmap = null;
        try {
            // A decoding or drawing failure returns null, and showShareDialog sets that null
            // bitmap on the image view.
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share);
            String headerText;
            // If the city differs from the province, the province is put before the city; if they
            // are equal, the city appears alone. An empty city falls back to nationwide wording.
            // The rank percentage and the "% users" text follow.
            if (PhoneModel.getInstance().getCity().length() > 0) {
                if (!PhoneModel.getInstance().getCity().equals(PhoneModel.getInstance().getProvince())) {
                    headerText = "测试结果超" + PhoneModel.getInstance().getProvince();
                } else {
                    headerText = "测试结果超";
                }
                headerText += PhoneModel.getInstance().getCity();
            } else {
                headerText = "测试结果超" + "全国";
            }
            String line1 = headerText + rankPercent + "%用户";
            bitmap = BitmapUtil.drawText(getContext(), bitmap, line1, 40, -1, 400);
            String opAndType = "";
            // The operator prefix is added only when the operator name is longer than one
            // character. The numeric lines show the stored max, the ping delay truncated to an
            // int, and avg.
            if (this.result.getOperator().length() > 1) {
                opAndType = this.result.getOperator() + " - ";
            }
            opAndType += this.result.getNetType();
            bitmap = BitmapUtil.drawText(getContext(), bitmap, opAndType, 30, -1, 480);
            String maxStr = "" + this.result.getMax();
            bitmap = BitmapUtil.drawText(getContext(), bitmap, maxStr, 60, -1, 100, 630);
            String pingStr = "" + (int) this.result.getPingDelay();
            bitmap = BitmapUtil.drawText(getContext(), bitmap, pingStr, 60, -1, 470, 780);
            String avgStr = "" + this.result.getAvg();
            bitmap = BitmapUtil.drawText(getContext(), bitmap, avgStr, 60, -1, 100, 870);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    private boolean useBeijingServer() {
        // Both the city and the operator name must contain the configured strings. On a match the
        // server IP and the city label are replaced and true is returned; otherwise nothing
        // changes.
        if (PhoneModel.getInstance().getCity().contains("北京")
                && NetUtil.getOperatorName(getContext(), this.simSlot).contains("联通")) {
            this.serverIp = AppConfig.serverIpBj;
            this.serverCity = "北京";
            return true;
        }
        return false;
    }

    /**
     * Handles the login button click
     */
    public void onLoginClick() {
        // The stored login flag picks the dialog: logged-in users are offered logout, others are
        // offered login.
        boolean isLoggedIn = (Boolean) this.preferences.get("is_login", false);
        if (isLoggedIn) {
            showLogoutDialog();
        } else {
            showLoginDialog();
        }
    }


    void showCellInfo(String info) {
        try {
            // Expects "arfcn-pci", split on '-'. Null or empty input leaves both labels unchanged,
            // and any exception is only logged.
            if (info != null && !info.equals("")) {
                String[] cellParts = info.split("-");
                tvArfcn.setText(cellParts[0]);
                tvPci.setText(cellParts[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the WeChat login dialog
     */
    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("提示");
        builder.setMessage("登录账号，分享测试结果。");
        builder.setCancelable(false);
        builder.setPositiveButton("微信登录", new LoginPositiveListener(this));
        builder.setNegativeButton("取消", new LoginNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.setOnShowListener(new LoginShowListener(this, alert));
        alert.show();
    }

    /* Starts background location thread */
    public void startLocating() {
        // LocationThread gets this fragment; its results reach parseLocation by way of the
        // handler.
        new LocationThread(this).start();
    }


    /* Reads traffic every second and sends speed update */
    class TrafficTimerTask extends TimerTask {
        @Override
        public void run() {
            if (TestFragment.this.stopping) {
                sendMessage(10, null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                long currentTraffic = 0;
                try {
                    // A counter read that fails counts as 0 bytes, which makes trafficDelta
                    // negative or zero, and the speed is then reported as 0.
                    if (TestFragment.this.tvNetworkType.getText().equals("Wi-Fi")) {
                        currentTraffic = TestFragment.this.trafficCounter.getWifiBytes();
                    } else {
                        currentTraffic = TestFragment.this.trafficCounter.getMobileBytes(TestFragment.this.getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentTraffic = 0;
                }
                long currentTime = TimeUtil.getCurrentTime();
                TestFragment.this.trafficDelta = currentTraffic - TestFragment.this.startTraffic;
                long elapsedMs = currentTime - TestFragment.this.startTime;
                double elapsedSec = (double) elapsedMs / 1000.0;
                double speedMbps = 0;
                if (TestFragment.this.trafficDelta > 0) {
                    double deltaMbit = TestFragment.this.trafficDelta * 8L * 1e-6;
                    speedMbps = deltaMbit / elapsedSec;
                }
                TestFragment.this.lastTraffic = currentTraffic;
                TestFragment.this.lastTime = currentTime;
                sendMessage(7, Double.valueOf(speedMbps));
                if (TestFragment.this.lastTime - TestFragment.this.startTime > 10000) {
                    sendMessage(10, null);
                }
            }
        }
    }


    /* Creates traffic stats handle and starts the timer task */
    private void startTrafficTimer() {
        // The counter is rebuilt and the baseline is taken from the same network type the timer
        // task will read. A failure resets both baselines to 0. Both the first run and the repeat
        // are 1 s, and an existing timer is reused rather than replaced.
        try {
            int appUid = AppUidHelper.getUid(this.getContext(), "com.ellelin.test");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                networkStatsManager = (NetworkStatsManager) this.getContext().getSystemService(Context.NETWORK_STATS_SERVICE);
                this.trafficCounter = new TrafficCounter(this.networkStatsManager, appUid);
                boolean isWifi = TestFragment.this.tvNetworkType.getText().equals("Wi-Fi");
                if (isWifi) {
                    this.lastTraffic = this.trafficCounter.getWifiBytes();
                    this.startTraffic = this.trafficCounter.getWifiBytes();
                } else {
                    this.lastTraffic = this.trafficCounter.getMobileBytes(this.getContext());
                    this.startTraffic = this.lastTraffic;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.lastTraffic = 0;
            this.startTraffic = 0;
        }
        this.trafficDelta = 0L;
        this.startTime = TimeUtil.getCurrentTime();
        this.lastTime = this.startTime;
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(new TrafficTimerTask(), 1000L, 1000L);
    }

    /* Creates Message and sends to the UI handler */
    public void sendMessage(int msgType, Object msgData) {
        // sendMessage makes a fresh Message with what and obj set and queues it on the fragment
        // handler, so the handler handles it on the thread that owns its looper.
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = msgData;
        this.handler.sendMessage(msg);
    }

    /* Requests a WeChat OAuth access_token using the authorization code */
    public void requestAccessToken(String code) {
        android.util.Log.e(this.TAG, "code: " + code);

        // Builds the OAuth token exchange URL from the configured app id and secret plus the code
        // from the auth response. AccessTokenTask performs the request on a worker thread.
        String url = AppConfig.wxApiUrl + "/sns/oauth2/access_token?" +
                "appid=" + AppConfig.appId +
                "&secret=" + AppConfig.appSecret +
                "&code=" + code +
                "&grant_type=authorization_code";
        new Thread(new AccessTokenTask(this, url)).start();
    }


    /* Selects server based on location (Beijing or default Guizhou) */
    private void setServerByLocation(DPoint point) {
        // The point is not used: the choice depends only on PhoneModel's city and the operator
        // name through useBeijingServer. Without a match it restores the default server and city.
        if (!useBeijingServer()) {
            serverIp = AppConfig.serverIp;
            serverCity = "贵州";
            android.util.Log.e(TAG, "serverup ip: " + this.serverIp);
        }
    }


    /* Updates network level based on download rate */
    private void updateDownloadLevel(float rateMbps) {
        // Same ratchet as updateUploadLevel, with the download thresholds of 150 and 10 Mbit/s.
        // For example, a rate of 12 at level 1 sets level 3.
        if (this.wifiConfirmed) {
            return;
        }
        android.util.Log.e(this.TAG, "rate: " + rateMbps + ", network: " + this.networkLevel);
        boolean changed = false;
        if (rateMbps > 150 && networkLevel <= 3) {
            this.networkLevel = 5;
            changed = true;
        } else if (rateMbps > 10 && networkLevel <= 2) {
            this.networkLevel = 3;
            changed = true;
        } else if (rateMbps > 0.15 && networkLevel <= 1) {
            this.networkLevel = 2;
            changed = true;
        }
        if (changed && this.resultModel != null) {
            android.util.Log.e(this.TAG, "update network: " + this.networkLevel);
            this.resultModel.setNetworkCorrectType(this.networkLevel);
        }
    }


    /**
     * Shows the logout confirmation dialog
     */
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("提示");
        builder.setMessage("账号已登录，是否退出登录？");
        builder.setCancelable(false);
        builder.setPositiveButton("退出登录", new LogoutPositiveListener(this));
        builder.setNegativeButton("取消", new LogoutNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.setOnShowListener(new LogoutShowListener(this, alert));
        alert.show();
    }

    /* Watches mobile data usage while a test runs and corrects the recorded network type */
    class DataMonitorTask implements Runnable {
        @Override
        public void run() {
            // Polls once a second while a test runs. When the network type is 6 or higher and
            // mobile bytes have grown more than 10,000,000 past the starting count, it clears
            // wifiConfirmed, stores networkLevel as the result's network type and stops.
            try {
                long startMobile = TestFragment.this.trafficCounter.getMobileBytes(TestFragment.this.getContext());
                while (TestFragment.this.isTesting) {
                    boolean trafficSurged = (TestFragment.this.networkType >= 6)
                            && TestFragment.this.trafficCounter.getMobileBytes(TestFragment.this.getContext()) > startMobile + 10000000;
                    if (trafficSurged) {
                        if (TestFragment.this.result != null) {
                            TestFragment.this.wifiConfirmed = false;
                            android.util.Log.e(TestFragment.this.TAG, "DataMonitorThread: true");
                            TestFragment.this.result.setNetworkType(TestFragment.this.networkLevel);
                        }
                        return;
                    }
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /* Fetches user info from WeChat API after successful login */
    public void fetchWxUserInfo(String token, String openId) {
        // The request and the avatar download run in this method's thread. A null response leaves
        // the login state unchanged. If any JSON field is missing, the JSONException stops the
        // method before is_login is set, although the image may already have been saved.
        String url = AppConfig.wxApiUrl + "/sns/userinfo?access_token="
                + token + "&openid=" + openId;
        String httpResp = HttpUtil.get(url);
        android.util.Log.e(this.TAG, "httpResp: " + httpResp);
        if (httpResp == null) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(httpResp);
            String headUrl = json.getString("headimgurl");
            android.util.Log.e(this.TAG, "headUrl: " + headUrl);
            HttpUtil.downloadFile(headUrl, AppInitializer.getHeadImagePath());
            this.preferences.put("nickname", json.get("nickname"));
            this.preferences.put("headimgurl", json.get("headimgurl"));
            this.preferences.put("openid", json.get("openid"));
            this.preferences.put("unionid", json.get("unionid"));
            this.preferences.put("headimg", BitmapUtil.loadBitmap(AppInitializer.getHeadImagePath()));
            this.preferences.put("is_login", true);
            MessageUtil.postLoginState(1, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Parses JSON response to extract percentage field */
    int parsePercentage(String jsonResp) {
        // Returns 0 unless answer is 0 and data.percentage parses. Any failure is only logged.
        int percentage = 0;
        try {
            org.json.JSONObject json = new org.json.JSONObject(jsonResp);
            int answer = json.getInt("answer");
            if (answer == 0) {
                percentage = json.getJSONObject("data").getInt("percentage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return percentage;
    }

    /* Shows share rank image dialog */
    public void showShareDialog(int rankPercent) {
        // Returns without a dialog when no test has run yet. Both share buttons share the same
        // bitmap, and each listener also receives the dialog.
        if (this.result == null) {
            return;
        }
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.share, null);
        Bitmap bitmap = buildShareBitmap(rankPercent);
        ImageView shareImage = shareView.findViewById(R.id.iv_share);
        shareImage.setImageBitmap(bitmap);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(shareView);
        builder.setCancelable(false);
        AlertDialog shareDialog = builder.create();
        shareDialog.show();
        Button cancelBtn = shareView.findViewById(R.id.btn_cancel);
        Button friendBtn = shareView.findViewById(R.id.btn_friend);
        Button timelineBtn = shareView.findViewById(R.id.btn_friends);
        cancelBtn.setOnClickListener(new ShareCancelListener(this, shareDialog));
        friendBtn.setOnClickListener(new ShareFriendListener(this, bitmap, shareDialog));
        timelineBtn.setOnClickListener(new ShareTimelineListener(this, bitmap, shareDialog));
    }

    /* Sends image to WeChat for sharing */
    public void sendImageToWx(boolean toMoments, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMsg = new WXMediaMessage();
        mediaMsg.mediaObject = imageObject;
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req =
                new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMsg;
        // Scene 1 sends to the WeChat timeline; scene 0 sends to a chat session.
        req.scene = toMoments ? 1 : 0;
        this.wxApi.sendReq(req);
    }

    /* Retries uploading stored test results that were not uploaded yet. */
    class UploadRetryTask implements Runnable {
        @Override
        public void run() {
            try {
                // The delay lets startup finish before the stored rows are read. Each row that is
                // still marked 0 and holds JSON longer than two characters is posted, and it is
                // marked uploaded only when the response is not null; failed rows are tried again
                // on the next start.
                Thread.sleep(5000);

                List<TestResultBean> failedResults = LogDBHelper.getInstance(getContext()).getList(TestResultBean.class);

                for (int i = 0; i < failedResults.size(); i++) {
                    TestResultBean item = failedResults.get(i);
                    if (item.getIsUpload() == 0 && item.getJsonStr().length() > 2) {
                        FileUtil.writeFile("/sdcard/json.json", item.getJsonStr());
                        String resp = HttpUtil.post("http://" + AppConfig.serverIp + ":" + AppConfig.backendPort + "/test", item.getJsonStr());
                        android.util.Log.e(TestFragment.this.TAG, "http:" + resp);
                        if (resp != null) {
                            item.setIsUpload(1);
                            LogDBHelper.getInstance(getContext()).update(item);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
