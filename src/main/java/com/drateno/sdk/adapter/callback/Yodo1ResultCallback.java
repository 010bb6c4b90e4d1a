package com.drateno.sdk.adapter.callback;

/**
 * Result of a step such as a login before pay; value() is also the activity result code of the
 * SDK's pay screen.
 */
public interface Yodo1ResultCallback {

    enum ResultCode {
        Failed(0),
        Success(1),
        Cancel(2);

        /**
         * As an activity result code, Failed 0 equals Activity.RESULT_CANCELED, so a pay screen
         * closed with back reads as Failed.
         */
        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(ResultCode resultCode, String msg);
}
