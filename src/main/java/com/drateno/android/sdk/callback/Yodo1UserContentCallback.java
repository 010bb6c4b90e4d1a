package com.drateno.android.sdk.callback;

/**
 * Answer of the user licence query: the switch, the chosen age, the child age limit and the
 * terms and privacy links with their versions.
 */
public interface Yodo1UserContentCallback {

    /**
     * age and limitAge compare as in Yodo1LicenseCallback: an age at or under the limit is a
     * child.
     */
    void onResult(boolean open_switch, int age, int limitAge, String term, String term_version,
                  String privacy, String privacy_version);
}
