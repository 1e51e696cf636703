/*
 * users/* and the app-level calls: areas, install reports, the global config, accounts (phone,
 * SMS code, password).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UsersApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("users/areas", req -> Api.ok(db.areas()));
        h.put("users/down", req -> {
            String fid = req.get("fid");
            db.downloads.put(fid, db.downloads.getOrDefault(fid, 0) + 1);
            return Api.ok(null);
        });
        h.put("users/config", req -> {
            JSONObject config = db.config();
            JSONObject qiniu = new JSONObject();
            qiniu.put("token", Qiniu.uploadToken());
            config.put("qiniu", qiniu);
            return Api.ok(config);
        });
        h.put("users/checkMobi", req -> {
            JSONObject o = db.userByPhone(req.get("phone")) == null ? Api.err("该手机号未注册") : Api.ok(null);
            return o;
        });
        h.put("users/sms", req -> {
            String phone = req.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Api.Fail("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            db.smsCodes.put(phone, code);
            db.log("sms code for " + phone + ": " + code);
            JSONObject data = new JSONObject();
            data.put("code", code);
            JSONObject ret = new JSONObject();
            ret.put("parent", code);
            JSONObject o = Api.ok(data);
            o.put("sec", 60);
            o.put("ret", ret);
            return o;
        });
        h.put("users/reg", req -> {
            String phone = req.get("phone");
            checkCode(phone, req.get("sms_code"));
            if (db.userByPhone(phone) != null) {
                throw new Api.Fail("该手机号已注册");
            }
            if (req.get("pwd").length() < 6) {
                throw new Api.Fail("密码至少6位");
            }
            JSONObject u = newUser(req.get("name"), req.get("sex"), req.get("prov"), req.get("city"));
            u.put("phone", phone);
            u.put("pwd", hash(req.get("pwd")));
            db.smsCodes.remove(phone);
            return registered(u, req);
        });
        h.put("users/login", req -> {
            JSONObject u = db.userByPhone(req.get("phone"));
            if (u == null) {
                throw new Api.Fail("该手机号未注册");
            }
            if ("2".equals(req.get("type"))) {
                checkCode(req.get("phone"), req.get("code"));
                db.smsCodes.remove(req.get("phone"));
            } else if (!hash(req.get("code")).equals(u.getString("pwd"))) {
                throw new Api.Fail("密码错误");
            }
            u.put("login_time", String.valueOf(Api.now()));
            return Api.ok(session(u));
        });
        h.put("users/resetPwd", req -> {
            JSONObject u = db.userByPhone(req.get("phone"));
            if (u == null) {
                throw new Api.Fail("该手机号未注册");
            }
            checkCode(req.get("phone"), req.get("code"));
            if (req.get("pwd").length() < 6) {
                throw new Api.Fail("密码至少6位");
            }
            db.smsCodes.remove(req.get("phone"));
            u.put("pwd", hash(req.get("pwd")));
            return Api.ok(null);
        });
        h.put("users/bindPhone", req -> {
            JSONObject u = Api.me(req);
            String phone = req.get("phone");
            checkCode(phone, req.get("code"));
            JSONObject other = db.userByPhone(phone);
            if (other != null && other != u) {
                throw new Api.Fail("该手机号已被绑定");
            }
            db.smsCodes.remove(phone);
            u.put("phone", phone);
            return Api.ok(null);
        });
    }

    /** Notes where a new account came from and makes the sign-up reply (users/reg and the WeChat sign-up). */
    static JSONObject registered(JSONObject u, Req req) {
        u.put("fid", req.get("fid"));
        u.put("imei", req.get("imei"));
        u.put("reg_channel", req.get("reg_channel"));
        JSONObject data = new JSONObject();
        data.put("uid", u.getIntValue("uid"));
        data.put("shadow", "");
        data.put("vip_days", 0);
        data.put("liaobi", u.getIntValue("liaobi"));
        return Api.ok(data);
    }

    /** A new account with its city and the sign-up coins. */
    public static JSONObject newUser(String nickname, String sex, String prov, String city) {
        Db db = BackendServer.db;
        String uid = String.valueOf(db.nextId++);
        JSONObject u = new JSONObject(true);
        u.put("uid", uid);
        u.put("id", uid);
        u.put("nickname", nickname);
        u.put("sex", "2".equals(sex) ? "2" : "1");
        u.put("province", prov);
        u.put("city", city.isEmpty() ? "101" : city);
        u.put("ugroup", "0");
        u.put("expires", "0");
        u.put("headimg", "");
        u.put("tmpimg", "");
        u.put("hstate", "1");
        u.put("isauth", "0");
        u.put("liaobi", 0);
        u.put("fid", "10000");
        u.put("ctime", String.valueOf(Api.now()));
        u.put("login_time", String.valueOf(Api.now()));
        u.put("latitude", "0");
        u.put("longitude", "0");
        db.users.put(uid, u);
        return u;
    }

    /** The UserBean fields the app keeps as its session. */
    public static JSONObject session(JSONObject u) {
        JSONObject s = new JSONObject(true);
        for (String k : new String[]{"uid", "id", "sex", "ugroup", "expires", "fid", "city", "headimg", "tmpimg", "nickname", "phone"}) {
            s.put(k, u.get(k) == null ? "" : u.getString(k));
        }
        return s;
    }

    static void checkCode(String phone, String code) throws Api.Fail {
        String sent = BackendServer.db.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Api.Fail("验证码错误");
        }
    }

    public static String hash(String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("yl:" + pwd).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
