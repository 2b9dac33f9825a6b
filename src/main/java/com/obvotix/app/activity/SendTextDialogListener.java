/*
 * When the dialog button is pressed, starts CreateGroupTask with the entered text if it holds more
 * than whitespace, then clears the field.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class SendTextDialogListener implements DialogInterface.OnClickListener {

    private NewShareActivity2 activity;
    private final EditText text;

    SendTextDialogListener(NewShareActivity2 act, EditText text) {
	activity = act;
	this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (!TextUtils.isEmpty(text.getText().toString().trim())) {
	    // The check trims the text, but the task receives it untrimmed.
	    new CreateGroupTask(activity).execute(new String[] { text.getText()
		    .toString() });
	}
	text.setText("");
    }
}
