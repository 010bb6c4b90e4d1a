package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * Result of a request sent through Yodo1HttpManage, delivered on the caller's Looper,
 * or on the main Looper when the caller has none.
 */
public interface HttpListener<T> {

    /**
     * what is the caller's tag, passed back unchanged from connect.
     */
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
