/*
 * Backend stand-in endpoints for issue 3: account and settings (center/info, chgPwd, chgcity,
 * blackList, delBlack, message/sign, the recommend calls).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AccountApi {
    /** The IM id of the customer service (LoginImBean.kefu). */
    static final String KEFU = "kefu";

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("center/info", req -> Api.ok(info(Api.me(req))));
        h.put("message/sign", req -> {
            JSONObject u = Api.me(req);
            JSONObject data = new JSONObject(true);
            data.put("sig", UsersApi.hash("im:" + u.getString("uid")));
            data.put("kefu", KEFU);
            return Api.ok(data);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
    }

    /** center/info: the PersonBan of a user, with counts and album. */
    public static JSONObject info(JSONObject u) {
        Db db = BackendServer.db;
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "uid", "nickname", "sex", "age", "city", "phone", "expires", "ugroup", "headimg",
                "tmpimg", "hstate", "isauth", "yh_range", "yh_job", "yh_conditions", "score", "height", "weight", "job",
                "star", "wxno", "note", "meet"}) {
            o.put(k, u.get(k) == null ? "" : u.getString(k));
        }
        if (o.getString("meet").isEmpty()) {
            o.put("meet", "0");
        }
        if (o.getString("score").isEmpty()) {
            o.put("score", "0");
        }
        String uid = u.getString("uid");
        int fans = 0;
        int likes = 0;
        for (String like : db.likes) {
            if (like.endsWith(">" + uid)) {
                fans++;
            }
            if (like.startsWith(uid + ">")) {
                likes++;
            }
        }
        o.put("fans", String.valueOf(fans));
        o.put("likes", String.valueOf(likes));
        JSONArray pics = new JSONArray();
        for (JSONObject photo : db.photos.values()) {
            if (uid.equals(photo.getString("uid"))) {
                pics.add(photo);
            }
        }
        o.put("pics", pics);
        return o;
    }
}
