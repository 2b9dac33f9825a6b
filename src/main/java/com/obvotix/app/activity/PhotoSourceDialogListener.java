package com.obvotix.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    private Activity activity;

    PhotoSourceDialogListener(Activity act) {
	activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	switch (which) {
	case 0:
	    // A failure to start the activity is caught and printed, and the dialog is still
	    // dismissed; any other index leaves the dialog open.
	    try {
		Intent intent3 = new Intent("android.media.action.IMAGE_CAPTURE");
		activity.startActivityForResult(intent3,
			1000001);
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    dialog.dismiss();
	    break;
	case 1:
	    try {
		Intent pickPhotoIntent = new Intent(
			"android.intent.action.GET_CONTENT", null);
		pickPhotoIntent.setType("image/*");
		activity.startActivityForResult(pickPhotoIntent,
			1000002);

	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    dialog.dismiss();
	    break;
	case 2:
	    dialog.dismiss();
	    break;
	}
    }
}
