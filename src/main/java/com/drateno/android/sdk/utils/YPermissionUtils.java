package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions a feature needs before it starts.
 */
public class YPermissionUtils {

    private static final int REQUEST_CODE = 10087;

    /**
     * True when every permission is granted (or none is needed); otherwise asks for the missing
     * ones and returns false.
     */
    public static boolean requestedPermissions(Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
