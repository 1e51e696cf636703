/*
 * Stand-in for Qiniu's upload server: the token the global config hands out, and the form upload
 * (the file stored under its key after the token is checked, answered with key and hash).
 * The app's UploadManager (FixedZone.zone2, plain http) posts to UP_HOST; Api.handleOther hands
 * those requests here. Stored files are served on the image hosts as "/" + key.
 */
package backend;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Qiniu {
    static final String ACCESS_KEY = "stand-in-ak";
    static final String BUCKET = "topic";
    /** The first upload host of the SDK's zone2. */
    static final String UP_HOST = "upload-z2.qiniup.com";

    /** An upload token of the form ak:sign:policy, as Qiniu's SDK expects to read. */
    static String uploadToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (Api.now() + 3600 * 24 * 365) + "}";
        String encoded = Base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encodedPolicy) {
        return Integer.toHexString(encodedPolicy.hashCode());
    }

    /** A token this server issued and that has not expired. */
    static boolean tokenOk(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return false;
        }
        JSONObject policy = JSON.parseObject(new String(Base64.decode(parts[2], Base64.URL_SAFE), StandardCharsets.UTF_8));
        return BUCKET.equals(policy.getString("scope")) && policy.getLongValue("deadline") > Api.now();
    }

    /** The form upload (multipart: token, key, file); false when the request is for another host. */
    static boolean handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.split(":")[0].equals(UP_HOST) || !"POST".equals(ex.getRequestMethod())) {
            return false;
        }
        Req req = Req.parse(ex);
        Req.Upload file = null;
        for (Req.Upload u : req.files) {
            if ("file".equals(u.field)) {
                file = u;
            }
        }
        JSONObject reply = new JSONObject(true);
        int code = 200;
        if (!tokenOk(req.get("token"))) {
            code = 401;
            reply.put("error", "bad token");
        } else if (file == null || file.data.length == 0) {
            code = 400;
            reply.put("error", "file not specified");
        } else {
            String hash = Etag.data(file.data);
            String key = req.p.containsKey("key") ? req.get("key") : hash;
            byte[] old = BackendServer.db.files.putIfAbsent("/" + key, file.data);
            if (old != null && !Arrays.equals(old, file.data)) {
                // the bucket-wide token only inserts: another file under the same key is refused
                code = 614;
                reply.put("error", "file exists");
            } else {
                reply.put("key", key);
                reply.put("hash", hash);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        BackendServer.send(ex, code, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
