/*
 * Posts a new share to "twitter/add" and reports progress to the activity through handler
 * messages: 2 before the request and 3 after it. The raw response is stored in activity.resultJson
 * on the worker thread, so it is already set when onPostExecute sends message 3. resetUploading is
 * called after the request whatever it returned.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.helper.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NewShareTask2 extends AsyncTask {

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List nameValuePairs = new ArrayList();
        // The message text is trimmed before it is sent.
        nameValuePairs.add(new BasicNameValuePair("tContent", activity.messageEdit.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("suid", (new StringBuilder()).append(suid).toString()));
        nameValuePairs.add(new BasicNameValuePair("stid", stid));
        nameValuePairs.add(new BasicNameValuePair("pid", pid));
        nameValuePairs.add(new BasicNameValuePair("group_name", groupName));
        nameValuePairs.add(new BasicNameValuePair("showIndex", "1"));
        String s1 = NewShareActivity2.getShareTypes(activity);
        // shareTypes is sent only when getShareTypes returns a non-empty string.
        if(s1.length() > 0)
            nameValuePairs.add(new BasicNameValuePair("shareTypes", s1));
        activity.resultJson = HttpUtil.requestString(nameValuePairs, "twitter/add", false, activity.handler);
        NewShareActivity2.resetUploading(activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    protected final void onPreExecute() {
        activity.handler.sendEmptyMessage(2);
    }

    /**
     * The argument order is suid, stid, group name, pid, which differs from the order in which the
     * fields are assigned.
     */
    public NewShareTask2(NewShareActivity2 newshareactivity2, String s, String s1, String s2, String s3) {
        super();
        activity = newshareactivity2;
        pid = s3;
        suid = s;
        stid = s1;
        groupName = s2;
    }

    private String groupName;
    private NewShareActivity2 activity;
    private String pid;
    private String stid;
    private String suid;
}
