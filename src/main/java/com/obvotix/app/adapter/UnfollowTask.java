/*
 * Runs the follow flow in reverse to unfollow a member. A progress dialog is shown first, then
 * adapter.removeFollow runs with the id in the background. Back on the UI thread, the dialog
 * closes, and a result of 1 restores the follow button, clears the adapter's followed flag and
 * marks the member with "0"; any other result only shows a failure toast.
 */
package com.obvotix.app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.model.Member;

final class UnfollowTask extends AsyncTask {

	private FriendListAdapter adapter;
	private TextView followText = null;
	private int position = -1;
	private Dialog dialog = null;

	public UnfollowTask(FriendListAdapter adapter, TextView followText, int position) {
		this.adapter = adapter;
		this.followText = followText;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		final Object[] objects = (Object[]) params;
		return this.adapter.removeFollow((String) objects[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Integer removeResult = (Integer) result;
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		if (removeResult.intValue() == 1) {
			this.followText.setBackgroundResource(R.drawable.btn_white);
			this.followText.setText("关注她");
			Toast.makeText(this.adapter.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
			this.adapter.followed = false;
			// A stale position only prints a trace; the button changes above remain.
			try {
				((Member) this.adapter.items.get(this.position)).setFollowing("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.adapter.activity, "取消关注失败", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		this.dialog = ProgressDialog.show(this.adapter.activity, "", "取消关注中...");
		super.onPreExecute();
	}

}
