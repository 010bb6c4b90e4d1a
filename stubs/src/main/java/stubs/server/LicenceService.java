/*
 * Stand-in: part of the local server (see LocalServer). Not part of the product.
 * Plays the user licence info server: for a signed request it answers the stored switch, child age
 * limit and terms/privacy entries (versions and links by language) of the game named by
 * game_appkey. Tests change the stored data through the public methods.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class LicenceService {

    private final LocalServer server;
    /**
     * Licence data by game app key.
     */
    private JSONObject games;

    LicenceService(LocalServer server) {
        this.server = server;
        reset();
    }

    /**
     * Back to the data file's licence section.
     */
    public synchronized void reset() {
        try {
            games = new JSONObject(server.data("licence").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Publishes a new version of an entry ("default" for the terms, "privacy").
     */
    public synchronized void setVersion(String appKey, String licenseName, String version) throws JSONException {
        JSONArray entries = games.getJSONObject(appKey).getJSONArray("license_info");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (licenseName.equals(entry.optString("license_name"))) {
                entry.put("license_version", version);
            }
        }
    }

    public synchronized void setSwitch(String appKey, boolean on) throws JSONException {
        games.getJSONObject(appKey).put("open_switch", on);
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(LocalServer.body(exchange), StandardCharsets.UTF_8);
        LocalServer.answer(exchange, 200, answer(body).toString());
    }

    private synchronized JSONObject answer(String body) {
        JSONObject result = new JSONObject();
        try {
            JSONObject request = new JSONObject(body);
            String appKey = request.optString("game_appkey");
            String sign = LocalServer.md5(appKey + request.optString("sdk_version") + request.optString("channel_code")
                    + request.optString("timestamp") + "drateno");
            if (!sign.equalsIgnoreCase(request.optString("sign"))) {
                result.put("error_code", 20);
                result.put("error_msg", "sign error");
            } else if (!games.has(appKey)) {
                result.put("error_code", 10);
                result.put("error_msg", "unknown game_appkey");
            } else {
                JSONObject game = games.getJSONObject(appKey);
                JSONObject data = new JSONObject();
                data.put("open_switch", game.optBoolean("open_switch"));
                data.put("child_age_limit", game.optInt("child_age_limit"));
                data.put("license_info", new JSONArray(game.optJSONArray("license_info").toString()));
                result.put("error_code", 0);
                result.put("data", data);
            }
        } catch (JSONException e) {
            try {
                result.put("error_code", 1);
                result.put("error_msg", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

}
