package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Process and package facts of the running app.
 */
public class SysUtils {

    /**
     * Name of the app process with this pid, or null when it is not running.
     */
    public static String getProcessName(Application application, int pid) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and it is called again for the loop.
        if (am != null && am.getRunningAppProcesses() != null) {
            // Recent Android lists only the caller's own processes, which is enough to find this
            // app's pid.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only; versionName can still be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
