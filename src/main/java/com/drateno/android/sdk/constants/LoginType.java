package com.drateno.android.sdk.constants;

/**
 * How the saved user logged in.
 */
public enum LoginType {
    /**
     * The only login type. saveUserInfoForOps logs it next to the saved user.
     */
    Channel
}
