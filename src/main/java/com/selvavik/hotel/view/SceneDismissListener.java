/*
 * Clears SceneActivity's dialogShowing flag whenever its dialog is dismissed or cancelled, so the
 * flag tracks whether a dialog is up.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

final class SceneDismissListener implements DialogInterface.OnDismissListener {
    final SceneActivity activity;

    SceneDismissListener(SceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
