/*
 * Measures latency to a host by running the system ping binary and reading the average round-trip
 * time from its summary line. execCommand collects the full output, pingWithCountAndTimeout parses
 * it, and -1 signals any failure.
 */
package com.ellelin.test.module.check.view.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {
    public static int pingHost(String website) {
        // Sends one echo request and waits up to 5 seconds for a reply.
        return pingWithCountAndTimeout(website, 1, 5);
    }

    /**
     * 执行一个shell命令，并返回字符串
     *
     * @param command 命令名称
     * @return 字符串
     */
    private static String execCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            reader.close();
            inputStream.close();
            return result.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the IOException path, so the process is always
            // destroyed.
            if (process != null) {
                process.destroy();
            }
        }

    }


    public static int pingWithCountAndTimeout(String url, int count, int timeout) {
        String result = execCommand(buildPingCommand(count, timeout, url));
        if (result != null) {
            try {
                // rtt min/avg/max/mdev = 15.269/15.269/15.269/0.000 ms
                String[] part = result.substring(result.indexOf("min/avg/max/mdev") + 19).split("/");
                return Math.round(Float.valueOf(part[1]));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while slicing or parsing the output returns -1, the same value as
                // a failed command.
                return -1;
            }
        }
        return -1;
    }

    private static String buildPingCommand(int count, int timeout, String url) {
        return "/system/bin/ping -c " + count + " -W " + timeout + " " + url;
    }
}
