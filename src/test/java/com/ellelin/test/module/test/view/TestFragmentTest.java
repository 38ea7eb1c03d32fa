/*
 * Drives the hosted TestFragment end to end on Robolectric. Each test starts the local servers,
 * resets singletons and permissions and hosts a fresh fragment. It then either clicks through a
 * real run or injects engine callback strings and location fixes. The main looper is paused, so
 * results posted from worker threads appear only when idle() or waitFor() drains it. Assertions
 * read TextViews, public fields, the servers' counters and saved TestResultBean rows.
 * AMapLocationClient.fix is static and shared by all tests, so locate() sets it and tearDown
 * clears it.
 */
package com.ellelin.test.module.test.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.base.sqlite.TestResultBean;
import com.ellelin.test.module.Service.LocationService;
import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.a.b.AppConfig;
import com.ellelin.test.module.test.model.RealResultModel;
import com.ellelin.test.util.MessageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test tab against this machine's stand-in servers: J3 a whole speed test, J4 stop, J5 share,
 * J7 location and server; then the callback-string and network-level rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServers servers;
    private TestFragment fragment;

    @Before
    public void setUp() throws Exception {
        servers = TestSupport.startServers();
        // Must differ from AppConfig.serverIp so the location test's last assertion can tell which
        // server the fragment picked.
        AppConfig.serverIpBj = "127.0.0.2";     // told apart from serverIp
        // Reset before hosting so the new fragment starts without state such as
        // ParamsService.isTesting or rows left by an earlier test.
        TestSupport.resetSingletons();
        TestSupport.grantPermissions();
        TestSupport.mobileNetwork();
        fragment = TestSupport.host(new TestFragment());
        // Drains what the fragment posted to the main looper while being created, so each test
        // starts from a settled screen.
        idle();
    }

    @After
    public void tearDown() {
        // With fix null the client delivers error code 12 instead of a position, so no test
        // inherits another's fix.
        AMapLocationClient.fix = null;
        servers.stop();
    }

    //---------------------------- jobs ----------------------------

    @Test
    public void speedTestShowsMeasuredNumbersSavesAndRanks() throws Exception {
        locate("106.713,26.578,贵州省,贵阳市,0851,520102,贵州省贵阳市南明区遵义路");
        fragment.btnStartTest.performClick();
        assertTrue(fragment.isTesting);
        assertTrue(ParamsService.isTesting);    // 5G/LTE seconds are counted while it runs
        // The run counts as finished once the share dialog appears; 60 s bounds the whole run
        // against the local servers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 60000);   // the share dialog with the rank

        assertFalse(fragment.isTesting);
        assertFalse(ParamsService.isTesting);
        assertTrue(Float.parseFloat(text(R.id.tv_pingdelay)) > 0);
        assertEquals("0", text(R.id.tv_pingpacket));
        assertTrue(Float.parseFloat(text(R.id.tv_DownValue)) > 10);
        assertTrue(Float.parseFloat(text(R.id.tv_UpValue)) > 1);
        // The servers' own byte counter must pass a million, so the numbers shown came from real
        // traffic and not only from the screen.
        assertTrue(servers.udpBytes.get() > 1000000);
        assertEquals("127.0.0.1", text(R.id.tv_ServerAddr));   // the download server
        assertEquals(1, servers.results.size());
        // The posted body holds its measurement as a JSON string under "content", so it is parsed
        // twice to reach DownloadInfo.
        String content = JSON.parseObject(servers.results.get(0)).getString("content");
        assertTrue(JSON.parseObject(content).getJSONObject("DownloadInfo").getFloatValue("speedtestValue") > 0);
        List<TestResultBean> rows = LogDBHelper.getInstance(app).getList(TestResultBean.class);
        assertEquals(1, rows.size());
        // One saved row with isUpload 1 shows the result was both stored locally and posted.
        assertEquals(1, rows.get(0).getIsUpload());
        assertTrue(rows.get(0).getHttpDelay() > 0);
        assertTrue(rows.get(0).getMax() > 10);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share) != null);
    }

    @Test
    public void stopDuringDownloadEndsWithoutSaving() throws Exception {
        locate("106.713,26.578,贵州省,贵阳市,0851,520102,贵州省贵阳市南明区遵义路");
        fragment.btnStartTest.performClick();
        // Waits until a download value is shown but the download is not done, so the stop click
        // lands mid-download.
        waitFor(() -> !fragment.downloadDone && !"-".equals(text(R.id.tv_DownValue)), 20000);
        assertEquals(View.VISIBLE, fragment.btnStartTest.getVisibility());
        fragment.btnStartTest.performClick();
        assertEquals("停止中……", fragment.btnStartTest.getText().toString());
        waitFor(() -> !fragment.isTesting, 10000);

        assertEquals("开始测试", fragment.btnStartTest.getText().toString());
        // Sleeps and drains again so any late upload, post or save would have landed before the
        // zero counts are checked.
        Thread.sleep(1500);
        idle();
        assertEquals(0, servers.udpBytes.get());
        assertEquals(0, servers.results.size());
        assertEquals(0, LogDBHelper.getInstance(app).getList(TestResultBean.class).size());
    }

    @Test
    public void shareButtonsHandTheImageToWeChat() {
        // A hand-made result lets the share dialog open without a full run.
        fragment.result = new TestResultBean();
        fragment.result.setOperator("中国联通");
        fragment.result.setNetType("5G/SA");
        fragment.result.setMax(95.5f);
        fragment.result.setAvg(12.3f);
        MessageUtil.sendHomeMessage(14, 80);   // what ResultUploadTask sends with the backend's rank
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_friend).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // Scene 0 is WeChat's chat session (SendMessageToWX.Req.WXSceneSession); btn_friends below
        // must give 1, the timeline.
        assertEquals(0, req.scene);
        assertTrue(req.message.mediaObject.imageData.length > 0);
        assertFalse(dialog.isShowing());
        // The click also starts the app's WXEntryActivity, checked through the next activity
        // Robolectric recorded.
        assertEquals("com.ellelin.test.wxapi.WXEntryActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first dialog was dismissed by its click, so a second rank message is needed for a
        // new one.
        MessageUtil.sendHomeMessage(14, 80);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_friends).performClick();
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
    }

    @Test
    public void viewMadeAgainFromTheBackStack() {
        FragmentManager fm = fragment.getFragmentManager();
        // Replacing and adding to the back stack destroys the fragment's view but keeps the
        // instance; popping makes it build the view again.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();                       // the same fragment makes its view again
        // After recreation the fragment must be registered with EventBus again and its button must
        // be the new, attached one.
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        assertTrue(fragment.btnStartTest.isAttachedToWindow());
    }

    @Test
    public void locationFixShowsAddressAndPicksServer() throws Exception {
        locate("106.713,26.578,贵州省,贵阳市,0851,520102,贵州省贵阳市南明区遵义路");
        assertEquals("贵州省贵阳市南明区遵义路", text(R.id.tv_addr));
        assertEquals("贵州", text(R.id.tv_ServerUpAddr));
        // With no SIM information set, the Guizhou fix selects AppConfig.serverIp.
        assertEquals(AppConfig.serverIp, fragment.serverIp);

        ShadowSubscriptionManager subscriptions = shadowOf(app.getSystemService(SubscriptionManager.class));
        // An active slot-0 subscription is added before the second fix, which must then select
        // serverIpBj.
        subscriptions.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setCarrierName("CHN-UNICOM").buildSubscriptionInfo());
        fragment.mLocationIV.performClick();
        locate("116.397,39.909,北京市,北京市,010,110101,北京市东城区东长安街");
        assertEquals("北京市东城区东长安街", text(R.id.tv_addr));
        assertEquals("北京", text(R.id.tv_ServerUpAddr));
        assertEquals(AppConfig.serverIpBj, fragment.serverIp);
    }

    //---------------------------- rules ----------------------------

    @Test
    public void callbackStringsAndNetworkLevels() {
        fragment.result = new TestResultBean();
        fragment.resultModel = new RealResultModel(app);
        fragment.downloadDone = false;
        fragment.uploadDone = false;
        // The live rate is 1250000 bytes × 8 over 1000 ms = 10 Mbps on the gauge; the fourth field
        // gives the text, 50000000 / 1000000 = "50".
        engine(11, "0::1250000::1000::50000000");       // 10 Mbps this second, 50 Mbps average
        assertEquals("50", text(R.id.tv_DownValue));
        assertEquals(10f, fragment.mTestView.getCreditValue(), 0.001);
        assertEquals(3, fragment.networkLevel);           // > 10 Mbps
        engine(11, "0::1::1000::200000000");
        assertEquals(5, fragment.networkLevel);           // > 150 Mbps
        // A string with three fields is dropped, so the text keeps "200" from the sample before.
        engine(11, "0::1::1000");                         // too short: ignored
        assertEquals("200", text(R.id.tv_DownValue));
        // Leading code 2 ends the download: downloadDone is set and the final 160 is shown.
        engine(11, "2::30000000::1500::160000000");
        assertTrue(fragment.downloadDone);
        engine(11, "0::1::1000::999000000");              // late live sample: ignored
        assertEquals("160", text(R.id.tv_DownValue));

        // Reset so upload thresholds are checked from 0 rather than the 5 the download left.
        fragment.networkLevel = 0;
        // For upload the second field drives the level and the third is the text: 200000 gives
        // level 2, 100000 gives "0.1".
        engine(12, "1::200000::100000");                  // 0.2 / 0.1 Mbps
        assertEquals(2, fragment.networkLevel);           // > 0.15 Mbps
        assertEquals("0.1", text(R.id.tv_UpValue));
        engine(12, "1::5000000::4000000");
        assertEquals(3, fragment.networkLevel);           // > 4 Mbps
        engine(12, "1::41000000::30000000");
        assertEquals(5, fragment.networkLevel);           // > 40 Mbps
        // Leading code 3 ends the upload, showing 9000000 as "9" and saving it as the result's
        // average.
        engine(12, "3::8000000::9000000");
        assertTrue(fragment.uploadDone);
        assertEquals("9", text(R.id.tv_UpValue));
        assertEquals(9f, fragment.result.getAvg(), 0.001);

        fragment.networkLevel = 0;
        fragment.uploadDone = false;
        fragment.wifiConfirmed = true;                    // on Wi-Fi the level stays
        // The same 41 Mbps sample that gave level 5 above now leaves it at 0.
        engine(12, "1::41000000::30000000");
        assertEquals(0, fragment.networkLevel);
    }

    //----------------------------

    private void engine(int code, String value) {
        // Sends through MessageUtil and drains the main looper so the fragment has handled the
        // string before the caller asserts.
        MessageUtil.sendHomeMessage(code, value);
        idle();
    }

    /** Runs LocationService as the system would for the start the screen asked for, with this fix. */
    private void locate(String fix) throws Exception {
        // Set first, because the client reads fix only when it delivers, on the main looper.
        AMapLocationClient.fix = fix;
        waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and given one start command; idle then delivers the posted fix.
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private String text(int id) {
        // Throws ClassCastException if id is not a TextView in the fragment's current view.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The condition is checked before the deadline, so one already true passes at once;
        // otherwise it polls every 20 ms, draining the main looper, and fails with "timed out"
        // once ms has passed.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
