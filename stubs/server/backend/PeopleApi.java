/*
 * Backend stand-in endpoints for issue 4: people, profiles, albums of others, flowers and gifts,
 * hello, block and report.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PeopleApi {

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("message/likes", req -> {
            JSONObject me = Api.me(req);
            JSONObject other = db.user(req.get("oid"));
            if (other == null) {
                throw new Api.Fail("用户不存在");
            }
            if (other == me) {
                throw new Api.Fail("不能关注自己");
            }
            String key = me.getString("uid") + ">" + other.getString("uid");
            JSONObject data = new JSONObject();
            if (db.likes.remove(key)) {
                data.put("isLike", 0);
            } else {
                db.likes.add(key);
                data.put("isLike", 1);
            }
            return Api.ok(data);
        });
        h.put("center/checkLiaobi", req -> {
            JSONObject data = new JSONObject();
            data.put("liaobi", String.valueOf(Api.me(req).getIntValue("liaobi")));
            return Api.ok(data);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
    }
}
