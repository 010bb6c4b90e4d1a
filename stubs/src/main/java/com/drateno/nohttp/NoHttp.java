/*
 * Replacement of the NoHttp client (not part of the product): a small real HTTP client over
 * HttpURLConnection. When the system property "nohttp.redirect" holds a base URL, every request
 * goes there instead (scheme, host and port replaced; path and query kept), so no request reaches
 * a host that the code names.
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NoHttp {
    public static final String REDIRECT_PROPERTY = "nohttp.redirect";

    public static Request<String> createStringRequest(String url) {
        return new Request<>(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    /**
     * Sends the request on the calling thread. A 2xx answer succeeds with its body; any other
     * status or an I/O failure fails with no body.
     */
    @SuppressWarnings("unchecked")
    public static <T> Response<T> startRequestSync(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(target(request));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getRequestMethod().name());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.body();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return new Response<>(code, true, (T) read(connection.getInputStream()));
            }
            return new Response<>(code, false, null);
        } catch (IOException e) {
            return new Response<>(-1, false, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String target(Request<?> request) throws IOException {
        String url = request.url();
        String query = request.paramsQuery();
        if (request.getRequestMethod() == RequestMethod.GET && !query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        String redirect = System.getProperty(REDIRECT_PROPERTY);
        if (redirect == null || redirect.isEmpty()) {
            return url;
        }
        URL named = new URL(url);
        return redirect + named.getFile();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
