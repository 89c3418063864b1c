package app.menu.menutablet.utils;

import android.app.Activity;
import android.app.Dialog;

import app.menu.menutablet.R;

/**
 * One global blocking progress dialog.
 */
public final class LoaderUtils {
    private static Dialog dialog;

    private LoaderUtils() {
    }

    /**
     * Replaces a dialog still showing. Does nothing for a missing or finishing activity.
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        dismissDialog();
        dialog = new Dialog(activity, R.style.CustomDialogProgress);
        dialog.setContentView(R.layout.progress_custom_layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Drops the reference too, so the activity is not kept.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
