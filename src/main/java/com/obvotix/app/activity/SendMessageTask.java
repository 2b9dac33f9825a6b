/*
 * Sends a new private message in the background using the recipient and content fields, then on
 * the main thread hides the progress display and reacts to the JSON reply.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvotix.app.AppConstants;
import com.obvotix.app.helper.JsonUtil;

import org.json.simple.JSONObject;

final class SendMessageTask extends AsyncTask {

	private NewMessageActivity activity;
	
	SendMessageTask(NewMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return NewMessageActivity.sendMessage(this.activity,
				this.activity.recipientEdit.getText().toString(),
				this.activity.contentEdit.getText().toString());
	}

	@Override
	protected final void onPostExecute(Object result) {
		String str = (String) result;
		NewMessageActivity.dismissProgress(this.activity);
		// An empty reply leaves the screen open and shows no toast.
		if (!TextUtils.isEmpty(str)) {
			JSONObject json1 = (JSONObject) JsonUtil.parse(str);
			String message = JsonUtil.getString(json1, "message");
			// A non-empty message field counts as success: a short toast is shown, then the screen
			// closes.
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(this.activity.getBaseContext(), "发送成功", Toast.LENGTH_SHORT).show();
				this.activity.finish();
			} else {
				// Otherwise a non-empty error code is mapped through AppConstants.errorMessages to
				// the toast text.
				String error = JsonUtil.getString(json1, "error");
				if (!TextUtils.isEmpty(error))
					Toast.makeText(this.activity.getBaseContext(),
							(CharSequence) AppConstants.errorMessages.get(JsonUtil.getString(json1, "error")),
									Toast.LENGTH_SHORT).show();
			}
		}
		super.onPostExecute(result);
	}
}
