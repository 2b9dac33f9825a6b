/*
 * Dismisses takePhotoDialog on click; the null and visibility checks make a click after it closed
 * do nothing.
 */
package com.obvotix.app.activity;

import android.view.View;

final class TogetherDismissClickListener implements View.OnClickListener {
    private TogetherPhotoActivity photoActivity;

    TogetherDismissClickListener(TogetherPhotoActivity activity) {
        photoActivity = activity;
    }

    public final void onClick(View view) {
        if (photoActivity.takePhotoDialog != null && photoActivity.takePhotoDialog.isShowing()) {
            photoActivity.takePhotoDialog.dismiss();
        }
    }
}
