/*
 * Checks the network check screen: it combines Wi-Fi, connectivity, battery and storage shadows
 * with the current card's parameter map from a -888 ServiceEvent. check() clicks the button, then
 * alternates real sleeps with main-looper time so the worker thread's answer and the delayed step
 * both arrive. Each group then gets a status text and colour, judged against thresholds visible
 * only through the expected strings. With no -888 event posted, the check ends in a failure toast.
 */
package com.ellelin.test.module.check.view;

import android.app.Application;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellelin.test.PermissionChecker;
import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.module.Service.ServiceEvent;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.module.check.view.common.CusCheckBtn;
import com.ellelin.test.util.MessageUtil;
import com.ellelin.test.vo.ParamsVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

import sim.monitor.ParamKeys;

import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the network check screen collects the settings, network and phone state of this machine
 * from the current card's parameter map (ParamsService's -888 event); without one it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CheckActivity> screen;

    @Before
    public void setUp() {
        // Pings go to loopback, so the ping result does not depend on outside networks.
        AppConfig.pingHost = "127.0.0.1";
        TestSupport.grantPermissions();
        // setup() brings the screen to resumed, so it is registered for events before a test posts
        // one.
        screen = Robolectric.buildActivity(CheckActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) screen.get().findViewById(id)).getCurrentTextColor();
    }

    // presses the button and lets the worker thread's answer and the 650 ms step arrive
    private void check() throws InterruptedException {
        screen.get().findViewById(R.id.btn_check).performClick();
        // Loops up to 200 times: 50 ms real sleep for the worker thread plus 100 ms looper time,
        // until the button is enabled again. That is at most about 10 s real and 20 s virtual.
        for (int i = 0; i < 200 && !screen.get().findViewById(R.id.btn_check).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // 700 ms covers the 650 ms step that follows the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void showsTheThreeGroupsOfThisMachine() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("TestAP");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(-60);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set directly so the screen reads "WIFI" and shows it as "Wi-Fi".
        ReflectionHelpers.setField(active, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(active);
        // 15% is judged low: the battery text turns red and the phone group fails.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 15);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With StatFs's 4096-byte blocks, 4M blocks make 16 GB total and 2M free blocks make 8 GB,
        // shown as "8G".
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);

        // Only these four keys are read for the network group; NR -110 with secondary value -11
        // becomes "-110/-11".
        HashMap src = new HashMap();
        src.put(ParamKeys.NETWORK_TYPE, "5G/NSA");
        src.put(ParamKeys.LTE_RSRP, -95);
        src.put(ParamKeys.NR_RSRP, -110);
        src.put(ParamKeys.NR_SECONDARY_VALUE, -11);
        ParamsVo vo = new ParamsVo();
        vo.mSrcMap = src;
        // Posted before the click so the check finds a map.
        EventBus.getDefault().post(new ServiceEvent(-888, vo));
        check();

        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sv_detail).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.rl_check_start).getVisibility());
        // settings: Wi-Fi on and connected
        assertEquals("已开启 已连接 检测正常", text(R.id.tv_wifi_flag_status) + " " + text(R.id.tv_wifi_conn_status) + " " + text(R.id.tv_title_set_status));
        // network: the ping reached this machine; NR at -110 dBm is weak
        assertEquals("Wi-Fi/TestAP -60 5G/NSA -110/-11", text(R.id.tv_cur_net_status) + " " + text(R.id.tv_wifi_power_status) + " " + text(R.id.tv_cell_info_status));
        assertTrue(text(R.id.tv_ping_result_status), text(R.id.tv_ping_result_status).startsWith("成功/"));
        assertEquals("5G RSRP -110/4G RSRP -95 检测异常", text(R.id.tv_mobile_power_status) + " " + text(R.id.tv_title_net_status));
        // The mobile power line is red, which matches the NR reading of -110 being judged weak.
        assertEquals(Color.RED, color(R.id.tv_mobile_power_status));
        assertEquals("当前网络检测异常。", text(R.id.tv_title_status));
        // phone: 8G free of 16G, battery low
        assertEquals("8G 15% 检测异常", text(R.id.tv_storage_capacity_status) + " " + text(R.id.tv_phone_battery_status) + " " + text(R.id.tv_title_phone_status));
        assertEquals(Color.RED, color(R.id.tv_phone_battery_status));
        // Storage at half free is not judged abnormal.
        assertTrue(color(R.id.tv_storage_capacity_status) != Color.RED);

        // Message 19 carries longitude, latitude and address split by "::". Only the third part is
        // shown.
        MessageUtil.sendCheckMessage(19, "116.3::39.9::北京市海淀区");       // LocationService's fix
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市海淀区", text(R.id.tv_addr));
    }

    @Test
    public void aLoadingButtonMadeInCodeSpins() {
        CusCheckBtn button = new CusCheckBtn(screen.get());
        button.startCheck();
        // Runs only the first queued step. stopCheck ends the rotation so none is left pending.
        shadowOf(Looper.getMainLooper()).runOneTask();   // the first turn; it goes on while checking
        assertNotNull(button.getAnimation());
        button.stopCheck();
    }

    @Test
    public void failsWithoutTheCardsParameters() throws Exception {
        // No -888 event was posted, so there is no map to read.
        check();
        assertEquals("检测失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("网络检测", text(R.id.btn_check));
        assertEquals(View.GONE, screen.get().findViewById(R.id.sv_detail).getVisibility());
    }

    @Test
    public void textsInsteadOfNumbersAreShownNotJudged() throws Exception {
        // nothing recorded as granted: the probes answer "no permission" / nothing
        PermissionChecker.getInstance().setPermissionStates(new String[]{READ_PHONE_STATE, ACCESS_WIFI_STATE}, new int[]{-1, -1});
        ParamsVo vo = new ParamsVo();
        vo.mSrcMap = new HashMap();
        EventBus.getDefault().post(new ServiceEvent(-888, vo));
        check();
        // An empty map gives "0/0" for the cell reading. Texts like these are shown as they are,
        // not coloured or judged.
        assertEquals("no permission no permission unknow 0/0", text(R.id.tv_phone_battery_status) + " " + text(R.id.tv_wifi_power_status) + " " + text(R.id.tv_cell_info_status));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sv_detail).getVisibility());
    }
}
