/*
 * Backend stand-in endpoints: calls, call and gift logs, greetings.
 * Calls are reported by the call service when they end (trtc/callback, unsigned: the call cloud's
 * callback, not the app). A call costs its per-minute price for every started minute; the caller
 * pays at once when the balance covers it, else the charge stays owed until recharge/deduct.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatApi {
    /** Coins per started minute: voice (type 1), video (type 2). */
    static final int[] PRICE = {0, 10, 20};
    /** calls: {id, uid (caller), oid (callee), type (1 voice, 2 video), seconds, cost, paid, ctime} */
    public static final List<JSONObject> calls = new ArrayList<>();

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        Api.UNSIGNED.add("trtc/callback");
        h.put("trtc/callback", req -> {
            JSONObject caller = db.user(req.get("caller"));
            JSONObject callee = db.user(req.get("callee"));
            int type = req.getInt("type", 0);
            if (caller == null || callee == null || type < 1 || type > 2) {
                throw new Api.Fail("bad call record");
            }
            callEnded(caller, callee, type, Math.max(0, req.getInt("seconds", 0)));
            return Api.ok(null);
        });
        h.put("recharge/talkingCheck", req -> {
            String uid = Api.me(req).getString("uid");
            int amount = 0;
            int times = 0;
            for (JSONObject call : owed(uid)) {
                amount += call.getIntValue("cost");
                times += call.getIntValue("seconds");
            }
            JSONObject data = new JSONObject(true);
            data.put("amount", amount);
            data.put("times", String.valueOf(times));
            return Api.ok(data);
        });
        h.put("recharge/deduct", req -> {
            JSONObject me = Api.me(req);
            List<JSONObject> owed = owed(me.getString("uid"));
            if (owed.isEmpty()) {
                throw new Api.Fail("没有待支付的费用");
            }
            int total = 0;
            for (JSONObject call : owed) {
                total += call.getIntValue("cost");
            }
            if (me.getIntValue("liaobi") < total) {
                throw new Api.Fail("聊币不足");
            }
            for (JSONObject call : owed) {
                pay(call);
            }
            return Api.ok(null);
        });
        h.put("recharge/talkingLog", req -> {
            String uid = Api.me(req).getString("uid");
            JSONArray list = new JSONArray();
            for (JSONObject call : page(calls, uid, "uid", "oid", req.getInt("page", 1))) {
                boolean out = uid.equals(call.getString("uid"));
                JSONObject other = db.user(call.getString(out ? "oid" : "uid"));
                JSONObject row = new JSONObject(true);
                row.put("oid", other.getString("uid"));
                row.put("headimg", other.getString("headimg"));
                row.put("nickname", other.getString("nickname"));
                row.put("type", call.getString("type"));
                row.put("date_text", date(call.getLongValue("ctime")));
                int s = call.getIntValue("seconds");
                row.put("times_text", s == 0 ? "未接通" : String.format("%02d:%02d", s / 60, s % 60));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return Api.ok(data);
        });
        h.put("recharge/giftsLog", req -> {
            String uid = Api.me(req).getString("uid");
            JSONArray list = new JSONArray();
            for (JSONObject gift : page(db.gifts, uid, "uid", "oid", req.getInt("page", 1))) {
                boolean in = uid.equals(gift.getString("oid"));
                JSONObject other = db.user(gift.getString(in ? "uid" : "oid"));
                int num = gift.getIntValue("num");
                JSONObject row = new JSONObject(true);
                row.put("uid", other.getString("uid"));
                row.put("nickname", other.getString("nickname"));
                row.put("isIn", in ? 1 : 0);
                row.put("text", num + ("0".equals(gift.getString("item")) ? "朵" : "个") + gift.getString("title"));
                row.put("date_text", date(gift.getLongValue("ctime")));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return Api.ok(data);
        });
        h.put("poke/listAll", req -> {
            String uid = Api.me(req).getString("uid");
            JSONArray result = new JSONArray();
            for (JSONObject poke : page(db.pokes, uid, "oid", "oid", req.getInt("page", 1))) {
                JSONObject sender = db.user(poke.getString("uid"));
                JSONObject row = new JSONObject(true);
                row.put("id", poke.getString("id"));
                row.put("uid", sender.getString("uid"));
                row.put("headimg", sender.getString("headimg"));
                row.put("nickname", sender.getString("nickname"));
                row.put("ctime", poke.getString("ctime"));
                row.put("pid", "0".equals(poke.getString("pid")) ? "parent" : poke.getString("pid"));
                result.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return Api.ok(data);
        });
        h.put("poke/del", req -> {
            String uid = Api.me(req).getString("uid");
            for (JSONObject poke : db.pokes) {
                if (poke.getString("id").equals(req.get("id")) && uid.equals(poke.getString("oid"))) {
                    db.pokes.remove(poke);
                    return Api.ok(null);
                }
            }
            throw new Api.Fail("招呼不存在");
        });
    }

    /** Empties this area's own state. */
    static void reset() {
        calls.clear();
    }

    /** Logs an ended call and charges the caller (at once when the balance covers it). */
    public static JSONObject callEnded(JSONObject caller, JSONObject callee, int type, int seconds) throws Api.Fail {
        JSONObject call = new JSONObject(true);
        call.put("id", BackendServer.db.newRowId());
        call.put("uid", caller.getString("uid"));
        call.put("oid", callee.getString("uid"));
        call.put("type", type);
        call.put("seconds", seconds);
        call.put("cost", PRICE[type] * ((seconds + 59) / 60));
        call.put("paid", false);
        call.put("ctime", Api.now());
        calls.add(call);
        if (caller.getIntValue("liaobi") >= call.getIntValue("cost")) {
            pay(call);
        }
        return call;
    }

    /** Moves a call's cost from the caller to the callee with its ledger row (type 1 or 2). */
    private static void pay(JSONObject call) throws Api.Fail {
        int cost = call.getIntValue("cost");
        if (cost > 0) {
            Db db = BackendServer.db;
            PeopleApi.pay(db.user(call.getString("uid")), db.user(call.getString("oid")), cost, call.getIntValue("type"));
        }
        call.put("paid", true);
    }

    private static List<JSONObject> owed(String uid) {
        List<JSONObject> owed = new ArrayList<>();
        for (JSONObject call : calls) {
            if (uid.equals(call.getString("uid")) && !call.getBooleanValue("paid")) {
                owed.add(call);
            }
        }
        return owed;
    }

    /** One page (10 rows, newest first) of the rows where uid is in field a or field b. */
    private static List<JSONObject> page(List<JSONObject> rows, String uid, String a, String b, int page) {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.get(i);
            if (uid.equals(row.getString(a)) || uid.equals(row.getString(b))) {
                mine.add(row);
            }
        }
        int from = Math.max(0, (page - 1) * 10);
        return mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size()));
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
