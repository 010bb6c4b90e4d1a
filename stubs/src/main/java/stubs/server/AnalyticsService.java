/*
 * Stand-in: part of the local server (see LocalServer). Not part of the product.
 * Plays the analytics upload server: POST /log/event takes a gzipped JSON batch, checks its sign
 * (MD5 of game_appkey + timestamp + "logupload"), stores each record of its "data" array and
 * answers error_code 0; a body that is not gzipped JSON, or a wrong sign, gets an error and
 * nothing is stored. Tests read the stored records through records().
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class AnalyticsService {

    private final LocalServer server;
    /**
     * The uploaded records ({"launch": {...}} or {"event": {...}}), oldest first.
     */
    private final List<JSONObject> records = new ArrayList<>();

    AnalyticsService(LocalServer server) {
        this.server = server;
    }

    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records);
    }

    /**
     * Forgets the uploaded records.
     */
    public synchronized void clear() {
        records.clear();
    }

    void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().equals("/log/event")) {
            LocalServer.answer(exchange, 404, "no such path: " + exchange.getRequestURI().getPath());
            return;
        }
        byte[] body = LocalServer.body(exchange);
        LocalServer.answer(exchange, 200, answer(body).toString());
    }

    private synchronized JSONObject answer(byte[] body) {
        JSONObject result = new JSONObject();
        try {
            JSONObject upload = new JSONObject(gunzip(body));
            String sign = LocalServer.md5(upload.optString("game_appkey") + upload.optString("timestamp") + "logupload");
            if (!sign.equalsIgnoreCase(upload.optString("sign"))) {
                result.put("error_code", 20);
                result.put("error", "sign error");
            } else {
                JSONArray data = upload.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    records.add(data.getJSONObject(i));
                }
                result.put("error_code", 0);
            }
        } catch (IOException | JSONException e) {
            try {
                result.put("error_code", 1);
                result.put("error", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    private static String gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
