/*
 * Handles the gender reminder dialog's button by calling doRegister on the register screen and
 * then finishing that screen.
 */
package com.obvotix.app.activity;

import android.content.DialogInterface;

//点击注册用户后，性别未选中，点击确定后的监听事件
final class RegisterFinishClickListener implements DialogInterface.OnClickListener{
	private RegisterActivity activity;

	RegisterFinishClickListener(RegisterActivity registerActivity) {
		this.activity=registerActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RegisterActivity.doRegister(activity);
		activity.finish();
	}
}
