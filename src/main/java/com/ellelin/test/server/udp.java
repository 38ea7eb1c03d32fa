package com.ellelin.test.server;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's UDP upload engine (its native libSSUPXX.so can't be had), written in Java: sends
 * datagrams to the upload server for the time asked (or until the byte limit), while the server
 * answers with the decimal total of bytes it received. Reports "type::bitsPerSecond::avgBitsPerSecond"
 * of what the server received (type 1 each second for that interval, type 3 once at the end) to
 * the handler (code MSG_RESULT) and to the callback.
 */
public class udp {

    /** Handler code of the callback strings. */
    public static final int MSG_RESULT = 12;
    static final long INTERVAL_MS = 1000;
    /**
     * With IP and UDP headers, a 1400-byte datagram still fits a 1500-byte Ethernet MTU without
     * fragmenting.
     */
    static final int DATAGRAM = 1400;
    /**
     * Sent after the upload to ask the server for its final total.
     */
    static final byte[] END = "END".getBytes(StandardCharsets.US_ASCII);

    public interface StrValue {
        void onStrValue(String value);
    }

    private final Handler handler;
    private StrValue strValue;
    /**
     * Never cleared. After UPJ02 or uninit, UPJ01 on this object sends no data.
     */
    private volatile boolean stopped;

    public udp(Handler handler) {
        this.handler = handler;
    }

    /** The Java engine has no library to load. */
    public void init(String soFile) {
    }

    public void uninit() {
        UPJ02();
    }

    public void setStrValue(StrValue strValue) {
        this.strValue = strValue;
    }

    /**
     * Blocks while uploading to ip:port for the seconds asked, or until maxBytes are sent or UPJ02;
     * sendBuffer/receiveBuffer size the socket. The other numbers are accepted and not used here.
     * Returns 0, or -1 when the server could not be reached.
     */
    public int UPJ01(String libDir, String ip, int port, int mode, int seconds, int rate, int maxBytes, int streams,
                     int a, int b, int c, int sendBuffer, int receiveBuffer, int d, int e) {
        AtomicLong acked = new AtomicLong();
        Semaphore replies = new Semaphore(0);
        long start = System.currentTimeMillis();
        // Stays at start if the socket fails before sending. The final average then divides by 1
        // ms.
        long sendEnd = start;
        long last = start;
        long lastAcked = 0;
        long liveBps = 0;
        int code = 0;
        // Closing the socket at the end of this block ends AckReader's blocking receive.
        try (DatagramSocket s = new DatagramSocket()) {
            s.setSendBufferSize(sendBuffer);
            s.setReceiveBufferSize(receiveBuffer);
            // Connecting fixes the peer: packets need no address, and only that server's datagrams
            // are received.
            s.connect(InetAddress.getByName(ip), port);
            Thread receiver = new Thread(new AckReader(s, acked, replies), "udp-ack");
            // Daemon, so the reader can never keep the process alive.
            receiver.setDaemon(true);
            receiver.start();
            DatagramPacket p = new DatagramPacket(new byte[DATAGRAM], DATAGRAM);
            long end = start + seconds * 1000L;
            long sent = 0;
            // maxBytes counts datagrams handed to send; failed sends are not counted.
            while (!stopped && sent < maxBytes) {
                try {
                    s.send(p);
                    sent += DATAGRAM;
                } catch (IOException busy) {
                    // no buffer space: the network is full, go on
                }
                long now = System.currentTimeMillis();
                if (now >= end) {
                    break;
                }
                if (now - last >= INTERVAL_MS) {
                    long got = acked.get();
                    // Based on bytes the server acknowledged, not bytes sent: 2,500,000 more
                    // acknowledged bytes over 1000 ms gives 20,000,000 bits/s.
                    liveBps = (got - lastAcked) * 8000 / (now - last);
                    report("1::" + liveBps + "::" + got * 8000 / (now - start));
                    lastAcked = got;
                    last = now;
                }
            }
            sendEnd = System.currentTimeMillis();
            // The server answers END at once with its total.
            replies.drainPermits();
            // END or its reply may be lost, so it is sent up to 5 times, waiting 200 ms each:
            // about 1 s at most.
            for (int i = 0; i < 5; i++) {
                s.send(new DatagramPacket(END, END.length));
                if (replies.tryAcquire(200, TimeUnit.MILLISECONDS)) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            code = -1;
        }
        long got = acked.get();
        // Averaged over the sending time only; the END wait is not counted.
        long ms = Math.max(1, sendEnd - start);
        // Type 3 repeats the last live rate, which is 0 if a full second never passed.
        report("3::" + liveBps + "::" + got * 8000 / ms);
        return code;
    }

    /** Stops a running UPJ01. */
    public void UPJ02() {
        // Only sets the flag. A send in progress completes, and the loop exits at its next check.
        stopped = true;
    }

    //----------------------------

    private void report(String value) {
        if (handler != null) {
            handler.obtainMessage(MSG_RESULT, value).sendToTarget();
        }
        if (strValue != null) {
            strValue.onStrValue(value);
        }
    }

    /** Reads the server's totals until the socket closes; each answer releases a permit. */
    static class AckReader implements Runnable {
        final DatagramSocket socket;
        final AtomicLong acked;
        final Semaphore replies;

        AckReader(DatagramSocket socket, AtomicLong acked, Semaphore replies) {
            this.socket = socket;
            this.acked = acked;
            this.replies = replies;
        }

        @Override
        public void run() {
            DatagramPacket p = new DatagramPacket(new byte[64], 64);
            while (!socket.isClosed()) {
                try {
                    // Reset each time, because receive shrinks the length to the last datagram's
                    // size.
                    p.setLength(64);
                    socket.receive(p);
                    long total = Long.parseLong(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII).trim());
                    // Keeping the larger value stops the total going backwards when replies arrive
                    // out of order.
                    acked.set(Math.max(acked.get(), total));
                    replies.release();
                } catch (Exception closed) {
                    return;
                }
            }
        }
    }
}
