/*
 * Submit handler for the login form: it checks that the email field, then the password field, is
 * non-empty, toasting a prompt for whichever is missing first. Only then does it show a cancelable
 * progress dialog and start the login task. The dialog is stored on the activity so the result
 * handler can close it.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;

final class LoginSubmitClickListener implements View.OnClickListener {
	private LoginActivity activity;
	LoginSubmitClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		String email = activity.emailInput.getText().toString();
		
		// Only length zero is rejected here; any other text is passed on to the task as typed.
		if(email.length() == 0) {
			Toast.makeText(activity.getBaseContext(), "请输入常用邮箱",
                    Toast.LENGTH_SHORT).show();
		} else {
			String password = activity.passwordInput.getText().toString();
			if(password.length() == 0) {
				Toast.makeText(activity.getBaseContext(), "请输入密码",
                        Toast.LENGTH_SHORT).show();
			} else {
				//show progress dialog
				activity.progressDialog = ProgressDialog.show(
						activity,
						"",
						activity.getResources().getString(R.string.user_logining)
						, true,
						true);
				//start loging task
				LoginTask loginTask = new LoginTask(activity);
				loginTask.execute();
			}
		}
	}
}
