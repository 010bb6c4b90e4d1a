/*
 * Stand-in: the one local server that plays every server this code calls (online config and its
 * CDN file, analytics upload, user licence info, the net-access check and the payment server).
 * Not part of the product. NoHttp sends every request here once start() has set REDIRECT_PROPERTY.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalServer {

    /**
     * System property read by NoHttp: requests go to this base URL instead of the host they name.
     */
    public static final String REDIRECT_PROPERTY = "nohttp.redirect";

    /**
     * The data file with the config and licence data the server starts with.
     */
    public static final String DATA_FILE = "stubs/data/server.json";

    private static LocalServer running;

    private final HttpServer server;
    private final JSONObject data;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    public final ConfigService config;
    public final LicenceService licence;
    public final AnalyticsService analytics;
    public final PaymentService payment;

    /**
     * Starts the server once, on a free loopback port, and points NoHttp at it.
     */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            running = new LocalServer();
            System.setProperty(REDIRECT_PROPERTY, running.baseUrl());
        }
        return running;
    }

    private LocalServer() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(DATA_FILE + ": " + e.getMessage(), e);
        }
        config = new ConfigService(this);
        licence = new LicenceService(this);
        analytics = new AnalyticsService(this);
        payment = new PaymentService(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (isFailing(path)) {
                    answer(exchange, 500, "server failure");
                } else if (path.startsWith("/config/getDataV2") || path.startsWith("/configfiles/")) {
                    config.handle(exchange);
                } else if (path.startsWith("/config/userLicense/")) {
                    licence.handle(exchange);
                } else if (path.startsWith("/log/")) {
                    analytics.handle(exchange);
                } else if (path.startsWith("/payment/") || path.startsWith("/rw/service/")) {
                    payment.handle(exchange);
                } else {
                    answer(exchange, 404, "no such path: " + path);
                }
            } catch (RuntimeException e) {
                answer(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A section of the data file, or an empty object.
     */
    public JSONObject data(String section) {
        JSONObject part = data.optJSONObject(section);
        return part != null ? part : new JSONObject();
    }

    /**
     * While set, every request whose path starts with the prefix answers 500.
     */
    public void setFailing(String pathPrefix, boolean fail) {
        if (fail) {
            failing.add(pathPrefix);
        } else {
            failing.remove(pathPrefix);
        }
    }

    private boolean isFailing(String path) {
        for (String prefix : failing) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes, as the clients sign their requests.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    public static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
