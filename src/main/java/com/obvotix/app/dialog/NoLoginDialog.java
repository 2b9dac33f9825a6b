/*
 * Dialog that offers sign-in choices to a user who is not logged in: weibo, qzone, account login,
 * register and cancel. onCreate builds a full-screen, title-less window whose root is a
 * semi-transparent vertical layout with content at the bottom. It inflates the button panel into
 * that layout and gives each button a listener holding this dialog. The listeners use the
 * package-visible context to start activities.
 */
package com.obvotix.app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvotix.R;

public final class NoLoginDialog extends Dialog {
    Context context = null;
    private LinearLayout layout = null;
    private ProgressDialog progressDialog = null;


    public NoLoginDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
        protected final void onCreate(Bundle savedInstanceState) {

            // Window flags and the no-title feature are set before setContentView, since
            // requestWindowFeature must come before content is added.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            layout = new LinearLayout(context);
            // Alpha 155 of 255 makes the gray backdrop about 61% opaque over the screen behind.
            layout.setBackgroundColor(Color.argb(155, 100, 100, 100));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.removeAllViews();
            // Bottom gravity pins the inflated panel to the lower edge of the full-screen layout.
            layout.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layout.setLayoutParams(param);
            setContentView(layout);
            View view = null;
            view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_nologinlike_layout, null);
            // If inflation yields null, no listeners are set and the layout stays empty.
            if (view != null) {
                Button sinaLogin = (Button) view.findViewById(R.id.dialog_btn_sinaLogin);
                Button qqLogin = (Button) view.findViewById(R.id.dialog_btn_qqLogin);
                Button accountLogin = (Button) view.findViewById(R.id.dialog_btn_meilishuoLogin);
                Button register = (Button) view.findViewById(R.id.dialog_btn_register);
                Button cancel = (Button) view.findViewById(R.id.dialog_btn_nologincancel);

                sinaLogin.setOnClickListener(new NoLoginWeiboListener(this));
                qqLogin.setOnClickListener(new NoLoginQzoneListener(this));
                accountLogin.setOnClickListener(new NoLoginLoginListener(this));
                register.setOnClickListener(new NoLoginRegisterListener(this));
                cancel.setOnClickListener(new NoLoginCancelListener(this));
            }
            if (view != null) {
                layout.removeAllViews();
                layout.addView(view);
            }
            super.onCreate(savedInstanceState);
        }
}
