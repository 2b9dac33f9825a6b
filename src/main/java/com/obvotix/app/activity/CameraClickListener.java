/*
 * Closes the photo-source dialog if it is showing, then launches the system camera capture under
 * request code 1000004. If no app answers, it shows a long toast saying there is no camera.
 */
package com.obvotix.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class CameraClickListener implements View.OnClickListener {
    private TogetherPhotoActivity photoActivity;

    CameraClickListener(TogetherPhotoActivity activity) {
        photoActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        try {
            if (photoActivity.takePhotoDialog != null && photoActivity.takePhotoDialog.isShowing()) {
                photoActivity.takePhotoDialog.dismiss();
            }
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            photoActivity.startActivityForResult(intent, 1000004);
        } catch (ActivityNotFoundException e) {
           Toast.makeText(photoActivity.getBaseContext(), "没有相机功能", Toast.LENGTH_LONG).show();
        }
    }
}
