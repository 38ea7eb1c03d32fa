/*
 * Checks that ParamsService reads both SIMs' cell lists from Robolectric's telephony shadows on
 * its own looping thread and publishes them. Each published ServiceEvent is flattened by onEvent
 * into one line per code, and messages to the test tab's handler are stored the same way, both
 * into latest. The await helpers poll latest or the pass count from the test thread until the
 * service's next pass delivers. Cells, carrier names and isTesting are changed while the service
 * runs, so every assertion waits for a later pass. The seconds counted in NSA and LTE are checked
 * in the TimeModel row saved once testing ends.
 */
package com.ellelin.test.module.Service;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.ellelin.test.TestSupport;
import com.ellelin.test.base.sqlite.LogDBHelper;
import com.ellelin.test.module.test.model.HotInfo;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.module.test.model.TimeModel;
import com.ellelin.test.util.AppInitializer;
import com.ellelin.test.vo.ParamsVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: ParamsService reads both cards' cells from the phone and posts them every second (-888
 * current card, -889 SIM 1, -890 SIM 2) and hands the current cell to the test tab (24 RSRP, 25
 * network, 34 ARFCN-PCI, 28 the report); seconds counted while testing are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamsServiceTest {

    /**
     * The expected onEvent line for SIM 1's serving LTE cell. The neighbour count is appended per
     * test. Cell id 0x1A2B3C = 1715004 shows as 1715004 / 256 = 6699 and remainder 60. EARFCN 1300
     * in band 3 gives 1805 + 0.1 × (1300 − 1200) = 1815 MHz down, paired with 19300 / 1720 MHz up.
     */
    private static final String SIM1_LTE = "0 LTE4G B3 1300/19300 tac4321 pci100 1815/1720MHz 6699-60 -95/12/-10 lte-95 n";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Concurrent because the service thread writes events and handler sends while the test thread
     * reads.
     */
    private final Map<Integer, String> latest = new ConcurrentHashMap<>();
    /**
     * Counts -888 events only, about one per service pass, so awaitPasses can wait for whole
     * passes.
     */
    private final AtomicInteger passes = new AtomicInteger();
    /**
     * Built per test and destroyed in tearDown.
     */
    private ServiceController<ParamsService> service;

    // Runs on the service's loop thread: a snapshot of what the screens would show.
    @Subscribe
    public void onEvent(ServiceEvent event) {
        // The payload is cast to ParamsVo for every code this test subscribes to.
        ParamsVo vo = (ParamsVo) event.getPayload();
        passes.addAndGet(event.getCode() == -888 ? 1 : 0);
        // Unset ints print as 2147483647 and unset strings as "-". A null neighbour list prints
        // "n-", which tells it apart from an empty list ("n0").
        latest.put(event.getCode(), vo.mSimIdx + " " + vo.mCurMode + " B" + vo.getmBand() + " " + vo.getmArfcn() + "/" + vo.getmArfcnUl()
                + " tac" + vo.getmTac() + " pci" + vo.getmPci() + " " + vo.getmFreqDl() + "/" + vo.getmFreqUl() + "MHz " + vo.getmCellID()
                + " " + vo.getmRsrp() + "/" + vo.getmSinr() + "/" + vo.getmRsrq() + " lte" + Math.round(vo.mRsrp4g)
                + " n" + (vo.mNCellLst == null ? "-" : vo.mNCellLst.size()));
    }

    @Before
    public void setUp() {
        // The service and screens share singletons, so each test starts from fresh ones before the
        // phone is set up.
        TestSupport.resetSingletons();
        TestSupport.grantPermissions();
        AppInitializer.init(app);
        TestSupport.phone();    // SIM 1 (mobile data) and SIM 2; each test sets its own cells
        EventBus.getDefault().register(this);
        // The test tab's handler: what it last got under each code
        HotInfo.getInstance().setmTestHandle(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Overriding sendMessageAtTime records each send synchronously on the sender's
                // thread. The service's messages therefore arrive without the test ever idling the
                // main looper.
                latest.put(msg.what, String.valueOf(msg.obj));
                return true;
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        EventBus.getDefault().unregister(this);
        // Clearing isTesting and destroying the service before the sleep lets the loop end without
        // saving another row.
        ParamsService.isTesting = false;
        service.destroy();
        Thread.sleep(1200);     // the old loop ends on its next pass
    }

    @Test
    public void postsBothCardsCellsAndSavesTestSeconds() throws Exception {
        CellInfo sim1Lte = lte(1300, 100, 0x1A2B3C, -95, true);
        CellInfo sim1Neighbour = lte(1350, 101, 0x1A2B3D, -105, false);
        CellInfo sim2Lte = lte(100, 7, 0xABCD01, -100, true);
        setCells(sim1Lte, sim1Neighbour, sim2Lte);
        ParamsService.isTesting = true;
        service = Robolectric.buildService(ParamsService.class);
        // Set through reflection before create(), so the first pass already sees these values.
        ReflectionHelpers.setField(service.get(), "spareCount", 600);
        ReflectionHelpers.setField(service.get(), "date", "2000-01-01");     // created on an earlier day
        service.create();

        // Ends in 1 because SIM 1 lists one unregistered neighbour.
        await(-889, SIM1_LTE + 1);
        await(-888, SIM1_LTE + 1);
        // 28 got a message with a null obj. 25 is network type 3 for LTE, 24 the RSRP, and 34 is
        // ARFCN-PCI.
        assertEquals(Arrays.asList("null", "3", "-95", "1300-100"), Arrays.asList(latest.get(28), latest.get(25), latest.get(24), latest.get(34)));
        // SIM 2: EARFCN 100 in band 1 gives 2110 + 10 = 2120 MHz down, and cell id 0xABCD01 splits
        // into 43981 and 1.
        await(-890, "1 LTE4G B1 100/18100 tac4321 pci7 2120/1930MHz 43981-1 -100/12/-10 lte-100 n0");
        // Takes the last entry of the last neighbour batch.
        JSONArray neighbour = (JSONArray) last(last(PhoneModel.getInstance().getParamLteNeighborAry()));
        // records hold dBm x 100
        assertEquals(Arrays.asList(-10500, 1350, 101), Arrays.asList(neighbour.get(2), neighbour.get(9), neighbour.get(10)));

        // SIM 1 adds its NSA NR leg (n78, secondary serving)
        CellInfo nr = CellInfoNrBuilder.newBuilder().setRegistered(true).setCellConnectionStatus(CellInfo.CONNECTION_SECONDARY_SERVING)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("460").setMnc("00").setNrarfcn(627264).setPci(500).setTac(4321).setNci(0x123456789L).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).setSsRsrq(-11).setSsSinr(15).build())
                .build();
        // Replacing the whole list is how a cell appears: the service sees only what the next pass
        // reads.
        setCells(sim1Lte, nr, sim1Neighbour, sim2Lte);
        // NR-ARFCN 627264 gives 3000 + 0.015 × (627264 − 600000) = 3408.96 MHz. NCI 0x123456789
        // splits as value >> 12 = 1193046 and low 12 bits = 1929. The LTE anchor stays in
        // "lte-95", and no neighbour is counted.
        String sim1Nsa = "0 NSA5G B78 627264/627264 tac4321 pci500 3408.96/3408.96MHz 1193046-1929 -90/15/-11 lte-95 n0";
        await(-889, sim1Nsa);
        await(-888, sim1Nsa);   // posted after that pass filled PhoneModel
        // the test tab shows the NR cell, not the LTE anchor's
        assertEquals(Arrays.asList("4", "-90", "627264-500"), Arrays.asList(latest.get(25), latest.get(24), latest.get(34)));
        // PhoneModel keeps both legs: the NR RSRP as the main reading and the anchor's as the LTE
        // one.
        PhoneModel phone = PhoneModel.getInstance();
        assertEquals(-90f, phone.getRsrp(), 0);
        assertEquals(-95f, phone.getRsrpLte(), 0);
        JSONArray nrRecord = (JSONArray) last(phone.getParamNr5gAry());
        // In the NR record, index 2 holds -90 dBm × 100, indices 5 and 6 hold ARFCN and PCI, and
        // index 8 holds band 78.
        assertEquals(Arrays.asList(1, -9000, 627264, 500, 78), Arrays.asList(nrRecord.get(0), nrRecord.get(2), nrRecord.get(5), nrRecord.get(6), nrRecord.get(8)));

        // once the NSA pass has counted, end the test; the pass that sees it saves the row
        awaitPasses(1);
        ParamsService.isTesting = false;
        awaitPasses(2);
        List rows = LogDBHelper.getInstance(app).getList(TimeModel.class);
        // Exactly one row: the pass that sees isTesting false saves once.
        assertEquals(1, rows.size());
        TimeModel row = (TimeModel) rows.get(0);
        assertTrue(row.getLteTime() > 0 && row.getNr5gTime() > 0);
        assertTrue(row.getTotalTime() >= row.getLteTime() + row.getNr5gTime());
        // The row carries today's date, not the earlier day stored before create().
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row.getDate());
    }

    @Test
    public void noServiceClearsTheCard() throws Exception {
        setCells(lte(1300, 100, 0x1A2B3C, -95, true));
        service = Robolectric.buildService(ParamsService.class).create();
        // Only one cell, so zero neighbours.
        await(-888, SIM1_LTE + 0);

        // The system shows "无服务" for the card and lists no cell: its reading is cleared and
        // the mode that test seconds count by is no longer LTE.
        setCarrierOfSim1("无服务");
        setCells();
        // With no cell listed, every field falls back to its unset form and the mode becomes
        // OTHER.
        String cleared = " OTHER B2147483647 -/- tac- pci- -/-MHz - -/-/- lte2147483647 n-";
        // The per-card event also loses its SIM index (-1), while the current-card event keeps 0.
        await(-889, "-1" + cleared);
        await(-888, "0" + cleared);
    }

    //----------------------------------------

    private void setCarrierOfSim1(String carrierName) {
        // Both subscriptions are set each time; this replaces the whole active list, so SIM 2 is
        // repeated unchanged.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                subscription(1, 0, carrierName), subscription(2, 1, "CHN-UNICOM"));
    }

    private static SubscriptionInfo subscription(int id, int slot, String carrierName) {
        return ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(id).setSimSlotIndex(slot).setCarrierName(carrierName).buildSubscriptionInfo();
    }

    /**
     * All cells share MCC/MNC, TAC 4321, RSRQ -10 and SNR 12, which is why those parts of the
     * expected lines never change.
     */
    private static CellInfo lte(int earfcn, int pci, int ci, int rsrp, boolean registered) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setEarfcn(earfcn).setPci(pci).setTac(4321).setCi(ci).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-10).setRssnr(12).setRssi(-65).build())
                .build();
    }

    // The phone's whole cell list (Robolectric keeps one for all managers).
    private void setCells(CellInfo... cells) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(cells));
    }

    private void await(int code, String expected) throws InterruptedException {
        // Up to 60 × 100 ms, about 6 s, covers several one-second passes. The assert afterwards
        // reports the last value seen.
        for (int i = 0; i < 60 && !expected.equals(latest.get(code)); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, latest.get(code));
    }

    private void awaitPasses(int count) throws InterruptedException {
        // Counted from the value at call time, so awaitPasses(2) means two more passes after this
        // call.
        int pass = passes.get();
        for (int i = 0; i < 60 && passes.get() < pass + count; i++) {
            Thread.sleep(100);
        }
        assertTrue(passes.get() >= pass + count);
    }

    /**
     * Takes an Object so calls can be nested on PhoneModel's untyped arrays. An empty array throws
     * here.
     */
    private static Object last(Object jsonArray) {
        JSONArray array = (JSONArray) jsonArray;
        return array.get(array.size() - 1);
    }
}
