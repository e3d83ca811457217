// Stand-in for the app's server (not a rebuilt server): a small HTTP server on loopback that
// answers the app's API calls from in-memory state, and serves its H5 pages, pictures and files.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * One server per JVM, started by ensureStarted(), which also points the app at it through the
 * system property selbeza.baseUrl (read once by AppConstants). API calls are form POSTs looked up
 * in the route table by path; GET serves the H5 pages, /img/ pictures and /files/ uploads.
 */
public final class BackendServer {

    /** One API path's handler: the request in, the JSON answer out. */
    public interface Route {
        JsonObject handle(Req r);
    }

    static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    /** Titles of the H5 pages the app opens on the server. */
    private static final Map<String, String> PAGES = new HashMap<String, String>();

    private static HttpServer server;
    private static String url;

    private BackendServer() {
    }

    static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    /** Starts the server once and sets selbeza.baseUrl; returns its URL. */
    public static synchronized String ensureStarted() {
        if (server != null) {
            return url;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        AccountRoutes.register();
        ArticleRoutes.register();
        CelebrityRoutes.register();
        GoodsRoutes.register();
        FarmRoutes.register();
        pages();
        Db.reset(url);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                inFlight.incrementAndGet();
                try {
                    serve(ex);
                } finally {
                    lastAnswered = System.currentTimeMillis();
                    inFlight.decrementAndGet();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a test
        // JVM is not kept alive by it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("selbeza.baseUrl", url);
        System.out.println("[backend] stand-in server at " + url);
        return url;
    }

    public static String url() {
        return url;
    }

    private static final AtomicInteger inFlight = new AtomicInteger();
    private static volatile long lastAnswered;

    /**
     * Waits (at most 5 s) until no request is being answered and none was for a short while, so that a
     * test's last answers reach the app before the next test starts.
     */
    public static void awaitQuiet() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline
                && (inFlight.get() > 0 || System.currentTimeMillis() - lastAnswered < 200)) {
            Thread.sleep(20);
        }
    }

    /** How many API paths the table answers. */
    public static int routeCount() {
        return ROUTES.size();
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("POST".equals(ex.getRequestMethod()) && ROUTES.containsKey(path)) {
                Req req = new Req(path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                JsonObject answer;
                synchronized (Db.LOCK) {
                    answer = Db.nextAnswers.containsKey(path) ? Db.nextAnswers.remove(path) : ROUTES.get(path).handle(req);
                }
                if (answer == null) {
                    throw new IllegalStateException("failed by the test: " + path);
                }
                send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(Charset.forName("UTF-8")));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path, ex.getRequestURI().getQuery()));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")
                    && Db.files.containsKey(path.substring(7))) {
                send(ex, 200, "application/octet-stream", Db.files.get(path.substring(7)));
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/mobile/download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        "stand-in download: no installable package".getBytes(Charset.forName("UTF-8")));
            } else if ("GET".equals(ex.getRequestMethod()) && PAGES.containsKey(path)) {
                String body;
                synchronized (Db.LOCK) {
                    body = page(path, ex.getRequestURI().getQuery());
                }
                send(ex, 200, "text/html; charset=UTF-8", body.getBytes(Charset.forName("UTF-8")));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(Charset.forName("UTF-8")));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(Charset.forName("UTF-8")));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- H5 pages ----

    private static void pages() {
        PAGES.put("/mobile/agreement.json", "用户协议");
        PAGES.put("/mobile/charity", "公益");
        PAGES.put("/mobile/competition", "创业大赛");
        PAGES.put("/mobile/landEvaluation", "土地评估");
        PAGES.put("/mobile/cart", "购物车");
        PAGES.put("/mobile/order/confirm", "确认订单");
        PAGES.put("/mobile/coupon/center", "领券中心");
        PAGES.put("/mobile/coupon/list", "我的优惠券");
        PAGES.put("/mobile/order/list", "我的订单");
        PAGES.put("/mobile/refund/list", "退款/售后");
        PAGES.put("/mobile/address/list", "收货地址");
        PAGES.put("/mobile/article", "资讯");
        PAGES.put("/mobile/share", "分享");
        PAGES.put("/pay/payResult", "支付结果");
    }

    private static String page(String path, String query) {
        Map<String, String> q = new Req(path, query, null, new byte[0]).params;
        String body;
        if (path.equals("/mobile/article") && Db.find("articles", "id", str(q.get("articleId"))) != null) {
            JsonObject a = Db.find("articles", "id", q.get("articleId"));
            body = "<h1>" + esc(Db.str(a, "title")) + "</h1><p>" + esc(Db.str(a, "source")) + "</p><p>"
                    + esc(Db.str(a, "content")) + "</p>";
        } else if (path.equals("/pay/payResult")) {
            // The stand-in takes no payments, so no order is ever reported paid.
            body = "<p>订单 " + esc(str(q.get("orderPayNo"))) + " 未支付</p>";
        } else {
            body = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + PAGES.get(path)
                + "</title></head><body><h2>" + PAGES.get(path) + "</h2>" + body + "</body></html>";
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- generated pictures ----

    /** A plain PNG (w x h from the query, 64 x 64 by default) in a colour taken from the path. */
    static byte[] png(String path, String query) throws IOException {
        Map<String, String> q = new Req(path, query, null, new byte[0]).params;
        int w = Math.max(1, Math.min(1024, parse(q.get("w"), 64)));
        int h = Math.max(1, Math.min(1024, parse(q.get("h"), 64)));
        int rgb = path.hashCode() | 0x404040;
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(row);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int parse(String s, int orElse) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(Charset.forName("US-ASCII"));
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
