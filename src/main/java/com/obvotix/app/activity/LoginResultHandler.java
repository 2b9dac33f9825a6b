/*
 * Main-thread handler that turns login outcome codes posted to it into UI actions on the login
 * activity. Code 1001 shows a bad-credentials toast and closes the progress dialog, and 1002 shows
 * a network-error toast. 1000 means success: it either forwards the original intent to another
 * activity when fromWx is set, or greets the user and returns to the main screen.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class LoginResultHandler extends Handler {
	private LoginActivity activity;
	LoginResultHandler(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			Toast.makeText(activity.getBaseContext(),
					activity.getResources().getString(R.string.invalid_username_password),
                     Toast.LENGTH_SHORT).show();
			// The dialog may be absent or already closed, hence both checks before dismissing.
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			break;
			
		case 1002:
			Toast.makeText(activity.getBaseContext(),
					activity.getResources().getString(R.string.network_error_hint),
                     Toast.LENGTH_SHORT).show();
			break;
			
		case 1000:
			// With fromWx set, the original intent and its extras go on with CLEAR_TOP, and the
			// early return skips super.handleMessage and leaves the login activity alive.
			if(activity.fromWx){
				Intent intent = activity.getIntent();
				intent.setClass(activity.getApplicationContext(), MeilishuoWeiXingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
				LoginActivity.cancelClosing(activity);
				activity.startActivity(intent);
				return;
			}else{
				Toast.makeText(activity.getBaseContext(),
						activity.getResources().getString(R.string.dialog_welcome_text),
	                     Toast.LENGTH_SHORT).show();
				// Otherwise CLEAR_TOP brings the main screen back to the top, and the login
				// activity finishes itself.
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
