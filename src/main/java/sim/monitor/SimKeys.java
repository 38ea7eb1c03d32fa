/*
 * Holds the string keys under which each card's readings are stored: one constant per LTE or 5G NR
 * reading, plus three list entries. A map entry is found only by the string value, so changing a
 * value moves that reading to a different key.
 */
package sim.monitor;

/**
 * Keys of the per-card parameter maps that SimUtils writes. Readers use ParamKeys, whose values
 * are these keys.
 */
public class SimKeys {

    public static final String MCC = "MCC";
    public static final String MNC = "MNC";
    public static final String NETWORK = "NETWORK";
    public static final String NETWORKTYPE = "NETWORKTYPE";
    public static final String iis5gac_offline = "iis5gac_offline";
    public static final String moxiala = "moxiala";
    public static final String channel = "channel";
    public static final String TAC = "TAC";
    public static final String PCI = "PCI";
    public static final String ECI = "ECI";
    /**
     * The value "pci" differs from PCI's "PCI" only by case, so the two are separate keys.
     */
    public static final String localCellId = "pci";
    public static final String ANB = "ANB";
    public static final String band = "band";
    /**
     * Several constants are stored under values unlike their names: this one, nrPci, nrarfcnUl and
     * nrFreqUl. Use the value, not the name, when reading a map directly.
     */
    public static final String earfcnUl = "BandWidth";
    public static final String AB = "AB";
    public static final String RSRQ = "RSRQ";
    public static final String RSSI = "RSSI";
    public static final String rsrp = "rsrp";
    public static final String ssinr = "ssinr";
    public static final String Tac5G = "Tac5G";
    public static final String nrarfcn = "nrarfcn";
    public static final String PCI5g = "PCI5g";
    public static final String nrPci = "PCI2";
    public static final String ECI5g = "ECI5g";
    public static final String CellID = "CellID";
    public static final String AB5G = "AB5G";
    public static final String Band5G = "Band5G";
    public static final String nrarfcnUl = "channel_offset";
    public static final String nrFreqUl = "BandWidth5G";
    public static final String RSRP5G = "RSRP5G";
    public static final String SINR5G = "SINR5G";
    public static final String Rsrq5g = "Rsrq5g";
    public static final String LTEList = "LTEList";
    public static final String NrList = "NrList";
    public static final String OtherList = "OtherList";
}
