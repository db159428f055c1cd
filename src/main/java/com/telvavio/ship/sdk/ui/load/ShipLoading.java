/*
 * Keeps at most one ProgressDialog, in a static field. showLoading dismisses any earlier dialog
 * before it makes a new one, and stopLoading dismisses the dialog and forgets it, so both may be
 * called repeatedly and in any order.
 */
package com.telvavio.ship.sdk.ui.load;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the SDK.
 */
public class ShipLoading {
    private static ProgressDialog mLoading;

    public static void showLoading(Activity activity, String msg, boolean cancelable) {
        stopLoading();
        // A dialog cannot be shown on a missing or finishing activity, so none is made and the
        // field stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mLoading = new ProgressDialog(activity);
        mLoading.setMessage(msg);
        mLoading.setCancelable(cancelable);
        mLoading.setCanceledOnTouchOutside(false);
        mLoading.show();
    }

    public static void stopLoading() {
        if (mLoading != null) {
            if (mLoading.isShowing()) {
                try {
                    mLoading.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mLoading = null;
        }
    }
}
