/*
 * The backend stand-in's endpoints, by "c/m". Each area's handlers live in their own class and
 * register here. Replies are the envelope the app reads: rs (NetUtils.NET_SUCCESS / NET_ERROR),
 * msg, data.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Api {
    public interface Handler {
        JSONObject handle(Req req) throws Fail;
    }

    /** A refused request: answered with rs = NET_ERROR and the message. */
    public static class Fail extends Exception {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** Endpoints called by other servers (payment notifies), not by the app: no sign. */
    static final Set<String> UNSIGNED = new HashSet<>();

    static void registerAll(Map<String, Handler> h) {
        UsersApi.register(h);
        AccountApi.register(h);
        PeopleApi.register(h);
        MineApi.register(h);
        PlazaApi.register(h);
        MoneyApi.register(h);
        ChatApi.register(h);
        WxApi.register(h);
    }

    /** Requests for hosts other than the app's backend; false when not one of them. */
    static boolean handleOther(HttpExchange ex) throws IOException {
        if (Qiniu.handle(ex)) return true;
        return false;
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("rs", NetUtils.NET_SUCCESS);
        o.put("msg", "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    public static JSONObject err(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("rs", NetUtils.NET_ERROR);
        o.put("msg", msg);
        return o;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The calling user, or a Fail when the uid is unknown. */
    public static JSONObject me(Req req) throws Fail {
        JSONObject u = BackendServer.db.user(req.get("uid"));
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }
}
