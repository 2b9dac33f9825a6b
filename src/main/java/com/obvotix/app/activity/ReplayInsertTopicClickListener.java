/*
 * On click, appends a pair of # marks to the end of the reply text.
 */
package com.obvotix.app.activity;

import android.view.View;

final class ReplayInsertTopicClickListener implements View.OnClickListener {
    private ReplayForwardActivity activity;

    ReplayInsertTopicClickListener(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // For example "hi" becomes "hi##", which has length 4, so the cursor goes to 3.
        String text = this.activity.contentEdit.getText().toString() + "##";
        this.activity.contentEdit.setText(text);
        // place the cursor between the two '#'
        this.activity.contentEdit.setSelection(text.length() - 1);
    }
}
