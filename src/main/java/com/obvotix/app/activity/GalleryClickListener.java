/*
 * Closes the photo-source dialog if it is showing, then asks the system for image content under
 * request code 1000002. Any exception is logged and a short toast shown.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class GalleryClickListener implements View.OnClickListener {
    private TogetherPhotoActivity photoActivity;

    GalleryClickListener(TogetherPhotoActivity activity) {
        photoActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (photoActivity.takePhotoDialog != null && photoActivity.takePhotoDialog.isShowing()) {
                photoActivity.takePhotoDialog.dismiss();
            }
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.setType("image/*");
            photoActivity.startActivityForResult(intent, 1000002);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(photoActivity.getBaseContext(), "没有保存图片", Toast.LENGTH_SHORT).show();
        }
    }
}
