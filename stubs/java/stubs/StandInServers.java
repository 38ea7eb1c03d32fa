// Stands in for the servers the app talks to: its backend (:26666), the speed-test download/upload servers and the WeChat OAuth API.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One program on this machine: HTTP (backend POST /test and /comment, GET /speedtest, WeChat
 * /sns/oauth2/access_token, /sns/userinfo, /headimg.png) and UDP (upload server counting bytes).
 */
public class StandInServers {
    /**
     * Runs an HTTP server and a UDP socket in one process, all on daemon threads. Every HTTP
     * request goes through handle, which dispatches by path: POST /test records the body and
     * answers with the share of earlier download speeds it beats, /speedtest streams random bytes,
     * and the OAuth paths issue random tokens mapped to the shared openid. udpLoop counts datagram
     * bytes per sender and sends running totals back. stop sets the flag that both loops check and
     * closes the sockets and the pool.
     */
    static final long DOWNLOAD_CAP = 2L << 30;     // bytes streamed per GET /speedtest at most
    static final long REPLY_MS = 200, FORGET_MS = 5000;

    /** Bodies received by POST /test (as sent) and POST /comment. */
    public final List<String> results = new CopyOnWriteArrayList<>(), comments = new CopyOnWriteArrayList<>();
    /** Bytes that reached the UDP port from all senders. */
    public final AtomicLong udpBytes = new AtomicLong();
    /** The stand-in WeChat user. */
    public volatile String nickname = "测试用户", openid = "oStandInUser0001", unionid = "uStandInUser0001";

    private final List<Double> downSpeeds = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // access_token -> openid
    private final byte[] headImage = headImage();
    private HttpServer http;
    private DatagramSocket udp;
    private ExecutorService pool;
    private volatile boolean stopped;

    //---------------------------- start / stop ----------------------------
    public static StandInServers start(int httpPort, int udpPort) throws IOException {
        StandInServers s = new StandInServers();
        s.pool = Executors.newCachedThreadPool(r -> daemon(r, "stand-in-http"));
        s.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.udp = new DatagramSocket(udpPort);
        s.udp.setSoTimeout((int) REPLY_MS);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread t = daemon(s.http::start, "stand-in-start");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        daemon(s::udpLoop, "stand-in-udp").start();
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public void stop() {
        stopped = true;
        http.stop(0);
        udp.close();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 26666,
                args.length > 1 ? Integer.parseInt(args[1]) : 12345);
        System.out.println("StandInServers http " + s.httpPort() + " udp " + s.udpPort());
        Thread.currentThread().join();
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    //---------------------------- HTTP ----------------------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.equals("/test")) {
                reply(ex, 200, postResult(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (post && path.equals("/comment")) {
                comments.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(ex, 200, "{\"answer\":0}");
            } else if (path.equals("/")) {   // the web page the HTTP delay is timed on
                reply(ex, 200, "{}");
            } else if (path.equals("/speedtest")) {
                stream(ex);
            } else if (path.equals("/sns/oauth2/access_token")) {
                reply(ex, 200, accessToken(q));
            } else if (path.equals("/sns/userinfo")) {
                reply(ex, 200, userInfo(q, ex.getRequestHeaders().getFirst("Host")));
            } else if (path.equals("/headimg.png")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, headImage.length);
                ex.getResponseBody().write(headImage);
            } else {
                reply(ex, 404, "{\"answer\":-1,\"errmsg\":\"not found\"}");
            }
        } catch (RuntimeException e) {   // unparsable body
            reply(ex, 400, "{\"answer\":-1,\"errmsg\":\"bad request\"}");
        } finally {
            ex.close();
        }
    }

    /** Stores the upload; percentage = share of earlier results whose download speed this one beats (100 when first). */
    String postResult(String body) {
        JSONObject content = JSON.parseObject(JSON.parseObject(body).getString("content"));
        JSONObject down = content.getJSONObject("DownloadInfo");
        double speed = down == null ? 0 : down.getDoubleValue("speedtestValue");
        int percentage;
        synchronized (downSpeeds) {
            int beaten = 0;
            for (double d : downSpeeds) {
                beaten += speed > d ? 1 : 0;
            }
            percentage = downSpeeds.isEmpty() ? 100 : beaten * 100 / downSpeeds.size();
            downSpeeds.add(speed);
            results.add(body);
        }
        return "{\"answer\":0,\"data\":{\"percentage\":" + percentage + "}}";
    }

