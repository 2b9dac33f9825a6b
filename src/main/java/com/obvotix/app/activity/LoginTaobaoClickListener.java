/*
 * Sign-in handler for the mtaobao connect type: it points the login activity's own intent at the
 * web screen, with the connect/auth URL plus that type in the "uri" extra. It then calls
 * cancelClosing and starts it.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;

final class LoginTaobaoClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginTaobaoClickListener(LoginActivity loginActivity) {
	activity = loginActivity;
    }
    
    @Override
    public final void onClick(View view) {
	Intent intent = activity.getIntent();
	intent.setClass(activity.getApplicationContext(), WebActivity.class);
	String url = ApiUtils.buildUrl("connect/auth") + "?type=mtaobao";
	intent.putExtra("uri", url);
	LoginActivity.cancelClosing(activity);
	activity.startActivity(intent);
    }

}
