/*
 * Maps the names that readers of the SimUtils parameter map use onto the SimKeys constants the
 * writer stores under, so several reader names share one key. NETWORK_NAME and NETWORK_TYPE both
 * resolve to SimKeys.NETWORK, and the LTE and NR groups give the frequency, RSRP and RSRQ entries
 * two or three names each. Because the aliases are the same string, a value stored under one is
 * read back under any other, and changing a SimKeys constant moves all of its aliases together.
 */
package sim.monitor;

/**
 * Reader-side names of the SimUtils parameter map keys; each is one of the SimKeys keys (or the
 * "IDX" slot entry), so what SimUtils writes is what the readers find.
 */
public class ParamKeys {

    //---------------------------------------- network and SIM
    public static final String NETWORK_NAME = SimKeys.NETWORK;          // "4G", "5G/NSA", "5G/SA", "2G", "3G", "-"
    public static final String NETWORK_TYPE = SimKeys.NETWORK;
    public static final String NETWORK_VALUE = SimKeys.NETWORKTYPE;     // 0..5
    public static final String NETWORK_CODE = SimKeys.NETWORKTYPE;
    public static final String SIM_IDX = "IDX";
    public static final String MCC = SimKeys.MCC;
    public static final String MNC = SimKeys.MNC;

    //---------------------------------------- LTE
    public static final String LTE_EARFCN = SimKeys.channel;
    public static final String LTE_PCI = SimKeys.PCI;
    public static final String LTE_BAND = SimKeys.band;
    public static final String LTE_TAC = SimKeys.TAC;
    public static final String LTE_CI = SimKeys.ECI;
    /**
     * LTE_FREQ_DL and LTE_FREQ are the same key, so they can never hold different values.
     */
    public static final String LTE_FREQ_DL = SimKeys.ANB;
    public static final String LTE_FREQ = SimKeys.ANB;
    public static final String LTE_RSRP = SimKeys.rsrp;
    public static final String LTE_PRIMARY_VALUE = SimKeys.rsrp;
    public static final String LTE_RSRQ = SimKeys.RSRQ;
    public static final String LTE_SECONDARY_VALUE = SimKeys.RSRQ;
    public static final String LTE_RSSI = SimKeys.RSSI;
    public static final String LTE_SINR = SimKeys.ssinr;
    public static final String LTE_NEIGHBORS = SimKeys.LTEList;

    //---------------------------------------- NR
    public static final String NR_ARFCN = SimKeys.nrarfcn;
    public static final String NR_PCI = SimKeys.nrPci;
    public static final String NR_BAND = SimKeys.Band5G;
    public static final String NR_TAC = SimKeys.Tac5G;
    public static final String NR_CI = SimKeys.ECI5g;
    public static final String NR_FREQ_DL = SimKeys.AB5G;
    public static final String NR_FREQ = SimKeys.AB5G;
    /**
     * Three names for one NR RSRP entry; a reader using any of them gets the same value.
     */
    public static final String NR_SS_RSRP = SimKeys.RSRP5G;
    public static final String NR_RSRP = SimKeys.RSRP5G;
    public static final String NR_PRIMARY_VALUE = SimKeys.RSRP5G;
    public static final String NR_SS_RSRQ = SimKeys.Rsrq5g;
    public static final String NR_SECONDARY_VALUE = SimKeys.Rsrq5g;
    public static final String NR_SS_SINR = SimKeys.SINR5G;
    public static final String NR_NEIGHBORS = SimKeys.NrList;
}
