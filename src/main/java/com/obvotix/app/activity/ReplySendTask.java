/*
 * Builds the reply form from the activity's current views and ids, sends it as a POST to
 * twitter/reply on a per-call HTTP client, and reports back through sendHandler. A reply stats
 * event is posted before the request, so it is recorded whatever the outcome. The client's
 * connection manager is shut down in finally after every attempt.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.http.HttpRequestExecutor;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.helper.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a reply for the current suid and stid, then reports the outcome to sendHandler. 1002 means
 * HTTP 200, 1003 means any other status, and 1004 means an exception.
 */
final class ReplySendTask extends AsyncTask<Object, Object, Void> {

    private ReplayForwardActivity activity;

    ReplySendTask(ReplayForwardActivity activity) {
        this.activity = activity;
    }
    
    private Void sendReply() {
        List<BasicNameValuePair> mPostdata = new ArrayList<BasicNameValuePair>();
        // The content is trimmed and pid is always 0; suid and stid are taken from the activity as
        // they stand.
        mPostdata.add(new BasicNameValuePair("tContent", activity.contentEdit.getText()
                .toString().trim()));
        mPostdata.add(new BasicNameValuePair("suid", activity.suid));
        mPostdata.add(new BasicNameValuePair("stid", activity.stid));
        mPostdata.add(new BasicNameValuePair("pid", "0"));
        // showIndex is 1 when the index check box is ticked and 0 otherwise.
        if (activity.indexCheckBox.isChecked()) {
            mPostdata.add(new BasicNameValuePair("showIndex", "1"));
        } else {
            mPostdata.add(new BasicNameValuePair("showIndex", "0"));
        }
        mPostdata.add(new BasicNameValuePair("access_token", SettingsPrefs
                .getAccessToken(activity)));

        DefaultHttpClient mHttpClient = HttpRequester
                .createClient();
        HttpRequestExecutor mHttpRequester = new HttpRequester(
                mHttpClient);
        
        Context context = MeilishuoApplication.getInstance();
        StatsReporter.postEvent(context, "reply", "");
        HttpPost httpPost = mHttpRequester.createPost(ApiUtils.buildUrl("twitter/reply"), mPostdata);
        
        HttpResponse rsp = null;
        try {
            rsp = mHttpRequester.execute(httpPost);
            // Only status 200 counts as sent; the response body is not read.
            if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                activity.sendHandler.sendEmptyMessage(1002);
            } else {
                activity.sendHandler.sendEmptyMessage(1003);
            }
        } catch (Exception e) {
            activity.sendHandler.sendEmptyMessage(1004);
            e.printStackTrace();
        } finally {
            // Shutting down here covers the success, other-status and exception paths, and this
            // client was created for this one call.
            mHttpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return sendReply();
    }
}
