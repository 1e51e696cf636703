/*
 * Backend stand-in endpoints: VIP, coins, orders, earnings, check-in.
 * Orders are granted only when the billing side confirms them on pay/notify.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoneyApi {
    static final String NOTIFY_URL = "http://api.app.example/api.php?c=pay&m=notify";
    /** VIP plans (pay/cfg): days and price in yuan, index aligned. */
    static final String[] PLAN_DAYS = {"30", "90", "365"};
    static final String[] PLAN_PRICES = {"30", "68", "198"};
    /** Recharge packages (recharge/index): price in yuan -> coins. */
    static final int[][] PACKAGES = {{6, 60}, {30, 300}, {98, 980}, {198, 1980}, {298, 2980}, {598, 5980}};
    static final String ALI_APPID = "YOUR_ALIPAY_APP_ID";
    static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    static final String WX_MCH_ID = "1900000000";
    static final int PAGE = 10;

    /** orderno -> {orderno, uid, type, amount, channel, imei, status (0 pending, 1 paid), ctime} */
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();

    static {
        Api.UNSIGNED.add("pay/notify");
    }

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("pay/cfg", req -> {
            Api.me(req);
            JSONObject data = new JSONObject(true);
            data.put("days", PLAN_DAYS);
            data.put("prices", PLAN_PRICES);
            return Api.ok(data);
        });
        h.put("recharge/index", req -> {
            JSONArray list = new JSONArray();
            for (int[] p : PACKAGES) {
                JSONObject o = new JSONObject(true);
                o.put("amount", p[0]);
                o.put("liaobi", p[1]);
                list.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return Api.ok(data);
        });
        h.put("pay/alipay", req -> {
            JSONObject order = newOrder(req, "ali");
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("orderno"));
            biz.put("total_amount", order.getString("amount"));
            biz.put("subject", "1".equals(order.getString("type")) ? "VIP" : "聊币");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // Alipay's app-pay order string also carries a sign field, an RSA2 signature over the
            // other sorted fields. This one declares sign_type=RSA2 but contains no sign, so it
            // holds only the fields listed here.
            String result = "app_id=" + ALI_APPID + "&biz_content=" + enc(biz.toJSONString()) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&notify_url=" + enc(NOTIFY_URL) + "&sign_type=RSA2"
                    + "&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
            JSONObject data = new JSONObject();
            data.put("result", result);
            return Api.ok(data);
        });
        h.put("pay/wxpay", req -> {
            JSONObject order = newOrder(req, "wx");
            JSONObject data = new JSONObject(true);
            data.put("appid", WX_APPID);
            data.put("mch_id", WX_MCH_ID);
            // In WeChat Pay, the prepay_id is returned by the merchant's unified-order request to
            // WeChat. Here it is made locally as "wx" plus the order number, so no WeChat order
            // stands behind it.
            data.put("prepay_id", "wx" + order.getString("orderno"));
            data.put("nonce_str", md5(order.getString("orderno") + Api.now()).substring(0, 16));
            data.put("timeStamp", String.valueOf(Api.now()));
            // WeChat Pay signs the app-pay fields with MD5 over the sorted key=value string
            // followed by "&key=" and the merchant's API key, then uppercases the result. This
            // stub hashes the same fields with no key appended, so the sign matches only this
            // formula.
            data.put("sign", md5("appid=" + WX_APPID + "&noncestr=" + data.getString("nonce_str") + "&package=Sign=WXPay&partnerid="
                    + WX_MCH_ID + "&prepayid=" + data.getString("prepay_id") + "&timestamp=" + data.getString("timeStamp")).toUpperCase());
            return Api.ok(data);
        });
        // Alipay posts its asynchronous notices with a sign that the receiver verifies, and it
        // expects the plain reply "success". This handler checks no sign, since pay/notify is in
        // Api.UNSIGNED. Its reply, like every other, leaves BackendServer.serve as AES-encrypted
        // JSON.
        h.put("pay/notify", req -> {
            JSONObject order = orders.get(req.get("out_trade_no"));
            if (order == null) {
                throw new Api.Fail("订单不存在");
            }
            String status = req.get("trade_status");
            if (!"TRADE_SUCCESS".equals(status) && !"TRADE_FINISHED".equals(status)) {
                throw new Api.Fail("未支付");
            }
            if ("0".equals(order.getString("status"))) {
                order.put("status", "1");
                grant(order);
            }
            return Api.ok(null);
        });
        h.put("center/profit", req -> ledger(req, "oid", "uid"));
        h.put("center/bill", req -> ledger(req, "uid", "oid"));
        h.put("daka/click", req -> {
            JSONObject u = Api.me(req);
            if (!"2".equals(u.getString("sex")) || !isVip(u)) {
                throw new Api.Fail("男士以及非VIP用户无法打卡");
            }
            u.put("daka_time", String.valueOf(Api.now()));
            return Api.ok(null);
        });
        h.put("daka/listAll", req -> {
            String me = Api.me(req).getString("uid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : db.users.values()) {
                if (u.getLongValue("daka_time") > 0 && req.get("city").equals(u.getString("city"))
                        && !db.blacks.contains(me + ">" + u.getString("uid"))) {
                    found.add(u);
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("daka_time"), a.getLongValue("daka_time")));
            JSONArray result = new JSONArray();
            for (JSONObject u : page(found, req.getInt("page", 1))) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"uid", "headimg", "nickname", "city", "daka_time", "sex", "age", "job", "note",
                        "latitude", "longitude"}) {
                    o.put(k, u.get(k) == null ? "" : u.getString(k));
                }
                o.put("score", u.get("score") == null || u.getString("score").isEmpty() ? "0" : u.getString("score"));
                JSONArray albums = new JSONArray();
                for (JSONObject photo : db.photos.values()) {
                    if (u.getString("uid").equals(photo.getString("uid"))) {
                        albums.add(photo);
                    }
                }
                o.put("albums", albums);
                result.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return Api.ok(data);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
        orders.clear();
    }

    static boolean isVip(JSONObject u) {
        return "1".equals(u.getString("ugroup")) && u.getLongValue("expires") > Api.now();
    }

    /** A pending order for a VIP plan (type 1) or a recharge package (type 3) at its listed price. */
    private static JSONObject newOrder(Req req, String channel) throws Api.Fail {
        JSONObject u = Api.me(req);
        String type = req.get("type");
        if (!("1".equals(type) && indexOf(PLAN_PRICES, req.get("amount")) >= 0)
                && !("3".equals(type) && coinsFor(req.getInt("amount", -1)) > 0)) {
            throw new Api.Fail("订单金额不正确");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderno", String.valueOf(System.currentTimeMillis()) + BackendServer.db.newRowId());
        order.put("uid", u.getString("uid"));
        order.put("type", type);
        order.put("amount", req.get("amount"));
        order.put("channel", channel);
        order.put("imei", req.get("imei"));
        order.put("status", "0");
        order.put("ctime", Api.now());
        orders.put(order.getString("orderno"), order);
        return order;
    }

    /** A paid order: VIP days (and the coins the plan list promises) or the package's coins, plus a ledger row. */
    private static void grant(JSONObject order) {
        Db db = BackendServer.db;
        JSONObject u = db.user(order.getString("uid"));
        int amount = order.getIntValue("amount");
        JSONObject row = new JSONObject(true);
        row.put("id", db.newRowId());
        row.put("uid", u.getString("uid"));
        row.put("oid", "0");
        row.put("ctime", Api.now());
        if ("1".equals(order.getString("type"))) {
            long days = Long.parseLong(PLAN_DAYS[indexOf(PLAN_PRICES, order.getString("amount"))]);
            long from = Math.max(Api.now(), u.getLongValue("expires"));
            u.put("expires", String.valueOf(from + days * 86400));
            u.put("ugroup", "1");
            u.put("liaobi", u.getIntValue("liaobi") + amount * 10);
            row.put("type", "5");
            row.put("amount", amount);
        } else {
            u.put("liaobi", u.getIntValue("liaobi") + coinsFor(amount));
            row.put("type", "4");
            row.put("amount", coinsFor(amount));
        }
        db.ledger.add(row);
    }

    /** center/profit and center/bill: ledger rows where me is the given side since date, newest first. */
    private static JSONObject ledger(Req req, String mySide, String otherSide) throws Api.Fail {
        Db db = BackendServer.db;
        String me = Api.me(req).getString("uid");
        long since;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd").parse(req.get("date")).getTime() / 1000;
        } catch (ParseException e) {
            since = 0;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : db.ledger) {
            if (me.equals(r.getString(mySide)) && r.getLongValue("ctime") >= since
                    && ("-1".equals(req.get("type")) || req.get("type").equals(r.getString("type")))) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        JSONArray list = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JSONObject r : page(rows, req.getInt("page", 1))) {
            JSONObject other = db.user(r.getString(otherSide));
            JSONObject o = new JSONObject(true);
            o.put("type", r.getString("type"));
            o.put("nickname", other == null ? "" : other.getString("nickname"));
            o.put("deduct_amount", r.getIntValue("amount"));
            o.put("date_text", format.format(new Date(r.getLongValue("ctime") * 1000)));
            list.add(o);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Api.ok(data);
    }

    private static List<JSONObject> page(List<JSONObject> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    private static int coinsFor(int amount) {
        for (int[] p : PACKAGES) {
            if (p[0] == amount) {
                return p[1];
            }
        }
        return 0;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
