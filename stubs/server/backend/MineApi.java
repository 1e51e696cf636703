/*
 * Backend stand-in endpoints: my profile (center/update, users/uphead), album
 * (center/album, fire, delpic), album access (photo/purviewSet), fans and follows (center/fans,
 * center/likes). Uploaded pictures are kept in Db.files under their path and served on the image
 * hosts.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MineApi {
    /** Rows per page of the fans and follows lists. */
    static final int PAGE = 10;

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("center/update", req -> {
            JSONObject u = Api.me(req);
            if (req.get("name").trim().isEmpty()) {
                throw new Api.Fail("昵称不能为空");
            }
            u.put("nickname", req.get("name").trim());
            if ("1".equals(req.get("sex")) || "2".equals(req.get("sex"))) {
                u.put("sex", req.get("sex"));
            }
            u.put("age", req.get("age"));
            u.put("job", req.get("job"));
            u.put("wxno", req.get("wxno"));
            u.put("hasWx", req.get("wxno").isEmpty() ? 0 : 1);
            u.put("note", req.get("about"));
            u.put("yh_range", req.get("range"));
            u.put("weight", req.get("weight").replaceAll("(?i)kg", "").trim());
            u.put("height", req.get("height").replaceAll("(?i)cm", "").trim());
            u.put("yh_job", req.get("jiem"));
            u.put("yh_conditions", req.get("iff"));
            u.put("star", req.get("star"));
            u.put("meet", String.valueOf(Math.max(0, req.getInt("meet", 0))));
            return Api.ok(null);
        });
        h.put("users/uphead", req -> {
            JSONObject u = Api.me(req);
            if (req.files.isEmpty()) {
                throw new Api.Fail("请选择图片");
            }
            String path = store("/head/u" + u.getString("uid") + "/" + db.newRowId(), req.files.get(0));
            // Moderation approves at once here: the new avatar is the shown one.
            u.put("tmpimg", path);
            u.put("headimg", path);
            u.put("hstate", "2");
            JSONObject data = new JSONObject();
            data.put("img", path);
            return Api.ok(data);
        });
        h.put("center/album", req -> {
            JSONObject u = Api.me(req);
            if (req.files.isEmpty()) {
                throw new Api.Fail("请选择图片");
            }
            for (Req.Upload file : req.files) {
                String id = db.newRowId();
                JSONObject photo = new JSONObject(true);
                photo.put("id", id);
                photo.put("uid", u.getString("uid"));
                photo.put("src", store("/album/u" + u.getString("uid") + "/" + id, file));
                // The app toggles tpe between "1" (burn after reading) and "parent" (normal).
                photo.put("tpe", "parent");
                photo.put("state", "1");
                photo.put("time", (int) Api.now());
                db.photos.put(id, photo);
            }
            return Api.ok(null);
        });
        h.put("center/fire", req -> {
            JSONObject photo = myPhoto(req);
            photo.put("tpe", "1".equals(photo.getString("tpe")) ? "parent" : "1");
            return Api.ok(null);
        });
        h.put("center/delpic", req -> {
            JSONObject photo = myPhoto(req);
            db.photos.remove(photo.getString("id"));
            db.files.remove(photo.getString("src"));
            return Api.ok(null);
        });
        h.put("photo/purviewSet", req -> {
            JSONObject u = Api.me(req);
            String type = req.get("photo_type");
            String amount = req.get("unlock_amount").trim();
            if ("2".equals(type)) {
                int coins = req.getInt("unlock_amount", -1);
                if (coins <= 0 || coins > 2000) {
                    throw new Api.Fail("解锁聊币须在1到2000之间");
                }
                amount = String.valueOf(coins);
            } else if ("3".equals(type)) {
                if (amount.isEmpty()) {
                    throw new Api.Fail("请输入密码");
                }
            } else if ("1".equals(type)) {
                amount = "0";
            } else {
                throw new Api.Fail("相册权限类型错误");
            }
            u.put("photo_type", type);
            u.put("unlock_amount", amount);
            return Api.ok(null);
        });
        h.put("center/fans", req -> {
            String uid = Api.me(req).getString("uid");
            List<JSONObject> rows = new ArrayList<>();
            for (String like : db.likes) {
                JSONObject fan = like.endsWith(">" + uid) ? db.user(like.substring(0, like.indexOf('>'))) : null;
                if (fan != null) {
                    JSONObject row = person(fan, "uid", "headimg", "nickname", "city");
                    row.put("isLike", db.likes.contains(uid + ">" + fan.getString("uid")) ? 1 : 0);
                    rows.add(row);
                }
            }
            return page(rows, req);
        });
        h.put("center/likes", req -> {
            String uid = Api.me(req).getString("uid");
            String city = req.get("city");
            List<JSONObject> rows = new ArrayList<>();
            for (String like : db.likes) {
                JSONObject other = like.startsWith(uid + ">") ? db.user(like.substring(like.indexOf('>') + 1)) : null;
                if (other != null && (city.isEmpty() || "-1".equals(city) || city.equals(other.getString("city")))) {
                    JSONObject row = person(other, "uid", "headimg", "nickname", "city", "latitude", "longitude", "age",
                            "job", "login_time");
                    int pics = 0;
                    for (JSONObject photo : db.photos.values()) {
                        if (other.getString("uid").equals(photo.getString("uid"))) {
                            pics++;
                        }
                    }
                    row.put("pics", pics + "张照片");
                    row.put("isLike", "1");
                    rows.add(row);
                }
            }
            return page(rows, req);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
    }

    /** Stores an uploaded picture under base plus its file name's extension; the path it is served on. */
    private static String store(String base, Req.Upload file) {
        String name = file.filename == null ? "" : file.filename;
        String path = base + (name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        BackendServer.db.files.put(path, file.data);
        return path;
    }

    /** The caller's own album photo named by pid, or a Fail. */
    private static JSONObject myPhoto(Req req) throws Api.Fail {
        JSONObject u = Api.me(req);
        JSONObject photo = BackendServer.db.photos.get(req.get("pid"));
        if (photo == null || !u.getString("uid").equals(photo.getString("uid"))) {
            throw new Api.Fail("照片不存在");
        }
        return photo;
    }

    private static JSONObject person(JSONObject u, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String k : keys) {
            row.put(k, u.get(k) == null ? "" : u.getString(k));
        }
        return row;
    }

    /** data.result: the requested page (1-based, PAGE rows) of rows. */
    private static JSONObject page(List<JSONObject> rows, Req req) {
        int page = Math.max(1, req.getInt("page", 1));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            result.add(rows.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("result", result);
        return Api.ok(data);
    }
}
