/*
 * Backend stand-in endpoints: account and settings (center/info, chgPwd, chgcity,
 * blackList, delBlack, message/sign, and the recommend calls user/recommend and user/likeRecommend).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AccountApi {
    /** The IM id of the customer service (LoginImBean.kefu). */
    static final String KEFU = "kefu";
    /** Rows per page of center/blackList; users offered by user/recommend. */
    static final int PAGE = 20;
    static final int RECOMMEND = 9;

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
        h.put("center/chgPwd", req -> {
            JSONObject u = Api.me(req);
            if (!UsersApi.hash(req.get("opwd")).equals(u.getString("pwd"))) {
                throw new Api.Fail("原密码错误");
            }
            if (req.get("pwd").length() < 6) {
                throw new Api.Fail("密码至少6位");
            }
            u.put("pwd", UsersApi.hash(req.get("pwd")));
            return Api.ok(null);
        });
        h.put("center/chgcity", req -> {
            JSONObject u = Api.me(req);
            boolean known = false;
            for (Object c : db.areas().getJSONArray("citys")) {
                known |= req.get("city").equals(((JSONObject) c).getString("id"));
            }
            if (!known) {
                throw new Api.Fail("请选择城市");
            }
            u.put("city", req.get("city"));
            u.put("province", req.get("prov"));
            return Api.ok(null);
        });
        h.put("center/blackList", req -> {
            String uid = Api.me(req).getString("uid");
            int page = Math.max(1, req.getInt("page", 1));
            JSONArray rows = new JSONArray();
            int i = 0;
            for (String black : db.blacks) {
                JSONObject o = db.user(black.substring(black.indexOf('>') + 1));
                if (!black.startsWith(uid + ">") || o == null || i++ < (page - 1) * PAGE || rows.size() == PAGE) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("oid", o.getString("uid"));
                row.put("oimg", o.getString("headimg"));
                row.put("oname", o.getString("nickname"));
                rows.add(row);
            }
            return Api.ok(rows);
        });
        h.put("center/delBlack", req -> {
            if (!db.blacks.remove(Api.me(req).getString("uid") + ">" + req.get("oid"))) {
                throw new Api.Fail("该用户不在黑名单中");
            }
            return Api.ok(null);
        });
        h.put("user/recommend", req -> {
            JSONObject u = Api.me(req);
            String uid = u.getString("uid");
            JSONArray users = new JSONArray();
            for (JSONObject o : db.users.values()) {
                String oid = o.getString("uid");
                if (users.size() < RECOMMEND && !o.getString("sex").equals(u.getString("sex")) && !db.likes.contains(uid + ">" + oid)
                        && !db.blacks.contains(uid + ">" + oid) && !db.blacks.contains(oid + ">" + uid)) {
                    JSONObject row = new JSONObject(true);
                    row.put("uid", oid);
                    row.put("headimg", o.getString("headimg"));
                    users.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("users", users);
            return Api.ok(data);
        });
        h.put("user/likeRecommend", req -> {
            String uid = Api.me(req).getString("uid");
            for (String oid : req.get("oids").split(",")) {
                if (db.user(oid) == null || oid.equals(uid)) {
                    throw new Api.Fail("用户不存在");
                }
            }
            for (String oid : req.get("oids").split(",")) {
                db.likes.add(uid + ">" + oid);
            }
            return Api.ok(null);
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
