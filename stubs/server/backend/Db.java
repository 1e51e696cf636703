/*
 * The backend stand-in's in-memory state. Users are JSON records whose keys are the ones the app
 * reads (uid, phone, nickname, sex, city, ugroup, expires, headimg, liaobi, ...).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Db {
    /** uid -> user record */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** phone -> last SMS code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** path -> stored file (served on the image hosts) */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** install reports per channel (users/down) */
    public final Map<String, Integer> downloads = new HashMap<>();
    /** every log line the server wrote (SMS codes among them) */
    public final List<String> log = new ArrayList<>();
    /** "uid>oid": uid follows (likes) oid */
    public final Set<String> likes = new LinkedHashSet<>();
    /** "uid>oid": uid blocked oid */
    public final Set<String> blacks = new LinkedHashSet<>();
    /** album photo id -> {id, uid, src, tpe, state, time} */
    public final Map<String, JSONObject> photos = new LinkedHashMap<>();
    /** coins moved between users: {id, uid (payer), oid (payee), type, amount, ctime}; type as EarningData */
    public final List<JSONObject> ledger = new ArrayList<>();
    /** flowers and gifts given: {id, uid, oid, item, title, num, coins, ctime} */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** greetings: {id, uid (sender), oid (receiver), pid, ctime} */
    public final List<JSONObject> pokes = new ArrayList<>();
    public int nextId = 10001;
    /** ids of rows other than users */
    public int nextRowId = 1;

    /** Provinces, cities and hot cities (users/areas), from stubs/server/data/areas.json. */
    public JSONObject areas() {
        return JSON.parseObject(readData("areas.json"));
    }

    /** The global config (users/config), from stubs/server/data/config.json plus the upload token. */
    public JSONObject config() {
        return JSON.parseObject(readData("config.json"));
    }

    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        files.clear();
        downloads.clear();
        log.clear();
        likes.clear();
        blacks.clear();
        photos.clear();
        ledger.clear();
        gifts.clear();
        pokes.clear();
        nextId = 10001;
        nextRowId = 1;
        AccountApi.reset();
        PeopleApi.reset();
        MineApi.reset();
        PlazaApi.reset();
        MoneyApi.reset();
        ChatApi.reset();
        WxApi.reset();
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject user(String uid) {
        return users.get(uid);
    }

    public String newRowId() {
        return String.valueOf(nextRowId++);
    }

    void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    private static String readData(String name) {
        String dir = System.getProperty("backend.data", "stubs/server/data");
        try {
            return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend data " + name, e);
        }
    }
}
