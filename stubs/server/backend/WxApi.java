/*
 * Backend stand-in endpoints for issue 9: WeChat sign-in, liveness, the update file.
 */
package backend;

import java.util.Map;

class WxApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
