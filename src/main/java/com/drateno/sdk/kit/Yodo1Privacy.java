package com.drateno.sdk.kit;

/**
 * The player's privacy choices that the game hands to the ad SDKs.
 */
public class Yodo1Privacy {
    /**
     * Both flags start false, the Java default, until the game sets them.
     */
    private boolean hasUserConsent;
    private boolean ageRestrictedUser;

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }
}
