/*
 * Drives the network check screen. initData subscribes to EventBus, hands this screen's handler to
 * HotInfo, binds the buttons and starts the location service. A ServiceEvent with code -888
 * supplies the ParamsVo kept in params. Tapping check starts the animation, disables the button
 * and runs run() on a new thread. That thread collects device, network and phone readings into a
 * CheckInfo and posts message 1638 carrying it, or 1911 on any failure, including params not
 * having arrived. showCheckResult fills the views, judges three groups against fixed thresholds,
 * stops the animation and posts a delayed 2184.
 */
package com.ellelin.test.module.check.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity;
import com.ellelin.test.module.PermissionGroupHelper;
import com.ellelin.test.module.Service.ServiceEvent;
import com.ellelin.test.module.check.view.common.CusCheckBtn;
import com.ellelin.test.module.check.view.common.DeviceInfo;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.vo.ParamsVo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络检测
 */
public class CheckActivity extends BaseTitleActivity implements Runnable {

    /**
     * 顶部状态描述
     */
    TextView mTvtitleStatus;

    /**
     * 地址
     */
    TextView mAddress;

    /**
     * 顶部事件按钮
     */
    Button mBtnCheck;

    /**
     * 检测中的动画
     */
    CusCheckBtn mCcbLoad;

    /**
     * 返回按钮
     */
    Button mBtnBack;

    /**
     * 检测结果的详情布局
     */
    LinearLayout mRlDetail;

    /**
     * 初始页面
     */
    RelativeLayout mRlCheckStart;

    /**
     * 检测结果页面subTitle
     */
    TextView mTvTitleSetStatus;

    /**
     * Like the views above, these result fields are assigned by CheckActivity_ViewBinding from the
     * layout's ids, so they need package access.
     */
    TextView mTvMobileFlagStatus;

    TextView mTvWifiFlagStatus;

    TextView mTvWifiConnStatus;

    TextView mTv5GFlag;

    TextView mTv5GFlagStatus;


    TextView mTvTitleNetStatus;

    TextView mTvCurNetStatus;

    TextView mTvPingResultStatus;

    TextView mTvMobilePowerStatus;

    TextView mTvWifiPowerStatus;

    TextView mTvCellInfoStatus;

    TextView mTvTitlePhoneStatus;

    TextView mTvStorageCapcityStatus;

    TextView mTvPhoneBatteryStatus;

    TextView mTvPhoneCpuStatus;

    TextView mTvPhoneTmpStatus;

    /**
     * Log tag, used by showAddress when the location string cannot be split.
     */
    protected String TAG = CheckActivity.class.getSimpleName();

    private Context context;

    private PermissionGroupHelper permissionHelper;

