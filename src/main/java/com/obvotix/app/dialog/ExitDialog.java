/*
 * Exit confirmation dialog shown over an activity, with its confirm and cancel buttons wired to
 * the two exit listeners. The activity field is package-visible because the confirm listener uses
 * it to broadcast and finish.
 */
package com.obvotix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvotix.R;

/**
 * 退出对话框
 */
public final class ExitDialog extends Dialog {
    private Button okButton, cancelButton;
    Activity activity;
    private Window window;

    public ExitDialog(Context context) {
        super(context, R.style.Theme_at_her);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        okButton.setOnClickListener(new ExitConfirmListener(this));
        cancelButton.setOnClickListener(new ExitCancelListener(this));
        window = this.getWindow();
        window.setWindowAnimations(R.style.Theme_at_her);
        // Applied after setContentView, these attributes size the window to its content and draw
        // it at 80% opacity.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 0.8f;
        window.setAttributes(layoutParams);
    }
}
