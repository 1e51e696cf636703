/*
 * Stand-in for AMap's web service (https://restapi.amap.com), only the part that the AMap search SDK
 * calls for MainActivity's reverse geocoding: the SDK's key/auth config request (v3/iasdkauth) and
 * v3/geocode/regeo. The address of a location (lng,lat) is the nearest city that
 * stubs/server/data/areas.json lists (each with its centre), named by its province and city.
 * Served over TLS with WeChat's sign-in stand-in (WxApi, port 443).
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AmapApi {

    static void serve(HttpExchange ex) throws IOException {
        String body = new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        JSONObject o = new JSONObject(true);
        if ("/v3/iasdkauth".equals(path)) {
            status(o, "1", "OK", "10000");
        } else if ("/v3/geocode/regeo".equals(path)) {
            Map<String, String> q = BackendServer.parseForm(body);
            String[] lngLat = q.getOrDefault("location", "").split(",");
            if (lngLat.length != 2) {
                status(o, "0", "INVALID_PARAMS", "20000");
            } else {
                status(o, "1", "OK", "10000");
                o.put("regeocode", regeocode(Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])));
            }
        } else {
            BackendServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BackendServer.send(ex, 200, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void status(JSONObject o, String status, String info, String infocode) {
        o.put("status", status);
        o.put("info", info);
        o.put("infocode", infocode);
    }

    /** The nearest listed city to (lng, lat), with its province. */
    static JSONObject regeocode(double lng, double lat) {
        JSONObject areas = BackendServer.db.areas();
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (Object c : areas.getJSONArray("citys")) {
            JSONObject city = (JSONObject) c;
            double dLng = (city.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
            double dLat = city.getDoubleValue("lat") - lat;
            double distance = dLng * dLng + dLat * dLat;
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        String province = "";
        for (Object p : areas.getJSONArray("provs")) {
            if (((JSONObject) p).getString("id").equals(nearest.getString("pid"))) {
                province = ((JSONObject) p).getString("name");
            }
        }
        String city = nearest.getString("name");
        JSONObject component = new JSONObject(true);
        component.put("province", province);
        component.put("city", city);
        JSONObject regeocode = new JSONObject(true);
        regeocode.put("formatted_address", province.equals(city) ? city : province + city);
        regeocode.put("addressComponent", component);
        return regeocode;
    }
}
