/*
 * Backend stand-in endpoints: moments (topics), their likes, tags, comments and
 * replies. Feeds answer PlazaBean records for the viewer; pictures are the Qiniu keys the app
 * uploaded (served as "/" + key).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class PlazaApi {
    static final int PAGE_SIZE = 10;
    /** tid -> {tid, uid, type, content, tag_id, city, location, loc, lat, pics:[key], likes, comments, ctime} */
    static final Map<String, JSONObject> topics = new LinkedHashMap<>();
    /** tag_id -> {tag_id, tag, uid (creator), uses} */
    static final Map<String, JSONObject> tags = new LinkedHashMap<>();
    /** "uid>tid": uid liked the topic */
    static final Set<String> topicLikes = new HashSet<>();
    /** cid -> {cid, tid, uid, pcid, tcid, type, comment, likes, ctime} */
    static final Map<String, JSONObject> comments = new LinkedHashMap<>();
    /** "uid>cid": uid liked the comment */
    static final Set<String> commentLikes = new HashSet<>();

    static void register(Map<String, Api.Handler> h) {
        Db db = BackendServer.db;
        h.put("topic/follow", req -> {
            String uid = Api.me(req).getString("uid");
            return feed(req, t -> db.likes.contains(uid + ">" + t.getString("uid")), null);
        });
        h.put("topic/recomm", req -> {
            Api.me(req);
            return feed(req, t -> true, Comparator.comparingInt((JSONObject t) -> -t.getIntValue("likes")));
        });
        h.put("topic/nearby", req -> {
            Api.me(req);
            double lat = req.getDouble("lat");
            double loc = req.getDouble("loc");
            return feed(req, t -> true, Comparator.comparingDouble((JSONObject t) -> distance(lat, loc, t.getDoubleValue("lat"), t.getDoubleValue("loc"))));
        });
        h.put("topic/myList", req -> {
            Api.me(req);
            String oid = req.get("oid");
            return feed(req, t -> oid.equals(t.getString("uid")), null);
        });
        h.put("topic/searchWord", req -> {
            Api.me(req);
            String word = req.get("keyword").trim().toLowerCase();
            return feed(req, t -> !word.isEmpty() && (t.getString("content").toLowerCase().contains(word)
                    || tagName(t).toLowerCase().contains(word)), null);
        });
        h.put("topic/like", req -> {
            String uid = Api.me(req).getString("uid");
            JSONObject t = topic(req.get("tid"));
            return like(topicLikes, uid, t, t.getString("tid"), req.get("type"));
        });
        h.put("topic/add", req -> {
            String uid = Api.me(req).getString("uid");
            JSONObject tag = tags.get(req.get("tag_id"));
            if (tag == null) {
                throw new Api.Fail("请选择标签");
            }
            JSONArray pics = req.get("pics").isEmpty() ? new JSONArray() : JSON.parseArray(req.get("pics"));
            if (req.get("content").trim().isEmpty() && pics.isEmpty()) {
                throw new Api.Fail("请输入内容");
            }
            JSONObject t = new JSONObject(true);
            t.put("tid", db.newRowId());
            t.put("uid", uid);
            t.put("type", req.get("type"));
            t.put("content", req.get("content").trim());
            t.put("tag_id", tag.getString("tag_id"));
            t.put("city", req.get("city"));
            t.put("location", req.get("location"));
            t.put("loc", req.getDouble("loc"));
            t.put("lat", req.getDouble("lat"));
            t.put("pics", pics);
            t.put("likes", 0);
            t.put("comments", 0);
            t.put("ctime", Api.now());
            topics.put(t.getString("tid"), t);
            tag.put("uses", tag.getIntValue("uses") + 1);
            return Api.ok(null);
        });
        h.put("topic/del", req -> {
            String uid = Api.me(req).getString("uid");
            JSONObject t = topic(req.get("tid"));
            if (!uid.equals(t.getString("uid"))) {
                throw new Api.Fail("只能删除自己的动态");
            }
            String tid = t.getString("tid");
            topics.remove(tid);
            topicLikes.removeIf(k -> k.endsWith(">" + tid));
            comments.values().removeIf(c -> tid.equals(c.getString("tid")));
            return Api.ok(null);
        });
        h.put("topic/commentList", req -> {
            String uid = Api.me(req).getString("uid");
            String tid = topic(req.get("tid")).getString("tid");
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject c : comments.values()) {
                if (tid.equals(c.getString("tid")) && "1".equals(c.getString("type"))) {
                    top.add(c);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : page(top, req)) {
                JSONObject author = db.user(c.getString("uid"));
                JSONObject o = new JSONObject(true);
                o.put("cid", c.getString("cid"));
                o.put("headimg", author.getString("headimg"));
                o.put("nickname", author.getString("nickname"));
                o.put("date_text", dateText(c.getLongValue("ctime")));
                o.put("comment", c.getString("comment"));
                o.put("like_comment", commentLikes.contains(uid + ">" + c.getString("cid")) ? 1 : 2);
                o.put("likes", c.getString("likes"));
                JSONArray childs = new JSONArray();
                for (JSONObject r : comments.values()) {
                    if (c.getString("cid").equals(r.getString("pcid"))) {
                        JSONObject child = new JSONObject(true);
                        child.put("nickname", db.user(r.getString("uid")).getString("nickname"));
                        child.put("comment", r.getString("comment"));
                        childs.add(child);
                    }
                }
                o.put("childs", childs);
                list.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return Api.ok(data);
        });
        h.put("topic/comment", req -> {
            String uid = Api.me(req).getString("uid");
            JSONObject t = topic(req.get("tid"));
            String text = req.get("comment").trim();
            if (text.isEmpty()) {
                throw new Api.Fail("请输入评论内容");
            }
            boolean reply = "2".equals(req.get("type"));
            JSONObject parent = comments.get(req.get("pcid"));
            if (reply && (parent == null || !t.getString("tid").equals(parent.getString("tid")))) {
                throw new Api.Fail("评论不存在");
            }
            JSONObject c = new JSONObject(true);
            c.put("cid", db.newRowId());
            c.put("tid", t.getString("tid"));
            c.put("uid", uid);
            c.put("pcid", reply ? req.get("pcid") : "0");
            c.put("tcid", reply ? req.get("tcid") : "0");
            c.put("type", reply ? "2" : "1");
            c.put("comment", text);
            c.put("likes", 0);
            c.put("ctime", Api.now());
            comments.put(c.getString("cid"), c);
            t.put("comments", t.getIntValue("comments") + 1);
            return Api.ok(null);
        });
        h.put("topic/commentLike", req -> {
            String uid = Api.me(req).getString("uid");
            JSONObject c = comments.get(req.get("cid"));
            if (c == null) {
                throw new Api.Fail("评论不存在");
            }
            return like(commentLikes, uid, c, c.getString("cid"), req.get("type"));
        });
        h.put("topic/getTags", req -> {
            String uid = Api.me(req).getString("uid");
            JSONArray my = new JSONArray();
            List<JSONObject> hot = new ArrayList<>(tags.values());
            for (JSONObject tag : hot) {
                if (uid.equals(tag.getString("uid"))) {
                    my.add(tagBean(tag));
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject tag) -> -tag.getIntValue("uses")));
            JSONArray hotList = new JSONArray();
            for (JSONObject tag : hot.subList(0, Math.min(20, hot.size()))) {
                hotList.add(tagBean(tag));
            }
            JSONObject data = new JSONObject();
            data.put("my", my);
            data.put("hot", hotList);
            return Api.ok(data);
        });
        h.put("topic/addTag", req -> {
            String uid = Api.me(req).getString("uid");
            String name = req.get("tag").trim();
            if (name.isEmpty()) {
                throw new Api.Fail("请输入话题");
            }
            for (JSONObject tag : tags.values()) {
                if (name.equals(tag.getString("tag"))) {
                    throw new Api.Fail("话题已存在");
                }
            }
            JSONObject tag = new JSONObject(true);
            tag.put("tag_id", db.newRowId());
            tag.put("tag", name);
            tag.put("uid", uid);
            tag.put("uses", 0);
            tags.put(tag.getString("tag_id"), tag);
            return Api.ok(null);
        });
    }

    /** Empties this area's own state. */
    static void reset() {
        topics.clear();
        tags.clear();
        topicLikes.clear();
        comments.clear();
        commentLikes.clear();
    }

    /** One page of the topics that match, newest first unless another order is given, as PlazaBean. */
    private static JSONObject feed(Req req, Predicate<JSONObject> match, Comparator<JSONObject> order) throws Api.Fail {
        String viewer = Api.me(req).getString("uid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : topics.values()) {
            if (match.test(t)) {
                found.add(0, t);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        JSONArray list = new JSONArray();
        for (JSONObject t : page(found, req)) {
            list.add(bean(t, viewer));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Api.ok(data);
    }

    private static JSONObject bean(JSONObject t, String viewer) {
        JSONObject author = BackendServer.db.user(t.getString("uid"));
        JSONObject o = new JSONObject(true);
        o.put("tid", t.getString("tid"));
        o.put("uid", t.getString("uid"));
        o.put("headimg", author.getString("headimg"));
        o.put("nickname", author.getString("nickname"));
        o.put("sex", author.getString("sex"));
        o.put("location", t.getString("location"));
        o.put("date_text", dateText(t.getLongValue("ctime")));
        o.put("content", t.getString("content"));
        o.put("tag", tagName(t));
        o.put("likes", t.getString("likes"));
        o.put("comments", t.getString("comments"));
        o.put("isLike", BackendServer.db.likes.contains(viewer + ">" + t.getString("uid")) ? 1 : 0);
        o.put("like_topic", topicLikes.contains(viewer + ">" + t.getString("tid")) ? 1 : 2);
        JSONArray pics = new JSONArray();
        for (Object key : t.getJSONArray("pics")) {
            JSONObject p = new JSONObject();
            p.put("path", key);
            pics.add(p);
        }
        o.put("pics", pics);
        return o;
    }

    private static JSONObject topic(String tid) throws Api.Fail {
        JSONObject t = topics.get(tid);
        if (t == null) {
            throw new Api.Fail("动态不存在");
        }
        return t;
    }

    private static String tagName(JSONObject t) {
        JSONObject tag = tags.get(t.getString("tag_id"));
        return tag == null ? "" : tag.getString("tag");
    }

    private static JSONObject tagBean(JSONObject tag) {
        JSONObject o = new JSONObject(true);
        o.put("tag_id", tag.getString("tag_id"));
        o.put("tag", tag.getString("tag"));
        return o;
    }

    /** Pages are 1-based; page 0 counts as page 1. */
    private static <T> List<T> page(List<T> all, Req req) {
        int from = (Math.max(1, req.getInt("page", 1)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** Likes (type "1") or unlikes the item for the user; the reply carries its new like count. */
    private static JSONObject like(Set<String> likes, String uid, JSONObject item, String id, String type) {
        if ("1".equals(type)) {
            likes.add(uid + ">" + id);
        } else {
            likes.remove(uid + ">" + id);
        }
        int n = 0;
        for (String k : likes) {
            if (k.endsWith(">" + id)) {
                n++;
            }
        }
        item.put("likes", n);
        JSONObject data = new JSONObject();
        data.put("likes", n);
        return Api.ok(data);
    }

    /** Kilometres between two points (equirectangular approximation). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    static String dateText(long ctime) {
        long ago = Api.now() - ctime;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(ctime * 1000));
    }
}
