/*
 * Static front to Yodo1AccountHelper. Both methods read whichever user that singleton holds at the
 * time of the call.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.entity.User;

/**
 * The game's view of the logged-in user.
 */
public class Yodo1UserCenter {

    public static User getUser() {
        return Yodo1AccountHelper.getInstance().getUser();
    }

    public static boolean isLogin() {
        return getUser().isLogin();
    }
}
