package com.ellelin.test.module.param.util;

import com.ellelin.test.vo.ParamsVo;

/**
 * The mode line of the param tab: network mode and band, e.g. "5G NSA n78", "5G SA n41",
 * "LTE B3"; "-" when there is no LTE/NR network.
 */
public class ModeLabelFormatter {

    public static String format(ParamsVo.NetWorkType mode, int band) {
        if (mode == null || mode == ParamsVo.NetWorkType.OTHER) {
            return "-";
        }
        // Integer.MAX_VALUE and 0 both give no band text: (LTE4G, 0) -> "LTE", (SA5G, 41) -> "5G
        // SA n41".
        String bandText = (band == Integer.MAX_VALUE || band == 0) ? "" : " " + (mode == ParamsVo.NetWorkType.LTE4G ? "B" : "n") + band;
        switch (mode) {
            case NSA5G:
                return "5G NSA" + bandText;
            case SA5G:
                return "5G SA" + bandText;
            // Only LTE4G reaches here, since null and OTHER returned above.
            default:
                return "LTE" + bandText;
        }
    }
}