    /**
     * One handler serves three paths: run() posts its result here, registerHandler gives it to
     * HotInfo, and showCheckResult queues its delayed message on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new CheckHandler(this);

    /**
     * Stays null until a -888 event arrives; until then every check ends with message 1911.
     */
    private ParamsVo params;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check;
    }


    /**
     * Registers with EventBus here; onDestroy unregisters, so the subscription lasts only as long
     * as the activity.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        context = this;

        setupViews();

        registerHandler();

        bindClickListeners();

        setTitleText("一键检测");

        startLocationService();

        permissionHelper = new CheckPermissionHelper(this, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread with priority 100. Other codes are ignored. A payload that is
     * not a ParamsVo throws a ClassCastException, which is caught, and params keeps its old value.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceEvent event) {
        if (event.getCode() == -888) {
            try {
                params = (ParamsVo) event.getPayload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupViews() {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void registerHandler() {
        // Gives the HotInfo singleton this screen's handler, so code outside this class can post
        // messages to it.
        HotInfo.getInstance().setmCheckHandle(handler);
    }

    private void bindClickListeners() {

        // Each tap starts a check and disables the button; resetCheckButton is what enables it
        // again.
        mBtnCheck.setOnClickListener(view -> {
            startCheck();
        });


        /**
         * 点击【返回】按钮
         */
        mBtnBack.setOnClickListener(view -> {
            // Going back shows the start panel and at once clicks check, so returning begins a
            // fresh check.
            setCheckPanelVisible(true);
            mBtnCheck.performClick();
        });

    }

    private void startCheck() {
        mCcbLoad.startCheck();
        mBtnCheck.setText("检测中...");
        mBtnCheck.setEnabled(false);

        // Readings, a ping among them, are gathered on a separate thread; the result returns to
        // this screen only as a handler message.
        Thread collectionThread = new Thread(this);
        collectionThread.start();
    }

    private void startLocationService() {
        PermissionChecker.getInstance().startLocationService(this);
    }

    /**
     * Undoes the label and disabled state that startCheck sets.
     */
    final void resetCheckButton() {
        mBtnCheck.setText("网络检测");
        mBtnCheck.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 272 is handled: its grant results go to permissionHelper. Other codes
        // are ignored.
        switch (requestCode) {
            case 272:
                permissionHelper.markGranted(grantResults);
                break;
            default:
        }
    }

    @Override
    public void run() {
        // One message is sent on every path: 1638 with a CheckInfo in obj, or 1911 with no obj.
        Message msg = new Message();

        try {
            // Both a missing ParamsVo and a missing map throw here, so the catch below turns them
            // into message 1911.
            if (params == null || params.mSrcMap == null) {
                throw new Exception("src is null");
            }
            HashMap srcMap = params.mSrcMap;

            CheckInfo checkInfo = new CheckInfo();
            //mobile flag
            checkInfo.mobileEnabled = DeviceInfo.isMobileDataEnabled(this);
            //wifi flag
            checkInfo.wifiEnabled = DeviceInfo.isWifiEnabled(this);
            //wifi connected
            checkInfo.wifiConnected = DeviceInfo.isWifiConnected(this);

            //5g enabled
            checkInfo.fiveGEnabled = DeviceInfo.is5GNetwork(this);
            //net name
            checkInfo.netName = DeviceInfo.getNetworkDescription(this);
            //ping
            Object[] info = DeviceInfo.getPingInfo();
            // getPingInfo yields [result text, latency in ms]. The int cast needs an Integer in
            // slot 1; any other type throws and the run ends with 1911.
            checkInfo.pingResult = info[0].toString();
            checkInfo.pingLatency = (int) info[1];
            //rsrp
            Object[] rsrpInfo = DeviceInfo.getRsrpInfo(srcMap);
            // getRsrpInfo yields [signal text, dBm]; the dBm value is later compared against -105.
            checkInfo.mobilePower = rsrpInfo[0].toString();
            checkInfo.mobilePowerDbm = (int) rsrpInfo[1];
            //wifi信号
            info = DeviceInfo.getWifiSignal(this);
            // Without the WLAN permission both entries are null.
            checkInfo.wifiPower = info[0] == null ? "no permission" : info[0].toString();
            checkInfo.wifiPowerDbm = info[1] == null ? 0 : (int) info[1];
            //cell info
            checkInfo.cellInfo = DeviceInfo.describeSignal(srcMap);

            //storage
            info = DeviceInfo.getFreeStorage();
            // getFreeStorage yields [capacity text, free fraction as a Double].
            checkInfo.storageCapacity = info[0].toString();

            checkInfo.storageFree = (double) info[1];
            //battery
            checkInfo.batteryLevel = DeviceInfo.getBatteryLevel(this);
            //cpu
            checkInfo.cpuInfo = DeviceInfo.getCpuFreqInfo();
            //cpu temperature
            checkInfo.temperature = DeviceInfo.getCpuTemperature();

            // Replaces the is5GNetwork result set above: 5G counts as on when the mobile signal
            // text contains "5g" in any case, e.g. "5G -90dBm" gives true.
            checkInfo.fiveGEnabled = rsrpInfo[0].toString().toLowerCase().contains("5g");

            msg.what = 1638;
            msg.obj = checkInfo;

        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1911;
        }
        handler.sendMessage(msg);
    }


    /**
     * 切换初始页面与检测结果页面
     */
    void setCheckPanelVisible(boolean isCheckPanelVisible) {
        mRlCheckStart.setVisibility(isCheckPanelVisible ? View.VISIBLE : View.GONE);
        mRlDetail.setVisibility(isCheckPanelVisible ? View.GONE : View.VISIBLE);
    }


    /**
     * Touches views and reads the theme colour, so it must run on the main thread.
     */
    void showCheckResult(CheckInfo info) {
        //set data
        mTvMobileFlagStatus.setText(info.mobileEnabled ? "已开启" : "已关闭");
        mTvWifiFlagStatus.setText(info.wifiEnabled ? "已开启" : "已关闭");
        mTvWifiConnStatus.setText(info.wifiConnected ? "已连接" : "未连接");

        // When 5G is off, both the row and its label are hidden, so the "off" text is never shown.
        mTv5GFlagStatus.setText(!info.fiveGEnabled ? "已关闭" : "已开启");
        mTv5GFlagStatus.setVisibility(info.fiveGEnabled ? View.VISIBLE : View.GONE);
        mTv5GFlag.setVisibility(info.fiveGEnabled ? View.VISIBLE : View.GONE);


        //设置项异常
        boolean setIssue = (((!info.mobileEnabled) && (!info.wifiEnabled))
                || ((!info.mobileEnabled) && (info.wifiEnabled) && (!info.wifiConnected)));
        // The settings group has an issue when mobile and Wi-Fi are both off, or mobile is off and
        // Wi-Fi is on but not connected. Mobile on with Wi-Fi off counts as normal.
        mTvTitleSetStatus.setText(setIssue ? "检测异常" : "检测正常");
        mTvTitleSetStatus.setTextColor(setIssue ? Color.RED : getColor(R.color.textColor));

        mTvCurNetStatus.setText(info.netName);
        mTvPingResultStatus.setText(info.pingResult);
        mTvPingResultStatus.setTextColor(info.pingResult.contains("失败") ? Color.RED : getColor(R.color.textColor));

        mTvMobilePowerStatus.setText(info.mobilePower);
        // The threshold is strictly below -105 dBm: -110 turns red, -105 does not.
        mTvMobilePowerStatus.setTextColor(info.mobilePowerDbm < -105 ? Color.RED : getColor(R.color.textColor));

        mTvWifiPowerStatus.setText(info.wifiPower);
        // With no WLAN permission wifiPowerDbm stays 0, so this row is never red.
        mTvWifiPowerStatus.setTextColor(info.wifiPowerDbm < -105 ? Color.RED : getColor(R.color.textColor));

        mTvCellInfoStatus.setText(info.cellInfo);

        //网络参数异常
        setIssue = (info.pingResult.contains("失败") || (info.pingLatency >= 3_000)
                || (info.mobilePowerDbm < -105)
                || (info.wifiPowerDbm < -105));
        // The network group has an issue when the ping text contains "失败", the latency is 3000 ms
        // or more, or either signal is below -105 dBm.
        mTvTitleNetStatus.setText(setIssue ? "检测异常" : "检测正常");
        mTvTitleNetStatus.setTextColor(setIssue ? Color.RED : getColor(R.color.textColor));

        mTvStorageCapcityStatus.setText(info.storageCapacity);
        // Red when 1 - storageFree exceeds 0.8, e.g. free 0.15 gives 0.85 and is red.
        mTvStorageCapcityStatus.setTextColor((1 - info.storageFree) > (0.8d) ? Color.RED : getColor(R.color.textColor));

        // Without the phone permission the text is "no permission": shown, not judged.
        int batteryLevel = info.batteryLevel.endsWith("%") ? Integer.parseInt(info.batteryLevel.replace("%", "")) : 100;
        // For example, "15%" parses to 15 and turns red below 20. Any text not ending in "%"
        // counts as 100 and stays normal.
        mTvPhoneBatteryStatus.setText(info.batteryLevel);
        mTvPhoneBatteryStatus.setTextColor(batteryLevel < 20 ? Color.RED : getColor(R.color.textColor));

        mTvPhoneCpuStatus.setText(info.cpuInfo);

        // The temperature text must be an integer, optionally followed by "℃". For example, "52℃"
        // gives 52, which is red above 50. Any other text throws NumberFormatException here.
        int temperature = Integer.parseInt(info.temperature.replace("℃", ""));
        mTvPhoneTmpStatus.setText(info.temperature);
        mTvPhoneTmpStatus.setTextColor(temperature > 50 ? Color.RED : getColor(R.color.textColor));


        //手机状态异常
        setIssue = ((1 - info.storageFree) > (0.8d))
                || (batteryLevel < 20)
                || (temperature > 50);
        // The phone group has an issue when any of the storage, battery or temperature thresholds
        // above is crossed.
        mTvTitlePhoneStatus.setText(setIssue ? "检测异常" : "检测正常");
        mTvTitlePhoneStatus.setTextColor(setIssue ? Color.RED : getColor(R.color.textColor));


        //顶部状态描述
        setIssue = ((((!info.mobileEnabled) && (!info.wifiEnabled))
                || ((!info.mobileEnabled) && (info.wifiEnabled) && (!info.wifiConnected)))
                || (info.pingResult.contains("失败") || (info.pingLatency >= 3_000)
                || (info.mobilePowerDbm < -105)
                || (info.wifiPowerDbm < -105)));
        // The top line combines the settings and network conditions only; phone-state issues do
        // not change it.
        mTvtitleStatus.setText(setIssue ? "当前网络检测异常。" : "当前网络检测正常。");
        mTvtitleStatus.setTextColor(setIssue ? Color.RED : getColor(R.color.textColor));

        mCcbLoad.stopCheck();

        // Queues 2184 on the handler 650 ms after the results are drawn.
        handler.sendEmptyMessageDelayed(2184, 650);
    }

    /**
     * Expects the "lon::lat::address" string built by AmapLocationCallback. With fewer than three
     * parts it logs and leaves the address unchanged. Parts after the third are dropped, so an
     * address that itself contains "::" is cut short.
     */
    void showAddress(String param) {
        String[] strings = param.split("::");
        if (strings.length <= 2) {
            Log.e(TAG, "parseFtpCBStr error: " + param);
            return;
        }
        String address = strings[2];
        mAddress.setText(address);
    }

    /**
     * Built on the worker thread and passed to the handler as msg.obj. Any field the worker does
     * not set keeps its default.
     */
    class CheckInfo {
        /**
         * Description from DeviceInfo.getNetworkDescription, shown as-is.
         */
        String netName = "";
        /**
         * 手机流量是否开启
         */
        boolean mobileEnabled;

        /**
         * wifi是否开启
         */
        boolean wifiEnabled;

        /**
         * wifi是否连接
         */
        boolean wifiConnected;

        /**
         * 5g是否开启
         */
        boolean fiveGEnabled;

        /**
         * ping结果
         */
        String pingResult = "";

        /**
         * ping耗费的时间 ms
         */
        int pingLatency = 0;

        /**
         * 移动信号强度 dbm
         */
        String mobilePower = "";

        /**
         * Numeric mobile signal in dBm; the mobile signal is flagged below -105.
         */
        int mobilePowerDbm = 0;

        /**
         * wifi信号强度 dbm
         */
        String wifiPower = "";

        /**
         * Numeric Wi-Fi signal in dBm; it is 0 when getWifiSignal returns null, which never
         * triggers the -105 check.
         */
        int wifiPowerDbm = 0;

        /**
         * 网络质量参数
         */
        String cellInfo = "";

        /**
         * 存储容量
         */
        String storageCapacity = "";

        /**
         * Free fraction; the 0.8 threshold is on 1 - storageFree, the used fraction.
         */
        double storageFree = 0d;

        /**
         * 电池电量
         */
        String batteryLevel = "";

        /**
         * cpu信息
         */
        String cpuInfo = "";

        /**
         * CPU温度
         */
        String temperature = "";
    }

}
