package com.drateno.android.ops.payment;

/**
 * What a payment server answer means for the order query loop.
 */
public enum QueryResult {
    /**
     * Paid.
     */
    STOP_LOOP_SUCCESSFUL,
    /**
     * Paid, and the goods were already sent.
     */
    STOP_LOOP_SUCCESSFUL_SYNCHRO,
    /**
     * Ends the query loop, with the order counted as failed.
     */
    STOP_LOOP_FAILED,
    /**
     * The server does not know the order (yet).
     */
    STOP_LOOP_UNKNOWN,
    /**
     * The order exists and is not paid yet.
     */
    CONTINUE_LOOP_UNKNOWN,
    NET_ERROR
}
