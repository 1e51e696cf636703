/*
 * Backend stand-in endpoints for issue 3: account and settings (center/info, chgPwd, chgcity, blackList, delBlack, message/sign, the recommend calls).
 */
package backend;

import java.util.Map;

class AccountApi {

    static void register(Map<String, Api.Handler> h) {
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
