/*
 * Backend stand-in endpoints: WeChat sign-in (users/authlogin, users/wxreg; an openid
 * links to one user) and face verification (center/autoauth). Also a stand-in for WeChat's sign-in
 * API (https://api.weixin.qq.com: sns/oauth2/access_token, sns/userinfo), served over TLS on port 443
 * of the backend host with a certificate made at start (JDK keytool), which the runs trust through
 * javax.net.ssl.trustStore. The WeChat account behind a code is derived from the code. The same port
 * serves AMap's web service stand-in (AmapApi) and the app's own API for its uploads (BackendServer).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WxApi {
    /** The app's registration on the WeChat platform (its code's placeholders). */
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final char[] PASS = "changeit".toCharArray();
    /** access_token -> openid, as sns/oauth2/access_token handed them out */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static HttpsServer server;

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("users/authlogin", req -> {
            JSONObject u = userByOpenid(req.get("openid"));
            if (u == null) {
                throw new Api.Fail("该微信未注册");
            }
            u.put("login_time", String.valueOf(Api.now()));
            return Api.ok(UsersApi.session(u));
        });
        h.put("users/wxreg", req -> {
            String openid = req.get("openid");
            if (openid.isEmpty() || userByOpenid(openid) != null) {
                throw new Api.Fail("该微信已注册");
            }
            JSONObject u = UsersApi.newUser(req.get("name"), req.get("sex"), req.get("prov"), req.get("city"));
            u.put("openid", openid);
            return UsersApi.registered(u, req);
        });
        h.put("center/autoauth", req -> {
            JSONObject u = Api.me(req);
            u.put("isauth", "1");
            u.put("auth_time", String.valueOf(Api.now()));
            return Api.ok(null);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
        tokens.clear();
    }

    public static JSONObject userByOpenid(String openid) {
        for (JSONObject u : BackendServer.db.users.values()) {
            if (openid.equals(u.getString("openid"))) {
                return u;
            }
        }
        return null;
    }

    /** The openid WeChat gives this app for the account that signed in with the code. */
    public static String openid(String code) {
        return "o" + UsersApi.hash(APP_ID + ":" + code).substring(0, 27);
    }

    /** The WeChat account's sex (1 male, 2 female), fixed by its openid. */
    public static int wxSex(String openid) {
        return Character.digit(openid.charAt(openid.length() - 1), 16) % 2 == 0 ? 1 : 2;
    }

    /** Starts WeChat's sign-in API stand-in (https, port 443 of the backend host). */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), 443), 50);
        try {
            SSLContext ssl = sslContext();
            // the JDK's TLS sets up its EC groups now, before Robolectric puts Conscrypt first
            ssl.createSSLEngine();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        https.createContext("/sns/", WxApi::serve);
        https.createContext("/v3/", AmapApi::serve);
        https.createContext("/api.php", BackendServer::serve);
        https.setExecutor(Executors.newFixedThreadPool(2));
        https.start();
        server = https;
    }

    /** A key and certificate for api.weixin.qq.com, restapi.amap.com (AmapApi) and api.app.example, made now; the JVM's clients are told to trust it. */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException, InterruptedException {
        File store = new File(Files.createTempDirectory("wx-tls").toFile(), "api.weixin.qq.com.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "wx", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com,dns:restapi.amap.com,dns:api.app.example", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASS)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The app's HTTP clients are built after the backend starts, so they trust this certificate.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return ssl;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = BackendServer.parseForm(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        JSONObject o = new JSONObject(true);
        if ("/sns/oauth2/access_token".equals(path)) {
            String code = q.getOrDefault("code", "");
            if (!APP_ID.equals(q.get("appid")) || !APP_SECRET.equals(q.get("secret"))) {
                o.put("errcode", 40125);
                o.put("errmsg", "invalid appsecret");
            } else if (code.isEmpty() || !"authorization_code".equals(q.get("grant_type"))) {
                o.put("errcode", 40029);
                o.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, openid(code));
                o.put("access_token", token);
                o.put("expires_in", 7200);
                o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                o.put("openid", openid(code));
                o.put("scope", "snsapi_userinfo");
            }
        } else if ("/sns/userinfo".equals(path)) {
            String openid = tokens.get(q.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(q.get("openid"))) {
                o.put("errcode", 40001);
                o.put("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                o.put("openid", openid);
                o.put("nickname", "微信用户" + openid.substring(openid.length() - 4));
                o.put("sex", wxSex(openid));
                o.put("province", "");
                o.put("city", "");
                o.put("country", "CN");
                o.put("headimgurl", "");
                o.put("privilege", new JSONArray());
            }
        } else {
            BackendServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BackendServer.send(ex, 200, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
