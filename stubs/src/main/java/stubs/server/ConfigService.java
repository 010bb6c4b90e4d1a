/*
 * Stand-in: part of the local server (see LocalServer). Not part of the product. Plays the online
 * config server: POST /config/getDataV2/ checks the sign and answers the app's stored config
 * (error_code 0) when the client's data_identifer is older than the stored one, else error_code
 * 10; GET /configfiles/<md5(appKey)>.json is the CDN copy of the stored config. The configs start
 * from the "onlineconfig" section of the data file, keyed by app key.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public final class ConfigService {

    private final JSONObject apps;

    ConfigService(LocalServer server) {
        apps = server.data("onlineconfig");
    }

    /**
     * Publishes a new config of the app: the stored one with the key set to the value, under the
     * next data_identifer.
     */
    public synchronized void publish(String appKey, String key, String value) throws JSONException {
        JSONObject app = apps.getJSONObject(appKey);
        JSONObject data = new JSONObject(app.getJSONObject("data").toString());
        data.put(key, value);
        app.put("data", data);
        app.put("data_identifer", app.getLong("data_identifer") + 1);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/configfiles/")) {
                JSONObject app = appByFile(path.substring("/configfiles/".length()));
                if (app == null) {
                    LocalServer.answer(exchange, 404, "no such config file: " + path);
                } else {
                    LocalServer.answer(exchange, 200, config(app).toString());
                }
                return;
            }
            JSONObject request = new JSONObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8));
            String appKey = request.optString("game_appkey");
            String sign = LocalServer.md5(appKey + request.optString("version") + request.optString("channel")
                    + request.optString("timestamp") + "drateno");
            JSONObject app = apps.optJSONObject(appKey);
            JSONObject answer;
            if (!sign.equals(request.optString("sign"))) {
                answer = new JSONObject().put("error_code", 2).put("error", "sign mismatch");
            } else if (app == null) {
                answer = new JSONObject().put("error_code", 3).put("error", "unknown game_appkey " + appKey);
            } else if (identifier(request.optString("data_identifer")) < app.getLong("data_identifer")) {
                answer = config(app).put("error_code", 0);
            } else {
                answer = new JSONObject().put("error_code", 10);
            }
            LocalServer.answer(exchange, 200, answer.toString());
        } catch (JSONException e) {
            LocalServer.answer(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    private static JSONObject config(JSONObject app) throws JSONException {
        return new JSONObject()
                .put("data_identifer", app.opt("data_identifer"))
                .put("location_identifer", app.optString("location_identifer"))
                .put("location_identifer_ttl", app.optString("location_identifer_ttl"))
                .put("data", new JSONObject(app.getJSONObject("data").toString()));
    }

    private JSONObject appByFile(String fileName) {
        for (Iterator<String> keys = apps.keys(); keys.hasNext(); ) {
            String appKey = keys.next();
            if (fileName.equals(LocalServer.md5(appKey) + ".json")) {
                return apps.optJSONObject(appKey);
            }
        }
        return null;
    }

    private static long identifier(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
