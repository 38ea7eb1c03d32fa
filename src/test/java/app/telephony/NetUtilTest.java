package app.telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Band, uplink channel and frequency maths behind the parameter screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    @Test
    public void lteEarfcnGivesBandAndFrequencies() {
        // B3 FDD: uplink EARFCN 18000 above, 95 MHz below
        assertEquals(3, NetUtil.getLteBand(1300));
        // 1300 + 18000 = 19300 for the uplink channel; 1815 - 95 = 1720 MHz for the uplink
        // frequency.
        assertEquals(1815.0, NetUtil.getDownlinkFrequency(1300), 1e-6);
        assertEquals(19300, NetUtil.getLteEarfcnUl(3, 1300));
        assertEquals(1720f, NetUtil.getLteUlFrequency(3, 19300, 1815f), 1e-3);
        // B28 (700 MHz)
        assertEquals(28, NetUtil.getLteBand(9260));
        assertEquals(763.0, NetUtil.getDownlinkFrequency(9260), 1e-6);
        // B41 TDD: uplink = downlink
        assertEquals(41, NetUtil.getLteBand(40936));
        assertEquals(2624.6, NetUtil.getDownlinkFrequency(40936), 1e-6);
        assertEquals(40936, NetUtil.getLteEarfcnUl(41, 40936));
        assertEquals(2624.6f, NetUtil.getLteUlFrequency(41, 40936, 2624.6f), 1e-3);
    }

    @Test
    public void nrArfcnGivesBandAndFrequencies() {
        // n78 TDD: uplink channel = downlink channel
        assertEquals(78, NetUtil.getNrBand(627264));
        // Above 600000: 3000 + 0.015 × (627264 - 600000) = 3408.96 MHz.
        assertEquals(3408.96, NetUtil.getNrFrequency(627264), 1e-6);
        assertEquals(627264, NetUtil.getNrArfcnUl(78, 627264));
        assertEquals(41, NetUtil.getNrBand(504990));
        // Below 600000: 504990 × 0.005 = 2524.95 MHz.
        assertEquals(2524.95, NetUtil.getNrFrequency(504990), 1e-6);
        // n1 and n28 FDD: the uplink channel lies 38000 / 11000 below
        assertEquals(1, NetUtil.getNrBand(428000));
        // 428000 - 38000 = 390000, and 390000 × 0.005 = 1950 MHz.
        assertEquals(1950.0, NetUtil.getNrFrequency(NetUtil.getNrArfcnUl(1, 428000)), 1e-6);
        assertEquals(28, NetUtil.getNrBand(152650));
        // 152650 - 11000 = 141650, and 141650 × 0.005 = 708.25 MHz.
        assertEquals(708.25, NetUtil.getNrFrequency(NetUtil.getNrArfcnUl(28, 152650)), 1e-6);
        // the 5 kHz raster runs to 599999, the 15 kHz one starts at 600000
        assertEquals(2999.995, NetUtil.getNrFrequency(599999), 1e-6);
        assertEquals(3000.0, NetUtil.getNrFrequency(600000), 1e-6);
    }
}
