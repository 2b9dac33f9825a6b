/*
 * Keeps the reply length counter current after every edit, showing how many of 140 characters
 * remain or how many are over.
 */
package com.obvotix.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplyWordCountWatcher implements TextWatcher {
    private ReplayForwardActivity activity;

    ReplyWordCountWatcher(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int count = editable.toString().length();
        // For example 100 chars shows "40" and 140 shows "0". 150 shows the over-limit text with
        // 10. Counts come from String.length, which counts UTF-16 chars.
        if(count <= 140) {
            this.activity.lengthView.setText("" + (140 - count));
        } else {
            this.activity.lengthView.setText("超出" + (count - 140) + "字");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
