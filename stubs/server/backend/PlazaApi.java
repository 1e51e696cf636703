/*
 * Backend stand-in endpoints for issue 6: moments, tags, comments.
 */
package backend;

import java.util.Map;

class PlazaApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
