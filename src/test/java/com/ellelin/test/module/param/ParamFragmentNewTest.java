/*
 * Hosts the param tab and the older ParamFragment in a themed FragmentActivity and feeds them
 * data. ParamsVo cells are posted on the default EventBus as ServiceEvent, and TimeModel rows are
 * written to the records database. The tab's views are read through a ParamBinding bound to its
 * root after the fragment is added, and its chart through the last URL its WebView loaded. setUp
 * and tearDown both clear the TimeModel rows, so each ring test sees only the rows it adds.
 * tearDown destroys the host a test opened last, so every test must open one.
 */
package com.ellelin.test.module.param;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.ellelin.test.R;
import com.ellelin.test.TestSupport;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.binding.ParamBinding;
import com.ellelin.test.module.Service.ParamsService;
import com.ellelin.test.module.Service.ServiceEvent;
import com.ellelin.test.module.check.view.CheckActivity;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.AppInitializer;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import sim.monitor.ParamKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11/J12: the param tab (ParamFragment_New) shows the selected card's cell from ParamsService's
 * -889/-890 events, its chart follows the card and type, and the 5G rings come from TimeModel rows.
 * The older ParamFragment keeps the NR RSRP and today's whole-percent 5G share, and stops its timer
 * thread when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamFragmentNewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;
    private ParamFragment_New fragment;
    private ParamBinding b;

    @Before
    public void setUp() {
        // the records' database opens once storage is granted, as the main screen records it
        TestSupport.grantPermissions();
        AppInitializer.init(app);
        // Rows from earlier tests would change the ring percentages, so they are cleared first.
        LogDBHelper.getInstance(app).deleteAll(TimeModel.class);
    }

    @After
    public void tearDown() {
        host.destroy();
        LogDBHelper.getInstance(app).deleteAll(TimeModel.class);
    }

    // hosts the tab as MainActivity does: the binding shows the view model after the rebind
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, so it is in place when the activity and later the
        // fragment's views are created.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        fragment = new ParamFragment_New();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // Binds to the view the fragment has already inflated, instead of inflating a new one.
        b = DataBindingUtil.bind(fragment.getView());
    }

    // the older param screen, hosted the same way on the two-SIM phone it monitors
    private ParamFragment openOld() {
        TestSupport.phone();
        host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ParamFragment old = new ParamFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        idle();
        return old;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(int code, ParamsVo vo) {
        // Drains the looper after posting, so subscribers that deliver on the main thread have
        // updated the views.
        EventBus.getDefault().post(new ServiceEvent(code, vo));
        idle();
    }

    private static ParamsVo cell(String name, ParamsVo.NetWorkType mode, int band, int arfcn, int pci, float rsrp) {
        ParamsVo vo = new ParamsVo();
        // Cleared first, so fields not set here keep their reset values. SINR is fixed at 12,
        // which is what the SINR chart shows.
        vo.reset();
        vo.mNetWorkName = name;
        vo.mCurMode = mode;
        vo.mBand = band;
        vo.mArfcn = arfcn;
        vo.mPci = pci;
        vo.mRsrp = rsrp;
        vo.mSinr = 12;
        return vo;
    }

    private String chart() {
        // The tab sends data to the chart as javascript: URLs, so the last one loaded shows what
        // it drew.
        return shadowOf((WebView) b.chartView).getLastLoadedUrl();
    }

    // a row as ParamsService saves it: the day, the seconds at the save and the counted seconds
    private static void addTime(long secAgo, int nr5g, int total) {
        TimeModel row = new TimeModel();
        // Rows less than a day old get today's date. For example, 600 s ago is dated today, and 3
        // × 86,400 s ago is dated three days back. timeSec is always now in epoch seconds minus
        // secAgo.
        row.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(secAgo < 86400 ? System.currentTimeMillis() : System.currentTimeMillis() - secAgo * 1000)));
        row.setTimeSec((int) (System.currentTimeMillis() / 1000 - secAgo));
        row.setNr5gTime(nr5g);
        row.setTotalTime(total);
        LogDBHelper.getInstance(RuntimeEnvironment.getApplication()).insert(row);
    }

    @Test
    public void showsTheSelectedSimsCellAndOpensTheCheck() {
        open();
        ParamsVo sim1 = cell("5G/NSA", ParamsVo.NetWorkType.NSA5G, 78, 627264, 500, -90);
        ParamsVo sim2 = cell("4G", ParamsVo.NetWorkType.LTE4G, 3, 1300, 100, -100);
        // SIM 1's cell comes under -889 and SIM 2's under -890. With the first card selected, only
        // SIM 1's values are shown.
        post(-889, sim1);
        post(-890, sim2);
        assertEquals("NR-ARFCN DL 627264 500", b.tvValue1.getText() + " " + b.tvValue2.getText() + " " + b.tvValue16.getText());
        // The NR labels follow the 5G cell, and the chart takes the single new RSRP point.
        assertEquals("SS RSRP\n-90", b.rbtnOne.getText().toString());
        assertEquals("javascript:refreshEchartsData(-90)", chart());

        b.rbtnFour.performClick();      // SIM 2
        // The fourth button selects the second card, and the service's shared index becomes 1.
        assertEquals(1, ParamsService.simIdx);
        post(-889, sim1);
        post(-890, sim2);
        // After the switch the same two events show SIM 2's LTE labels and values.
        assertEquals("EARFCN DL 1300 100", b.tvValue1.getText() + " " + b.tvValue2.getText() + " " + b.tvValue16.getText());
        assertEquals("ECI RSRP\n-100", b.tvValue11.getText() + " " + b.rbtnOne.getText());

        b.btnAction.performClick();
        // The action button starts CheckActivity, read from the app's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void chartKeepsOneWindowPerSim() {
        open();
        post(-889, cell("5G/SA", ParamsVo.NetWorkType.SA5G, 41, 504990, 7, -88));
        post(-890, cell("4G", ParamsVo.NetWorkType.LTE4G, 3, 1300, 100, -101));
        // SIM 2's two events arrive while SIM 1 is shown, and are only kept in SIM 2's window.
        post(-890, cell("4G", ParamsVo.NetWorkType.LTE4G, 3, 1300, 100, -102));
        b.rbtnFour.performClick();
        // SIM 2's first event reloads its own 60 samples: the two it kept while SIM 1 was shown
        post(-890, cell("4G", ParamsVo.NetWorkType.LTE4G, 3, 1300, 100, -103));
        // The reloaded window holds 60 values: 58 fillers of -150, then the kept -101 and -102.
        // The event that caused the reload is not among them. The trailing 0 marks the RSRP
        // series.
        assertTrue(chart(), chart().matches("javascript:refreshEchartsData1\\(\\[(-150, ){58}-101, -102\\],0\\)"));
        post(-890, cell("4G", ParamsVo.NetWorkType.LTE4G, 3, 1300, 100, -104));
        // After the reload, each new event adds one point.
        assertEquals("javascript:refreshEchartsData(-104)", chart());
        b.rbtnFive.performClick();      // SINR
        idle();
        // The SINR window ends with the four SIM 2 events, each with SINR 12, after 56 zeros, and
        // its trailing flag is 1.
        assertTrue(chart(), chart().matches("javascript:refreshEchartsData1\\(\\[(0, ){56}12, 12, 12, 12\\],1\\)"));
    }

    @Test
    public void ringsShowTheRecordedFiveGSeconds() {
        // Seven days: (30 + 0 + 120) / (60 + 60 + 120) = 150 / 240 = 62.5 %. Today: 30 / 120 = 25
        // %. Last hour: 30 / 60 = 50 %. The row eight days old is not counted.
        addTime(600, 30, 60);             // last hour: 50 %
        addTime(2 * 3600, 0, 60);         // today: 30 of 120 = 25 %
        addTime(3 * 86400, 120, 120);     // seven days: 150 of 240 = 62.5 %
        addTime(8 * 86400, 0, 500);       // older: left out
        open();
        assertEquals(62.5f, b.ratioViewTwo.getmRatioValue(), 0.01);
        assertEquals(25f, b.ratioViewOne.getmRatioValue(), 0.01);
        assertEquals(50f, b.ratioViewThree.getmRatioValue(), 0.01);
        // The phone model takes today's share as a whole percent, 25.
        assertEquals(25, PhoneModel.getInstance().getNr5gRatio());

        addTime(60, 60, 60);              // a test since: the tab shown again takes it in
        // Showing the tab again reloads the rows. The last hour becomes (30 + 60) / (60 + 60) = 75
        // %.
        fragment.setUserVisibleHint(true);
        idle();
        assertEquals(75f, b.ratioViewThree.getmRatioValue(), 0.01);
    }

    @Test
    public void ringsStayWithinZeroToHundred() {
        open();     // no rows: 0, not NaN
        // With no rows each ring is 0.0, which rules out a 0/0 result.
        assertEquals("0.0 0.0 0.0", b.ratioViewOne.getmRatioValue() + " " + b.ratioViewTwo.getmRatioValue() + " " + b.ratioViewThree.getmRatioValue());
        host.destroy();
        // 90 / 60 would be 150 %, but each ring is capped at 100.
        addTime(60, 90, 60);    // more 5G than total
        open();
        assertEquals("100.0 100.0 100.0", b.ratioViewOne.getmRatioValue() + " " + b.ratioViewTwo.getmRatioValue() + " " + b.ratioViewThree.getmRatioValue());
    }

    @Test
    public void oldTabStoresNrRsrpAndTodaysWholePercent() {
        ParamFragment old = openOld();
        HashMap<String, Object> sa = new HashMap<>();
        sa.put(ParamKeys.NETWORK_TYPE, "5G/SA");
        sa.put(ParamKeys.NETWORK_CODE, 20);
        sa.put(ParamKeys.NR_SS_RSRP, -88);
        // A 5G/SA map carrying the NR SS RSRP makes the phone model's RSRP -88.
        old.updateFromMap(sa);
        assertEquals(-88f, PhoneModel.getInstance().getRsrp(), 0);

        // The counters are set directly, so saveTimeRecord stores 30 of 60 seconds and the
        // whole-percent share is 50.
        old.nr5gTime = 30;      // half of today's minute on 5G
        old.totalTime = 60;
        old.saveTimeRecord();
        assertEquals(50, PhoneModel.getInstance().getNr5gRatio());
    }

    @Test
    public void oldTabStopsItsTimerWhenClosed() throws InterruptedException {
        ParamFragment old = openOld();
        host.get().getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        // Removing the fragment must end the poll thread. The join waits up to 3 s, then the test
        // checks that the thread has ended.
        old.pollThread.join(3000);
        assertFalse(old.pollThread.isAlive());
    }
}