    /**
     * Accepts any non-empty code, even a reused one, and ignores appid, secret and grant_type,
     * returning only access_token and openid; the WeChat API checks those parameters and also
     * returns expires_in, refresh_token and scope.
     */
    String accessToken(Map<String, String> q) {
        String code = q.get("code");
        if (code == null || code.isEmpty()) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens kept here never expire, while WeChat's access tokens do.
        tokens.put(token, openid);
        JSONObject o = new JSONObject(true);
        o.put("access_token", token);
        o.put("openid", openid);
        return o.toJSONString();
    }

    /**
     * Returns only openid, nickname, headimgurl (pointing at this server) and unionid; the WeChat
     * API also returns fields such as sex, province, city, country and privilege.
     */
    String userInfo(Map<String, String> q, String host) {
        String id = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
        if (id == null) return "{\"errcode\":40014,\"errmsg\":\"invalid access_token\"}";
        if (q.get("openid") != null && !q.get("openid").equals(id)) return "{\"errcode\":40003,\"errmsg\":\"invalid openid\"}";
        JSONObject o = new JSONObject(true);
        o.put("openid", id);
        o.put("nickname", nickname);
        o.put("headimgurl", "http://" + (host != null ? host : "127.0.0.1:" + httpPort()) + "/headimg.png");
        o.put("unionid", unionid);
        return o.toJSONString();
    }

    /** Streams bytes (chunked) until the client closes, the cap is reached or the server stops. */
    private void stream(HttpExchange ex) throws IOException {
        byte[] buf = new byte[64 * 1024];
        new Random().nextBytes(buf);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            for (long sent = 0; sent < DOWNLOAD_CAP && !stopped; sent += buf.length) {
                out.write(buf);
            }
        } catch (IOException closedByClient) {
            // the download engine stopped reading
        }
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static byte[] headImage() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x2E7D32));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    //---------------------------- UDP upload server ----------------------------
    /** Bytes per sender; replies with the decimal total at most every REPLY_MS, and at once on "END". */
    private void udpLoop() {
        Map<SocketAddress, long[]> senders = new HashMap<>();   // {total, reported, lastReply, lastSeen}
        DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
        while (!stopped) {
            SocketAddress end = null;
            try {
                p.setLength(65536);
                udp.receive(p);
                long[] s = senders.computeIfAbsent(p.getSocketAddress(), a -> new long[]{0, -1, 0, 0});
                s[3] = System.currentTimeMillis();
                if (p.getLength() == 3 && new String(p.getData(), 0, 3, StandardCharsets.US_ASCII).equals("END")) {
                    end = p.getSocketAddress();
                } else {
                    s[0] += p.getLength();
                    udpBytes.addAndGet(p.getLength());
                }
            } catch (SocketTimeoutException idle) {
                // report trailing totals and forget silent senders below
            } catch (IOException closed) {
                return;
            }
            long now = System.currentTimeMillis();
            for (Iterator<Map.Entry<SocketAddress, long[]>> it = senders.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<SocketAddress, long[]> e = it.next();
                long[] s = e.getValue();
                boolean isEnd = e.getKey().equals(end);
                if (isEnd || (s[0] != s[1] && now - s[2] >= REPLY_MS)) {
                    byte[] b = Long.toString(s[0]).getBytes(StandardCharsets.US_ASCII);
                    try {
                        udp.send(new DatagramPacket(b, b.length, e.getKey()));
                    } catch (IOException ignored) {
                        // sender gone; it will be forgotten
                    }
                    s[1] = s[0];
                    s[2] = now;
                }
                if (now - s[3] > FORGET_MS) it.remove();
            }
        }
    }
}
