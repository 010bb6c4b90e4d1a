package com.drateno.sdk.adapter.callback;

/**
 * Result of the SDK's own pay screen, which names the platform that paid.
 */
public interface Yodo1PayViewCallback {

    enum Platform {
        WECHAT(1),
        ALIPAY(2);

        /**
         * Use val(), not ordinal(): WECHAT is 1 here but ordinal 0.
         */
        private final int val;

        Platform(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }
    }
}
