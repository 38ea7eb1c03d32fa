/*
 * Runs SimUtils and the slot-1 SimDataReceive against Robolectric's TelephonyManager, which tests
 * fill with cells or replace. They wait in real time because both scan on a loop of their own.
 * SimUtils must start while the cell list is still null and report an LTE cell once one appears.
 * The receiver is checked for its scan rate and for scanning on after reset. Each test keeps its
 * object in a field so tearDown can stop it.
 */
package sim.monitor;

import android.app.Application;
import android.telephony.CellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ellelin.test.TestSupport;
import com.selvatia.power.SimDataReceive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.sim.api.SimCallback;
import app.sim.api.SimCard;
import app.sim.api.SimParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cell monitor: SimUtils starts on any phone, and the slot 1 receiver's loop scans the cells
 * about once a second.
 */
@RunWith(RobolectricTestRunner.class)
public class SimUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every Reports instance; counts the cell lists handed to onCellInfoChanged.
     */
    private final AtomicInteger reports = new AtomicInteger();
    private SimUtils simUtils;
    private SimDataReceive receiver;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        TestSupport.grantPermissions();
        TestSupport.phone();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (simUtils != null) simUtils.release();
        if (receiver != null) receiver.destroy();
        // Waiting past the one-second pass lets this test's loop finish before the next test sets
        // up.
        Thread.sleep(1200);     // the loop ends on its next pass
    }

    @Test
    public void startsBeforeThePhoneListsItsCells() throws Exception {
        // A null cell list before init, so start-up must not depend on one.
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(null);
        simUtils = new SimUtils();
        simUtils.init(app);

        // A registered LTE cell is supplied only after init; its RSRP of -95 is read back below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setEarfcn(1300).setPci(100).setTac(4321).setCi(0x1A2B3C).build())
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssnr(12).setRssi(-65).build()).build()));
        // Polls up to 30 × 100 ms = 3 s for the scan to pick the cell up as "4G".
        for (int i = 0; i < 30 && !"4G".equals(simUtils.getInfoMap(0).get(SimKeys.NETWORK)); i++) {
            Thread.sleep(100);
        }
        assertEquals("4G", simUtils.getInfoMap(0).get(SimKeys.NETWORK));
        assertEquals(-95, simUtils.getInfoMap(0).get(SimKeys.rsrp));
    }

    @Test
    public void scansOnceASecondWithoutACellList() throws Exception {
        AtomicInteger scans = new AtomicInteger();
        // Subscription 1's manager counts each getAllCellInfo call and returns null, so the loop
        // never gets a list.
        shadowOf(app.getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(1, new TelephonyManager(app, 1) {
            @Override
            public List<CellInfo> getAllCellInfo() {
                scans.incrementAndGet();
                return null;
            }
        });
        receiver = new SimDataReceive(app, SimCard.SIM_CARD_1, new Reports(), new DoubleCard());
        Thread.sleep(2500);
        // In 2.5 s a once-a-second loop makes about three scans; four leaves one for start-up
        // timing.
        assertTrue("scans: " + scans.get(), scans.get() <= 4);
    }

    @Test
    public void resetKeepsScanning() throws Exception {
        receiver = new SimDataReceive(app, SimCard.SIM_CARD_1, new Reports(), new DoubleCard());
        // Waits up to 3 s for a first report so reset acts on a running loop.
        for (int i = 0; i < 30 && reports.get() == 0; i++) {
            Thread.sleep(100);
        }
        receiver.reset();
        int before = reports.get();
        Thread.sleep(2500);
        // Reports must keep coming in the 2.5 s after reset.
        assertTrue(reports.get() > before);
    }

    //----------------------------------------

    // Counts the cell lists the receiver hands on.
    private class Reports implements SimCallback {

        @Override
        public void onCellInfoChanged(SimCard card, List<CellInfo> cellInfo, int cardIndex) {
            // Each cell list the receiver hands on adds one to the test's shared count.
            reports.incrementAndGet();
        }

        @Override
        public void onSignalStrengthsChanged(SimCard card, SignalStrength strength, int cardIndex) {
        }

        @Override
        public void onSimStateChanged(boolean isSim1Exist, boolean isSim2Exist) {
        }
    }

    // Two cards: only the scanning loop hands on cell lists, not the phone's callback.
    private static class DoubleCard implements SimParams {

        /**
         * Reports a second card, which per the class comment leaves cell lists to the scanning
         * loop.
         */
        @Override
        public boolean getHasDoubleCard() {
            return true;
        }

        @Override
        public int getSimIdx() {
            return 0;
        }

        @Override
        public void setHasDoubleCard(boolean hasDoubleCard) {
        }
    }
}
