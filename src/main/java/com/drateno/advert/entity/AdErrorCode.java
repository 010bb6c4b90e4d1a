/*
 * Lists ad failure reasons, each holding an integer code equal to its declaration position, from 0
 * to 6, returned by getErrorCode.
 */
package com.drateno.advert.entity;

public enum AdErrorCode {
    ADVERT_ERROR_LOADED_FAILED(0),
    ADVERT_ERROR_NO_SUPPORT(1),
    ADVERT_ERROR_SWITCHCLOSE(2),
    ADVERT_ERROR_NO_ADLIST(3),
    ADVERT_ERROR_MISS_INTERVAL(4),
    ADVERT_ERROR_NETWORK(5),
    ADVERT_ERROR_UNKNOW(6);

    /**
     * Errors
     */
    private int code;

    AdErrorCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
