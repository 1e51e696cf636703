/*
 * Backend stand-in endpoints for issue 7: VIP, coins, orders, earnings, check-in.
 */
package backend;

import java.util.Map;

class MoneyApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
