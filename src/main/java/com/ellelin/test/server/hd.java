package com.ellelin.test.server;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's HTTP download engine (its native libSSHDSXX.so can't be had), written in Java: reads
 * the URL for the time asked, reopening it when the stream ends, and reports
 * "type::bytes::ms::avgBitsPerSecond" (type 0 each second for the bytes of that interval, type 2
 * once at the end for all bytes) to the handler (code MSG_RESULT) and to the callback.
 */
public class hd {

    /** Handler code of the callback strings. */
    public static final int MSG_RESULT = 11;
    static final long INTERVAL_MS = 1000;
    /**
     * Handles start at 1 and only grow, so 0 never names a session. The counter is static, so
     * handles are unique across all hd objects.
     */
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public interface StrValue {
        void onStrValue(String value);
    }

    /** One download: its settings, stop flag, open connection and the server address used. */
    static class Session {
        String url;
        int seconds;
        int timeoutSec;
        volatile boolean stopped;
        volatile HttpURLConnection conn;
        volatile String hostIp = "";
    }

    private final Handler handler;
    /**
     * A04 and A06 may run on other threads while A03 blocks. This map and the volatile Session
     * fields allow that.
     */
    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private StrValue strValue;

    public hd(Handler handler) {
        this.handler = handler;
    }

    /** The Java engine has no library to load. */
    public void init(String soFile) {
    }

    public void uninit() {
        // Each running download is stopped before the sessions are dropped.
        for (Long h : sessions.keySet()) {
            A04(h, 1);
        }
        sessions.clear();
    }

    public void setStrValue(StrValue strValue) {
        this.strValue = strValue;
    }

    //---------------------------- session ----------------------------

    /** Creates a session; its handle (never 0). */
    public long A01() {
        long h = nextHandle.getAndIncrement();
        sessions.put(h, new Session());
        return h;
    }

    /** Sets the URL, the seconds to download, the connect/read timeout and the longest run in seconds; flags unused. */
    public void A02(long h, String url, int seconds, int timeoutSec, int maxSeconds, int flags) {
        Session s = sessions.get(h);
        if (s != null) {
            s.url = url;
            // The run is capped at maxSeconds: asking for 15 with a maximum of 10 gives 10.
            s.seconds = Math.min(seconds, maxSeconds);
            s.timeoutSec = timeoutSec;
        }
    }

    /** Downloads until the time is up or A04; 0 when bytes arrived, -1 when the server could not be read. */
    public int A03(long h) {
        Session s = sessions.get(h);
        if (s == null || s.url == null) {
            return -1;
        }
        byte[] buf = new byte[64 * 1024];
        long start = System.currentTimeMillis();
        // The long literal keeps the product from overflowing int for long runs.
        long end = start + s.seconds * 1000L;
        long last = start;
        long total = 0;
        long interval = 0;
        int code = 0;
        // When the stream ends before time is up, the URL is opened again, so a short file is
        // downloaded over and over.
        while (!s.stopped && System.currentTimeMillis() < end) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(s.url).openConnection();
                conn.setConnectTimeout(s.timeoutSec * 1000);
                conn.setReadTimeout(s.timeoutSec * 1000);
                s.conn = conn;
                // This name lookup blocks. It fills hostIp for A06 before any byte is read.
                s.hostIp = InetAddress.getByName(conn.getURL().getHost()).getHostAddress();
                InputStream in = conn.getInputStream();
                int n;
                while (!s.stopped && (n = in.read(buf)) > 0) {
                    total += n;
                    interval += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= INTERVAL_MS) {
                        // Here now - start is at least 1000 ms, so the division is safe. Example:
                        // 1,250,000 bytes in 1000 ms gives 10,000,000 bits/s.
                        report("0::" + interval + "::" + (now - last) + "::" + total * 8000 / (now - start));
                        last = now;
                        interval = 0;
                    }
                    // The end is checked only after a read returns, so a slow read can overrun it
                    // by up to the read timeout.
                    if (now >= end) {
                        break;
                    }
                }
            } catch (IOException e) {
                // An IOException after A04 is the expected result of its disconnect, not an error.
                if (!s.stopped) {
                    e.printStackTrace();
                    code = -1;
                    break;
                }
            } finally {
                // Closes the socket: the stream is not drained.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // At least 1 ms, so the final average never divides by zero.
        long ms = Math.max(1, System.currentTimeMillis() - start);
        report("2::" + total + "::" + ms + "::" + total * 8000 / ms);
        // Returns 0 whenever any byte arrived, even if a later reopen failed; otherwise -1.
        return total > 0 ? 0 : code == 0 ? -1 : code;
    }

    /** Stops a running A03. */
    public void A04(long h, int stop) {
        Session s = sessions.get(h);
        if (s != null) {
            // The flag is set before disconnecting, so A03 treats the broken read as a stop.
            s.stopped = true;
            HttpURLConnection conn = s.conn;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void A05(long h) {
        // This only forgets the session. A running A03 keeps its own reference and runs on.
        sessions.remove(h);
    }

    /** The address of the server (CDN node) the session downloaded from; "" before it connected. */
    public String A06(long h) {
        Session s = sessions.get(h);
        return s == null ? "" : s.hostIp;
    }

    //----------------------------

    private void report(String value) {
        if (handler != null) {
            // The handler gets the text on its own thread; the callback runs on the downloading
            // thread.
            handler.obtainMessage(MSG_RESULT, value).sendToTarget();
        }
        if (strValue != null) {
            strValue.onStrValue(value);
        }
    }
}
