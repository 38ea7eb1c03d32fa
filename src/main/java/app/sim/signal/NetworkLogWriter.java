/*
 * Appends time-stamped lines to one fixed file while the static enabled flag is on. writeLte and
 * writeNr build a line from a parameter map, tagged with the card id and with whether the values
 * came from a cell-info or a signal-strength update, and hand it to write.
 */
package app.sim.signal;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import sim.monitor.SimKeys;

/**
 * The network (offline) log: while enabled (SimUtils switches it on when /sdcard/wswlog.txt exists)
 * each line is appended to that file with a time stamp.
 */
public class NetworkLogWriter {

    private static final String LOG_FILE = "/sdcard/wswlog.txt";

    public static boolean enabled = false;

    public static void writeLte(Map info, int cardId, boolean fromCellInfo) {
        // A key missing from the map prints as "null". For example, card 0 from cell info gives
        // "0@cellInfo LTE ..." followed by the rsrp, sinr and rsrq values.
        write(cardId + (fromCellInfo ? "@cellInfo" : "@strength") + " LTE " + info.get(SimKeys.NETWORK)
                + " rsrp:" + info.get(SimKeys.rsrp) + " sinr:" + info.get(SimKeys.ssinr) + " rsrq:" + info.get(SimKeys.RSRQ));
    }

    public static void writeNr(Map info, int cardId, boolean fromCellInfo) {
        write(cardId + (fromCellInfo ? "@cellInfo" : "@strength") + " NR " + info.get(SimKeys.NETWORK)
                + " rsrp:" + info.get(SimKeys.RSRP5G) + " sinr:" + info.get(SimKeys.SINR5G) + " rsrq:" + info.get(SimKeys.Rsrq5g));
    }

    /**
     * Synchronized so lines from different threads do not interleave. The file is opened in append
     * mode and closed after every line.
     */
    public static synchronized void write(String line) {
        if (!enabled) {
            return;
        }
        try (FileWriter writer = new FileWriter(LOG_FILE, true)) {
            // A new formatter is made on each call. Locale.US keeps the time stamp's digits and
            // separators fixed whatever the device language is.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            // A failed write is only printed, so the caller carries on without the line.
            e.printStackTrace();
        }
    }
}
