package com.ellelin.test.module.test.view;

import com.ellelin.test.module.a.b.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings the ping host three times with the device's ping and reads its output: each reply's time
 * goes into the result, the summary gives average delay, jitter (mdev) and loss for onPingFinished.
 * No summary (no reply, no ping) gives delay 0, which ends the test.
 */
class PingTask implements Runnable {
    final TestFragment fragment;

    PingTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        float delay = 0;
        float jitter = 0;
        int loss = 0;
        Process process = null;
        try {
            // Recorded before the process starts, so the ping start is marked even if exec fails.
            this.fragment.resultModel.insertTime(5, 0);
            // Three echo requests of 60 data bytes (68 with the 8-byte ICMP header, as in the
            // reply line below), one second apart.
            process = Runtime.getRuntime().exec("ping -c 3 -s 60 -i 1 " + AppConfig.pingHost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // "68 bytes from ...: icmp_seq=1 ttl=64 time=0.029 ms"
                if (line.contains("icmp_seq=") && line.contains(" ttl") && line.contains("time=")) {
                    // 9 and 5 are the lengths of "icmp_seq=" and "time=". For the sample line,
                    // this gives seq 1 and time 0.029. A reply without " ms" makes substring
                    // throw.
                    int seq = Integer.parseInt(line.substring(line.lastIndexOf("icmp_seq=") + 9, line.lastIndexOf(" ttl")));
                    float time = Float.parseFloat(line.substring(line.lastIndexOf("time=") + 5, line.lastIndexOf(" ms")));
                    this.fragment.resultModel.insertValuePing(5, seq, time);
                }
                // "3 packets transmitted, 3 received, 0% packet loss, time 2056ms"
                if (line.contains("% packet loss")) {
                    String head = line.substring(0, line.indexOf("% packet loss"));
                    // "3 received, 0% packet loss" gives a head ending in "0", the text after its
                    // last space. It is parsed as a float so a loss such as 33.3333 reads as 33.
                    loss = (int) Float.parseFloat(head.substring(head.lastIndexOf(' ') + 1));
                }
                // "rtt min/avg/max/mdev = 0.029/0.035/0.041/0.005 ms"
                if (line.contains("mdev")) {
                    // The sample gives "0.029/0.035/0.041/0.005": average 0.035 and mdev 0.005.
                    String[] values = line.substring(line.indexOf('=') + 1, line.lastIndexOf(" ms")).trim().split("/");
                    delay = Float.parseFloat(values[1]);
                    jitter = Float.parseFloat(values[3]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even after the summary was read, gives delay 0; loss and jitter keep
            // what was parsed.
            delay = 0;
        } finally {
            if (process != null) {
                // In finally, so the ping process is ended on every path.
                process.destroy();
            }
        }
        // Called on this worker thread, not the screen's.
        this.fragment.onPingFinished(delay, jitter, loss);
    }
}
