/*
 * Backend stand-in endpoints: people, profiles, albums of others, flowers and gifts,
 * hello, block and report.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class PeopleApi {
    /** Rows per page of the people lists. */
    static final int PAGE = 10;
    /** Distinct profiles a non-VIP user may open per day (message/look). */
    public static final int DAILY_LOOKS = 5;

    /** Profile views: {uid (viewer), oid, day, ctime}. */
    public static final List<JSONObject> visits = new ArrayList<>();
    /** "uid>pid": the viewer has opened that burn-after-reading photo. */
    public static final Set<String> photoLooks = new HashSet<>();
    /** "uid>oid": the viewer has unlocked oid's album. */
    public static final Set<String> unlocks = new HashSet<>();
    /** Reports: {id, uid, oid, type, note, ctime}. */
    public static final List<JSONObject> reports = new ArrayList<>();

    /** The catalogue of flower/index: flowers (id <= 0, one coin a flower) and gifts (id > 0). */
    static final JSONArray FLOWERS = JSONArray.parseArray("[{\"id\":0,\"title\":\"1朵鲜花\",\"logo\":\"gift/flower1.png\",\"liaobi\":1},"
            + "{\"id\":-1,\"title\":\"99朵鲜花\",\"logo\":\"gift/flower99.png\",\"liaobi\":99},"
            + "{\"id\":-2,\"title\":\"520朵鲜花\",\"logo\":\"gift/flower520.png\",\"liaobi\":520}]");
    static final JSONArray GIFTS = JSONArray.parseArray("[{\"id\":1,\"title\":\"棒棒糖\",\"logo\":\"gift/candy.png\",\"liaobi\":10},"
            + "{\"id\":2,\"title\":\"香水\",\"logo\":\"gift/perfume.png\",\"liaobi\":188},"
            + "{\"id\":3,\"title\":\"跑车\",\"logo\":\"gift/car.png\",\"liaobi\":1314}]");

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

        // People lists: self and blocks (either way) left out; the caller's given position kept.
        h.put("message/nearby", req -> {
            JSONObject me = locate(req);
            double lat = req.getDouble("lat");
            double loc = req.getDouble("loc");
            return result(people(req, me, u -> true,
                    Comparator.comparingDouble(u -> distance(lat, loc, u))));
        });
        h.put("user/sameCity", req -> {
            JSONObject me = locate(req);
            String city = req.get("city");
            return result(people(req, me, u -> city.equals(u.getString("city")),
                    Comparator.comparingLong(u -> -u.getLongValue("login_time"))));
        });
        h.put("user/newcomer", req -> {
            JSONObject me = locate(req);
            return result(people(req, me, u -> true,
                    Comparator.comparingLong((JSONObject u) -> -u.getLongValue("ctime")).thenComparingLong(u -> -u.getLongValue("uid"))));
        });
        h.put("user/goddess", req -> {
            JSONObject me = locate(req);
            return result(people(req, me, u -> "2".equals(u.getString("sex")),
                    Comparator.comparingInt((JSONObject u) -> "1".equals(u.getString("isauth")) ? 0 : 1)
                            .thenComparingInt(u -> vip(u) ? 0 : 1)
                            .thenComparingInt(u -> -u.getIntValue("score"))));
        });
        h.put("user/searchWord", req -> {
            JSONObject me = locate(req);
            String keyword = req.get("keyword").trim();
            if (keyword.isEmpty()) {
                throw new Api.Fail("请输入搜索关键字");
            }
            JSONObject data = new JSONObject();
            data.put("list", people(req, me, u -> u.getString("nickname").contains(keyword) || keyword.equals(u.getString("uid")),
                    Comparator.comparingLong(u -> u.getLongValue("uid"))));
            return Api.ok(data);
        });

        // A person's profile.
        h.put("photo/check", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            String type = photoType(owner);
            boolean open = "1".equals(type) || owner == me || vip(me)
                    || unlocks.contains(me.getString("uid") + ">" + owner.getString("uid"));
            JSONObject data = new JSONObject(true);
            data.put("is_look", open ? 1 : 0);
            data.put("photo_type", type);
            // a password album's password stays on the server
            data.put("unlock_amount", "2".equals(type) ? String.valueOf(owner.getIntValue("unlock_amount")) : "0");
            return Api.ok(data);
        });
        h.put("message/look", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            String uid = me.getString("uid");
            String oid = owner.getString("uid");
            String today = LocalDate.now().toString();
            Set<String> seen = new HashSet<>();
            for (JSONObject v : visits) {
                if (uid.equals(v.getString("uid")) && today.equals(v.getString("day"))) {
                    seen.add(v.getString("oid"));
                }
            }
            // views left today after this one; -1 when this one is over the quota
            int hasNum = vip(me) ? DAILY_LOOKS : Math.max(0, DAILY_LOOKS - seen.size());
            if (owner != me && !seen.contains(oid)) {
                if (hasNum == 0) {
                    hasNum = -1;
                } else {
                    JSONObject v = new JSONObject(true);
                    v.put("uid", uid);
                    v.put("oid", oid);
                    v.put("day", today);
                    v.put("ctime", Api.now());
                    visits.add(v);
                    hasNum = vip(me) ? DAILY_LOOKS : hasNum - 1;
                }
            }
            JSONObject user = new JSONObject(true);
            for (String k : new String[]{"uid", "nickname", "sex", "headimg", "city", "latitude", "longitude", "login_time", "age",
                    "job", "height", "weight", "note", "yh_range", "yh_job", "yh_conditions"}) {
                user.put(k, owner.get(k) == null ? "" : owner.getString(k));
            }
            user.put("meet", owner.get("meet") == null || owner.getString("meet").isEmpty() ? "0" : owner.getString("meet"));
            user.put("isLike", db.likes.contains(uid + ">" + oid) ? 1 : 0);
            user.put("hasWx", owner.getString("wxno") == null || owner.getString("wxno").isEmpty() ? 0 : 1);
            JSONArray pics = new JSONArray();
            for (JSONObject p : db.photos.values()) {
                if (oid.equals(p.getString("uid"))) {
                    JSONObject pic = new JSONObject(true);
                    pic.putAll(p);
                    pic.put("looked", photoLooks.contains(uid + ">" + p.getString("id")) ? 1 : 0);
                    pics.add(pic);
                }
            }
            JSONArray seenBy = new JSONArray();
            for (JSONObject v : visits) {
                JSONObject visitor = db.user(v.getString("uid"));
                if (oid.equals(v.getString("oid")) && visitor != null) {
                    seenBy.add(visitor.getString("headimg"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("user", user);
            data.put("pics", pics);
            data.put("hasNum", hasNum);
            data.put("visits", seenBy);
            data.put("wxprice", 0);
            return Api.ok(data);
        });
        h.put("message/lookpic", req -> {
            JSONObject me = Api.me(req);
            JSONObject photo = db.photos.get(req.get("pid"));
            if (photo == null || !photo.getString("uid").equals(req.get("oid"))) {
                throw new Api.Fail("照片不存在");
            }
            photoLooks.add(me.getString("uid") + ">" + photo.getString("id"));
            return Api.ok(null);
        });
        h.put("message/lookwx", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            if (!vip(me)) {
                throw new Api.Fail("开通会员后可查看微信号");
            }
            String wx = owner.getString("wxno");
            if (wx == null || wx.isEmpty()) {
                throw new Api.Fail("对方未填写微信号");
            }
            JSONObject data = new JSONObject();
            data.put("wx", wx);
            return Api.ok(data);
        });
        h.put("photo/unlock", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            String type = photoType(owner);
            if (!type.equals(req.get("photo_type"))) {
                throw new Api.Fail("相册设置已变更");
            }
            if ("2".equals(type)) {
                pay(me, owner, owner.getIntValue("unlock_amount"), 6);
            } else if ("3".equals(type)) {
                if (!req.get("unlock_amount").equals(owner.getString("unlock_amount"))) {
                    throw new Api.Fail("密码错误");
                }
            }
            unlocks.add(me.getString("uid") + ">" + owner.getString("uid"));
            return Api.ok(null);
        });

        // Flowers and gifts.
        h.put("flower/index", req -> {
            Api.me(req);
            JSONObject data = new JSONObject(true);
            data.put("flowers", FLOWERS);
            data.put("gifts", GIFTS);
            return Api.ok(data);
        });
        h.put("flower/giveaway", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            int flowers = req.getInt("flower", 0);
            if (flowers <= 0) {
                throw new Api.Fail("请选择鲜花");
            }
            pay(me, owner, flowers, 3);
            give(me, owner, "0", "鲜花", flowers, flowers);
            return Api.ok(null);
        });
        h.put("flower/giveGift", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            int copies = req.getInt("num_copies", 0);
            JSONObject gift = null;
            for (Object o : GIFTS) {
                if (req.get("id").equals(((JSONObject) o).getString("id"))) {
                    gift = (JSONObject) o;
                }
            }
            if (gift == null || copies < 1) {
                throw new Api.Fail("请选择礼物");
            }
            int coins = gift.getIntValue("liaobi") * copies;
            pay(me, owner, coins, 3);
            give(me, owner, gift.getString("id"), gift.getString("title"), copies, coins);
            return Api.ok(null);
        });
        h.put("flower/leaderBoard", req -> {
            Api.me(req);
            int days = "1".equals(req.get("type")) ? 1 : "2".equals(req.get("type")) ? 7 : 30;
            long since = Api.now() - days * 86400L;
            Map<String, Integer> received = new LinkedHashMap<>();
            for (JSONObject g : db.gifts) {
                if ("0".equals(g.getString("item")) && g.getLongValue("ctime") >= since) {
                    received.merge(g.getString("oid"), g.getIntValue("num"), Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(received.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : ranked) {
                JSONObject u = db.user(e.getKey());
                JSONObject row = new JSONObject(true);
                row.put("uid", e.getKey());
                row.put("rank", list.size() + 1);
                row.put("nickname", u.getString("nickname"));
                row.put("nums", String.valueOf(e.getValue()));
                row.put("headimg", u.getString("headimg"));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return Api.ok(data);
        });

        // Hello, block, report.
        h.put("poke/poke", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            JSONObject row = new JSONObject(true);
            row.put("id", db.newRowId());
            row.put("uid", me.getString("uid"));
            row.put("oid", owner.getString("uid"));
            row.put("pid", req.get("pid"));
            row.put("ctime", Api.now());
            db.pokes.add(row);
            return Api.ok(null);
        });
        h.put("center/addBlack", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            if (owner == me) {
                throw new Api.Fail("不能拉黑自己");
            }
            db.blacks.add(me.getString("uid") + ">" + owner.getString("uid"));
            return Api.ok(null);
        });
        h.put("report/index", req -> {
            JSONObject me = Api.me(req);
            JSONObject owner = other(req);
            JSONObject row = new JSONObject(true);
            row.put("id", db.newRowId());
            row.put("uid", me.getString("uid"));
            row.put("oid", owner.getString("uid"));
            row.put("type", req.get("type"));
            row.put("note", req.get("note"));
            row.put("ctime", Api.now());
            reports.add(row);
            return Api.ok(null);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
        visits.clear();
        photoLooks.clear();
        unlocks.clear();
        reports.clear();
    }

    /** A VIP: ugroup "1" with time left. */
    public static boolean vip(JSONObject u) {
        return "1".equals(u.getString("ugroup")) && u.getLongValue("expires") > Api.now();
    }

    /** The album access of a user: "1" public (the default), "2" coins, "3" password. */
    static String photoType(JSONObject u) {
        String t = u.getString("photo_type");
        return t == null || t.isEmpty() ? "1" : t;
    }

    static JSONObject other(Req req) throws Api.Fail {
        JSONObject u = BackendServer.db.user(req.get("oid"));
        if (u == null) {
            throw new Api.Fail("用户不存在");
        }
        return u;
    }

    /** The caller; a position sent with the request becomes the caller's own. */
    static JSONObject locate(Req req) throws Api.Fail {
        JSONObject me = Api.me(req);
        if (req.getDouble("lat") != 0 || req.getDouble("loc") != 0) {
            me.put("latitude", req.get("lat"));
            me.put("longitude", req.get("loc"));
        }
        return me;
    }

    static boolean blocked(String a, String b) {
        Set<String> blacks = BackendServer.db.blacks;
        return blacks.contains(a + ">" + b) || blacks.contains(b + ">" + a);
    }

    /** One page of the users other than me, not blocked either way, that match, in order. */
    static JSONArray people(Req req, JSONObject me, Predicate<JSONObject> match, Comparator<JSONObject> order) {
        String uid = me.getString("uid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : BackendServer.db.users.values()) {
            if (u != me && !blocked(uid, u.getString("uid")) && match.test(u)) {
                found.add(u);
            }
        }
        found.sort(order);
        int from = (Math.max(1, req.getInt("page", 1)) - 1) * PAGE;
        double lat = req.getDouble("lat");
        double loc = req.getDouble("loc");
        JSONArray out = new JSONArray();
        for (JSONObject u : found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) {
            JSONObject p = new JSONObject(true);
            for (String k : new String[]{"uid", "nickname", "latitude", "longitude", "city", "sex", "age", "headimg", "login_time"}) {
                p.put(k, u.get(k) == null ? "" : u.getString(k));
            }
            p.put("km", String.format("%.2f", distance(lat, loc, u) / 1000));
            p.put("isLike", BackendServer.db.likes.contains(uid + ">" + u.getString("uid")) ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    static JSONObject result(JSONArray people) {
        JSONObject data = new JSONObject();
        data.put("result", people);
        return Api.ok(data);
    }

    /** Metres between (lat, loc) and the user's last position (haversine). */
    static double distance(double lat, double loc, JSONObject u) {
        double lat2 = u.getDoubleValue("latitude");
        double loc2 = u.getDoubleValue("longitude");
        double dLat = Math.toRadians(lat2 - lat);
        double dLoc = Math.toRadians(loc2 - loc);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLoc / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Moves coins from payer to payee and writes the ledger row; a Fail when the balance is short. */
    static void pay(JSONObject payer, JSONObject payee, int coins, int type) throws Api.Fail {
        if (payer.getIntValue("liaobi") < coins) {
            throw new Api.Fail("聊币不足，请先充值");
        }
        payer.put("liaobi", payer.getIntValue("liaobi") - coins);
        payee.put("liaobi", payee.getIntValue("liaobi") + coins);
        JSONObject row = new JSONObject(true);
        row.put("id", BackendServer.db.newRowId());
        row.put("uid", payer.getString("uid"));
        row.put("oid", payee.getString("uid"));
        row.put("type", String.valueOf(type));
        row.put("amount", coins);
        row.put("ctime", Api.now());
        BackendServer.db.ledger.add(row);
    }

    /** The gift log row: item "0" for flowers (num = flowers), else the gift id (num = copies). */
    public static void give(JSONObject from, JSONObject to, String item, String title, int num, int coins) {
        JSONObject row = new JSONObject(true);
        row.put("id", BackendServer.db.newRowId());
        row.put("uid", from.getString("uid"));
        row.put("oid", to.getString("uid"));
        row.put("item", item);
        row.put("title", title);
        row.put("num", num);
        row.put("coins", coins);
        row.put("ctime", Api.now());
        BackendServer.db.gifts.add(row);
    }
}
