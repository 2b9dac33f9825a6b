/*
 * Turns the results of the settings screen's logout and edit requests, posted as message codes
 * 1000 to 1006, into toasts and navigation. Only code 1000 navigates: it broadcasts a return
 * action, opens MainActivity and finishes the settings screen.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

final class LoginOutHandler extends Handler {

	private SettingsActivity activity;

	LoginOutHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			Toast.makeText(this.activity.getBaseContext(), "登出成功",
					Toast.LENGTH_SHORT).show();

			// The broadcast goes out before MainActivity starts, with JUMP_ACTIVITY_RETURN set to
			// "fengmian".
			Intent reIntent = new Intent(
					"com.obvotix.app.action.jumpactivity.return");
			reIntent.putExtra("JUMP_ACTIVITY_RETURN", "fengmian");
			this.activity.sendBroadcast(reIntent);

			Intent intent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
			// Finishing removes the settings screen, so back navigation does not return to it
			// after logout.
			this.activity.finish();
			break;

		case 1001:
			Toast.makeText(
					this.activity.getBaseContext(),
					this.activity.getResources().getString(
							R.string.loginoutfail), Toast.LENGTH_SHORT).show();
			break;

		// Codes 1002 and 1005 show the same server-busy toast.
		case 1002:
			Toast.makeText(this.activity.getBaseContext(),
					this.activity.getResources().getString(R.string.serverbusy),
					Toast.LENGTH_SHORT).show();
			break;

		case 1003:
			Toast.makeText(this.activity.getBaseContext(),
					this.activity.getResources().getString(R.string.editsuccess),
					Toast.LENGTH_SHORT).show();
			break;

		case 1004:
			Toast.makeText(this.activity.getBaseContext(),
					this.activity.getResources().getString(R.string.editfail),
					Toast.LENGTH_SHORT).show();
			break;

		case 1005:
			Toast.makeText(this.activity.getBaseContext(),
					this.activity.getResources().getString(R.string.serverbusy),
					Toast.LENGTH_SHORT).show();
			break;
		case 1006:
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.network_error_hint),
							Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Unknown codes change nothing; the base Handler call does no work of its own.
		super.handleMessage(msg);
	}
}
