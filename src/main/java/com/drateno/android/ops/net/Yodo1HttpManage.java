package com.drateno.android.ops.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the SDK's requests off the calling thread and hands each result back on the caller's
 * Looper, or on the main Looper when the caller has none (timer threads).
 */
public class Yodo1HttpManage {
    private static Yodo1HttpManage instance;
    private ExecutorService executor;
    /**
     * Requests sent with canCancel that have not answered yet; onDestroy drops their answers.
     */
    private final Set<Request<String>> cancelable = ConcurrentHashMap.newKeySet();

    private Yodo1HttpManage() {
    }

    /**
     * synchronized so callers on different threads share one instance.
     */
    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /**
     * Starts the request threads; a second call keeps the running ones.
     */
    public void initHttp(Context context) {
        executor();
    }

    /**
     * synchronized so two first calls on different threads build one pool, not two.
     */
    private synchronized ExecutorService executor() {
        if (executor == null) {
            // A cached pool gives each request in flight its own thread, so a slow request does
            // not hold up the others.
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "drateno-http");
                    // Daemon threads do not keep the process's JVM alive for requests still
                    // running.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    /**
     * Sends the request; the listener hears onSucceed for a 2xx answer, else onFailed. The answer
     * of a request sent with canCancel is dropped when onDestroy runs first.
     */
    public void connect(final int what, final Request<String> request, final HttpListener<String> listener, final boolean canCancel) {
        // Taken on the calling thread, because the worker thread has a different Looper or none.
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        if (canCancel) {
            // Added before the request starts, so an onDestroy between send and answer still drops
            // the answer.
            cancelable.add(request);
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                // startRequestSync blocks until the answer or failure, which is why it runs on the
                // pool.
                final Response<String> response = NoHttp.startRequestSync(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // remove returns false when onDestroy has cleared the set since the send,
                        // and then the listener hears nothing.
                        if (canCancel && !cancelable.remove(request)) {
                            YLog.d("Yodo1HttpManage, answer dropped, the request was cancelled: " + request.url());
                        } else if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps an answer for the SDK's request listeners: success when the server answered 2xx.
     */
    public Yodo1SDKResponse getResponseObject(int requestType, Response<String> response) {
        // errorCode is 0 on success, otherwise the HTTP response code, e.g. 404.
        Yodo1SDKResponse resp = new Yodo1SDKResponse(requestType, response.isSucceed(), response.isSucceed() ? 0 : response.responseCode());
        // The body is kept for failures too, so the server's error text stays readable.
        resp.setResponseString(response.get());
        return resp;
    }

    /**
     * Cancels the cancelable requests still waiting for an answer.
     */
    public void onDestroy() {
        // Only clears the set: the requests still run to the end, and their answers are dropped.
        cancelable.clear();
    }
}
