/*
 * On click, appends an @ to the end of the reply text and moves the cursor to the end. For example
 * "hi" becomes "hi@" with the cursor at 3; the @ always goes at the end, not at the current
 * cursor.
 */
package com.obvotix.app.activity;

import android.view.View;

final class ReplayInsertAtClickListener implements View.OnClickListener {
    private ReplayForwardActivity activity;

    ReplayInsertAtClickListener(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = this.activity.contentEdit.getText().toString() + "@";
        this.activity.contentEdit.setText(text);
        this.activity.contentEdit.setSelection(text.length());
    }
}
