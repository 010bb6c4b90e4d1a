package com.drateno.android.ops.payment;

/**
 * Answer of one order query or submit; extra is the order id.
 */
public interface SyncPayResultListener {

    /**
     * queryResult also tells the caller whether to keep querying this order.
     */
    void callBack(QueryResult queryResult, String extra);
}
