/*
 * Checks and requests Android runtime permissions. requestPermisson asks for the phone-state and
 * external-storage permissions together on API 23 and above. The hasPermission variants report
 * whether given permissions are granted, through either ActivityCompat or PackageManager.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class Yodo1PermissonUtils {

    private static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed to requestPermissions; the grant result comes back to the activity's
     * onRequestPermissionsResult with this code.
     */
    private static int requestCode = 10086;
    public final static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    public static boolean hasPermission(Context ctx, String permission) {
        PackageManager pm = ctx.getPackageManager();
        return pm.checkPermission(permission, SysUtils.getPackageName(ctx)) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermisson(Activity activity) {

        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // If either permission is missing, both are passed in one request; below API 23
                // nothing is requested.
                if (!hasPermission(activity, permissions)) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }
        }
    }

    /**
     * Stops at the first denied permission; an empty array returns true.
     */
    public static boolean hasPermission(Context cxt, String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            result = ActivityCompat.checkSelfPermission(cxt, permission) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return result;
            }
        }

        return result;
    }
    public static boolean hasPermissionForManifest(Context cxt, String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            result = cxt.getPackageManager().checkPermission(permission,cxt.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return result;
            }
        }

        return result;
    }
}
