/*
 * Replacement of the NoHttp client's Response (not part of the product).
 */
package com.drateno.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final boolean succeed;
    private final T result;

    public Response(int responseCode, boolean succeed, T result) {
        this.responseCode = responseCode;
        this.succeed = succeed;
        this.result = result;
    }

    /**
     * The body of a successful answer; null when the request failed.
     */
    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public int responseCode() {
        return responseCode;
    }
}
