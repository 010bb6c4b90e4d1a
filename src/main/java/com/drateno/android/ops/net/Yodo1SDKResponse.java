package com.drateno.android.ops.net;

/**
 * Outcome of one server request: its type, whether it reached the server, an error code (0 when
 * it did) and the body the server answered.
 */
public class Yodo1SDKResponse {
    private final int requestType;
    private final boolean success;
    private final int errorCode;
    /**
     * Not final: filled after construction through the package-private setter, and null until
     * then.
     */
    private String responseString;

    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponseString() {
        return responseString;
    }

    void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
