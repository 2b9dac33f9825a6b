/*
 * Follows one member in the background. The progress dialog is shown on the UI thread first,
 * doInBackground sends the id through UriRouter.followUser, and onPostExecute closes the dialog
 * and applies the result. Only a result of 1 counts as success: it switches the button to its
 * cancel background, sets the adapter's followed flag and marks the member as following with "1".
 */
package com.obvotix.app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Member;

final class FollowTask extends AsyncTask {

	private FriendListAdapter adapter;
	private Dialog dialog = null;
	private TextView followText = null;
	private int position = -1;

	public FollowTask(FriendListAdapter adapter, TextView followText, int position) {
		this.adapter = adapter;
		this.followText = followText;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The task is raw, so the String[] given to execute arrives as params itself, and element
		// 0 is the id.
		final Object[] objects = (Object[]) params;
		final Integer filterResult = UriRouter.followUser((String) objects[0], this.adapter.activity);
		return filterResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Integer followResult = (Integer) result;
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		if (followResult.intValue() == 1) {
			Toast.makeText(this.adapter.activity, "关注成功", Toast.LENGTH_SHORT).show();
			this.followText.setBackgroundResource(R.drawable.cancel_follow_her);
			this.adapter.followed = true;
			this.followText.setText("");
			// If the list has changed and the position is out of range, the trace is printed, but
			// the button and flag above have already been updated.
			try {
				((Member) this.adapter.items.get(this.position)).setFollowing("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.adapter.activity, "关注失败", Toast.LENGTH_SHORT).show();
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		this.dialog = ProgressDialog.show(this.adapter.activity, "", "添加关注中...");
		super.onPreExecute();
	}

}
