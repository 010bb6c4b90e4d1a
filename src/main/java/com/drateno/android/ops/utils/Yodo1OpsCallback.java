package com.drateno.android.ops.utils;

/**
 * Result of an operation against the payment server.
 */
public interface Yodo1OpsCallback {

    enum ResultCode {
        Failed(0),
        Success(1),
        /**
         * The outcome is not known.
         */
        Payment_Omissive(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * msg carries a success's data, such as a logged-in user's JSON, or a failure's text.
     */
    void onResult(ResultCode resultCode, String msg);
}
