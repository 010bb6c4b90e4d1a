/*
 * Shows and hides a single progress dialog kept in one static field shared by every caller. A show
 * is skipped while a dialog is already showing, and a hide dismisses the dialog and forgets it.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.drateno.sdk.kit.RR;

/**
 * The SDK's loading dialog; one at a time.
 */
public class UIUtils {

    /**
     * Held statically, so the dialog keeps its activity referenced until hideLoadingDialog runs.
     */
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
        loadingDialog.setContentView(new ProgressBar(activity));
        // Back cannot close it; only hideLoadingDialog removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
