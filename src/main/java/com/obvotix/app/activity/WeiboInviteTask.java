/*
 * Background task that sends an invite to the users picked in the invite activity. onPreExecute
 * shows a progress dialog only when at least one uid is selected. doInBackground joins the
 * selected uids and names into comma-terminated strings for sendInvite, or finishes the activity
 * when none are selected. onPostExecute closes the dialog if one was shown.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obvotix.app.helper.Logger;

final class WeiboInviteTask extends AsyncTask {

    private WeiboInviteActivity activity;
    private Dialog dialog = null;

    WeiboInviteTask(WeiboInviteActivity activity) {
	this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... objects) {

	if (activity.selectedUids.size() > 0) {
	    StringBuffer uids = new StringBuffer();
	    StringBuffer names = new StringBuffer();

	    for (int i = 0; i < activity.selectedUids.size(); i++) {
		// Each entry gets a trailing comma, so uids 11 and 22 become "11,22,".
		uids.append(activity.selectedUids.get(i) + ",");
	    }
	    for (int i = 0; i < activity.selectedNames.size(); i++) {
		names.append(activity.selectedNames.get(i) + ",");
	    }
	    Logger.d("demoapp ,uids :" + uids.toString());
	    Logger.d("demoapp ,names :" + names.toString());

	    // The last argument passed is always an empty string.
	    WeiboInviteActivity.sendInvite(activity, uids.toString(), names.toString(), "");
	}else{
	    activity.finish();
	}
	return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
	if (dialog != null) {
	    dialog.dismiss();
	}
	super.onPostExecute(obj);
    }

    @Override
    protected final void onPreExecute() {
	if (activity.selectedUids.size() > 0) {
	    dialog = ProgressDialog.show(activity, "", "邀请中...");
	}
	super.onPreExecute();
    }

}
