/*
 * Validates the register form when finish is clicked, then starts registration. Email, nickname
 * and password are first copied into the activity's saved fields. They are checked in order: email
 * present, email format, nickname present, password present, gender chosen. A short toast stops at
 * the first failure. A missing gender opens a dialog whose button leads to
 * RegisterFinishClickListener. Otherwise a progress dialog is shown and RegisterLoadTask runs.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.helper.ApiUtils;

import java.util.regex.Pattern;

///完成注册


final class FinishClickListener3 implements View.OnClickListener {
	private RegisterActivity activity;

	FinishClickListener3(RegisterActivity registerActivity) {
		this.activity=registerActivity;
	}

	@Override
	public final void onClick(View v) {
		// The saved fields are written before any check, so they hold the typed text even when
		// validation fails.
		activity.savedEmail = activity.emailEdit.getText().toString();
		activity.savedNickname= activity.nicknameEdit.getText().toString();
		activity.savedPassword= activity.passwordEdit.getText().toString();
		
		if (ApiUtils.isEmpty(activity.savedEmail)) {
			Toast.makeText(activity.getBaseContext(), "请输入常用邮箱",
					Toast.LENGTH_SHORT).show();
		} else {
			String validEmailPattern = "^([a-z0-9A-Z_\\-\\.])+@([a-z0-9A-Z_\\-\\.])+\\.([a-zA-Z0-9_-])+";
			String validEmail = activity.savedEmail;
			Pattern checkEmailPattern = Pattern.compile(validEmailPattern);
			boolean isEmailMatch = checkEmailPattern.matcher(validEmail).matches();
			if (!isEmailMatch) {
				Toast.makeText(activity,
						"邮箱格式不正确，请重新输入!",
						Toast.LENGTH_SHORT).show();
			} else {
				if (ApiUtils.isEmpty(activity.savedNickname)) {
					Toast.makeText(activity.getBaseContext(),
							"请输入你的晴天集昵称", Toast.LENGTH_SHORT).show();
				} else {
					if (ApiUtils.isEmpty(activity.savedPassword)) {
						Toast.makeText(activity.getBaseContext(),
								"请输入密码", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!activity.genderChosen) {
							new AlertDialog.Builder(activity)
									.setTitle(activity.getResources().getString(
											R.string.dialog_human_text))
									.setPositiveButton("知道了",
											new RegisterFinishClickListener(activity))
									.show();
						} else {
							// The progress dialog is indeterminate and cancelable, and it is kept
							// on the activity.
							activity.progressDialog = ProgressDialog.show(activity, "",
									activity.getResources().getString(
											R.string.user_registering), true, true);
							new RegisterLoadTask(activity).execute(new Void[0]);
						}
					}
				}
			}
		}
	}

}
