/*
 * Holds one shared ProgressDialog. getInstance returns the single instance, and showProgress
 * dismisses any open dialog before showing a new one, so at most one dialog is up.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgress {
    private static CustomProgress customProgress;
    private ProgressDialog dialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Without this, a second call would leave the earlier dialog showing with no field left to
        // dismiss it.
        hideProgress();
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
