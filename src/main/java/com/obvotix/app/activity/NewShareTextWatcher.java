/*
 * After each edit, updates numberView with how many of 140 characters remain, or with how far the
 * text is over.
 */
package com.obvotix.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class NewShareTextWatcher implements TextWatcher {

    private NewShareActivity activity;

    NewShareTextWatcher(NewShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 130 characters shows 10, exactly 140 shows 0, and 150 shows the over-limit text
        // with 10; length counts UTF-16 units.
        if (s.toString().length() <= 140) {
            activity.numberView.setText("" + (140 - s.toString().length()));
        } else {
            activity.numberView.setText("超出" + (s.toString().length() - 140) + "字");
        }
    }
}
