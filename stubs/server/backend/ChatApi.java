/*
 * Backend stand-in endpoints for issue 8: calls, call and gift logs, greetings.
 */
package backend;

import java.util.Map;

class ChatApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
