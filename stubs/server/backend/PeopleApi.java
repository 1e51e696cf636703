/*
 * Backend stand-in endpoints for issue 4: people, profiles, albums of others, flowers and gifts, hello, block and report.
 */
package backend;

import java.util.Map;

class PeopleApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
