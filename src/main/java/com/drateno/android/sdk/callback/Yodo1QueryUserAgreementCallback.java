package com.drateno.android.sdk.callback;

/**
 * Tells whether the user agreement page has to be shown, with the child age limit and the
 * terms and privacy links.
 */
public interface Yodo1QueryUserAgreementCallback {

    /**
     * limitAge is the age at or under which a user counts as a child.
     */
    void onResult(boolean hasUpdate, int limitAge, String term, String privacy);
}
