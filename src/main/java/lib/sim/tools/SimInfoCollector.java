package lib.sim.tools;

import android.telephony.TelephonyManager;

import java.util.HashMap;

import sim.monitor.SimKeys;

/**
 * Puts a card's MCC and MNC, read from its TelephonyManager's network operator ("46000" gives
 * "460" and "00"), into the card's parameter map.
 */
public class SimInfoCollector {

    public static void collect(TelephonyManager tm, HashMap info) {
        if (tm == null) {
            return;
        }
        String operator = tm.getNetworkOperator();
        // A string shorter than 5 characters leaves any earlier MCC and MNC in the map. The MNC is
        // everything after the first three digits, so it keeps 2 or 3 digits.
        if (operator != null && operator.length() >= 5) {
            info.put(SimKeys.MCC, operator.substring(0, 3));
            info.put(SimKeys.MNC, operator.substring(3));
        }
    }
}
