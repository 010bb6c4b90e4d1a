package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.drateno.sdk.kit.Yodo1PermissonUtils;

/**
 * Runtime permissions a feature needs before it starts.
 */
public class YPermissionUtils {

    /**
     * The permission answer comes back to the activity's onRequestPermissionsResult with this
     * request code.
     */
    private static final int REQUEST_CODE = 10087;

    /**
     * True when every permission is granted (or none is needed); otherwise asks for them and
     * returns false.
     */
    public static boolean requestedPermissions(Activity activity, String[] permissions) {
        // A null array means the feature needs no permission.
        if (permissions == null || Yodo1PermissonUtils.hasPermission(activity, permissions)) {
            return true;
        }
        // The request is asynchronous, so this call can only report that the permissions are not
        // granted yet.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        return false;
    }
}
