/*
 * Backend stand-in endpoints for issue 5: my profile, album, access, fans, follows.
 */
package backend;

import java.util.Map;

class MineApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
