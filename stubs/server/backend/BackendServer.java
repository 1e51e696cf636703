/*
 * Stand-in for the app's backend (Constans.BaseUrl and the image hosts): a small HTTP server on this
 * machine with in-memory state. POST /api.php dispatches on the form fields c and m, checks the
 * request sign (ThreeDES.desSign of the business fields and time) and AES-encrypts every response
 * body, as the app's NetUtils expects; any other GET serves a stored file (uploaded pictures).
 * A hosts file given to the JVM (-Djdk.net.hosts.file=stubs/hosts) points the app's hosts here.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.utils.AESUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.ThreeDES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The server's state; Db.reset() empties it. */
    public static final Db db = new Db();
    private static final Map<String, Api.Handler> handlers = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Api.registerAll(handlers);
        int port = Integer.getInteger("backend.port", 80);
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 50);
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        WxApi.start();
        System.out.println("backend stand-in listening on " + System.getProperty("backend.host", "127.0.0.1") + ":" + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/api.php")) {
                Req req = Req.parse(ex);
                if (!req.files.isEmpty()) {
                    db.log("upload " + req.get("c") + "/" + req.get("m") + (ex instanceof HttpsExchange ? " over TLS" : " in the clear"));
                }
                JSONObject reply = dispatch(req);
                byte[] body = AESUtils.encrypt(reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "text/plain; charset=utf-8", body);
            } else if (Api.handleOther(ex)) {
                // answered by another host's stand-in
            } else {
                // repeated slashes are merged, as web servers do ("http://host/" + "/pics/a.jpg")
                byte[] file = db.files.get(path.replaceAll("/+", "/"));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JSONObject dispatch(Req req) {
        String key = req.get("c") + "/" + req.get("m");
        if (!req.signOk()) {
            return Api.err("签名错误");
        }
        Api.Handler handler = handlers.get(key);
        if (handler == null) {
            return Api.err("unknown " + key);
        }
        synchronized (db) {
            try {
                return handler.handle(req);
            } catch (Api.Fail f) {
                return Api.err(f.getMessage());
            }
        }
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (Exception e) {
                // skip a malformed pair
            }
        }
        return map;
    }

    /** The sign the app computes over the business fields (all but time and sign) and time. */
    static String expectedSign(Map<String, String> params) {
        JSONParams signed = new JSONParams();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"time".equals(e.getKey()) && !"sign".equals(e.getKey())) {
                signed.put(e.getKey(), e.getValue());
            }
        }
        return ThreeDES.desSign(signed.toString(), params.get("time"));
    }
}
