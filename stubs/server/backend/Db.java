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
    public int nextId = 10001;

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
        nextId = 10001;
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
