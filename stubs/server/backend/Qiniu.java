/*
 * Stand-in for Qiniu's upload server: the token the global config hands out, and the form upload
 * (the file stored under its key after the token is checked, answered with key and hash).
 */
package backend;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

class Qiniu {
    static final String ACCESS_KEY = "stand-in-ak";
    static final String BUCKET = "topic";

    /** An upload token of the form ak:sign:policy, as Qiniu's SDK expects to read. */
    static String uploadToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (Api.now() + 3600 * 24 * 365) + "}";
        String encoded = Base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return ACCESS_KEY + ":" + Integer.toHexString(encoded.hashCode()) + ":" + encoded;
    }
}
