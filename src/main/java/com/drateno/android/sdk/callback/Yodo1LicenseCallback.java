package com.drateno.android.sdk.callback;

/**
 * Result of the age and agreement dialogs: the user's age, whether it is at or under the child
 * age limit, and whether the user agreed.
 */
public interface Yodo1LicenseCallback {

    /**
     * hasUserConsent false means the user did not agree to the terms and privacy.
     */
    void onResult(int age, boolean isAgeRestrictedUser, boolean hasUserConsent);
}
