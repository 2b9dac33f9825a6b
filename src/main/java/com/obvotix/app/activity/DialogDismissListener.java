/*
 * Closes the dialog when the button it is attached to is clicked, and does nothing else.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private NewShareActivity2 activity;

    DialogDismissListener(NewShareActivity2 act) {
	activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
