package com.drateno.android.sdk.constants;

/**
 * Ways to pay; val() is the number the pay-type list and the pay screen pass around.
 */
public enum PayType {
    /**
     * The numbers are given explicitly, so reordering the constants does not change val().
     */
    wechat(1),
    alipay(2),
    channel(3),
    carriers(4);

    private final int val;

    PayType(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
