/*
 * Replacement of the NoHttp client's Request (not part of the product): what to send; NoHttp
 * sends it.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * A parameter: in the query of a GET, in a form body of a POST that has no body of its own.
     */
    public void add(String key, String value) {
        params.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body.getBytes(StandardCharsets.UTF_8);
        this.contentType = contentType;
    }

    public void setDefineRequestBody(InputStream body, String contentType) {
        try {
            this.body = body.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        this.contentType = contentType;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String paramsQuery() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * A POST without a body of its own sends its parameters as a form.
     */
    private boolean formBody() {
        return body == null && method == RequestMethod.POST && !params.isEmpty();
    }

    public byte[] body() {
        return formBody() ? paramsQuery().getBytes(StandardCharsets.UTF_8) : body;
    }

    public String contentType() {
        return formBody() ? "application/x-www-form-urlencoded" : contentType;
    }
}
