package com.ellelin.test.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls over HttpURLConnection (run them off the main thread). Each returns null
 * when the request fails or the server answers with an error status.
 */
public class HttpUtil {

    /**
     * Applies separately to connecting and to each read, not to the whole request.
     */
    private static final int TIMEOUT_MS = 10000;

    public static String get(String url) {
        return request(url, null, null);
    }

    /**
     * Posts the JSON text and returns the response body.
     */
    public static String post(String url, String json) {
        return request(url, json, null);
    }

    /**
     * Saves the response body to the file.
     *
     * @return the file's path, or null on failure
     */
    public static String downloadFile(String url, String path) {
        return request(url, null, path);
    }

    //----------------------------------------

    /**
     * GET, or POST of the JSON when given; the body as text, or saved to the file when a path is
     * given (its path returned).
     */
    private static String request(String url, String json, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (json != null) {
                // Setting doOutput makes the request a POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes("UTF-8"));
                }
            }
            // getResponseCode sends any body first. Any status outside 200–299 gives null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            // The file is opened only after a 2xx status, so a refused request leaves an existing
            // file untouched. A failure while copying leaves a partial file and returns null.
            OutputStream body = path != null ? new FileOutputStream(path) : new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream(); OutputStream out = body) {
                copy(in, out);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return path != null ? path : ((ByteArrayOutputStream) body).toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null return.
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        // read returns 0 only for an empty buffer, so "> 0" stops exactly at end of stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
