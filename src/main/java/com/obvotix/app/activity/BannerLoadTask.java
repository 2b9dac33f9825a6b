/*
 * Fetches the home-page banner data off the UI thread and then notifies the home activity.
 * doInBackground runs requestBanner, which builds a client and sends a GET for activity/banner
 * with source=home and the stored access token. When the status is 200 it logs the response body.
 * Every exception is caught and printed, so the task always completes. onPostExecute then sends
 * message 1006 to the activity's handler on the UI thread, whether the request succeeded, failed
 * or returned another status.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.http.HttpRequestExecutor;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class BannerLoadTask extends AsyncTask<Object, Object, Void> {

    private MainHomeActivity activity;

    BannerLoadTask(MainHomeActivity activity) {
        this.activity = activity;
    }

    private Void requestBanner() {
        try {
            MainHomeActivity home = activity;
            DefaultHttpClient mHttpClient = HttpRequester.createClient();
            Logger.log(" test BannerView activity ,ready to request data   from  "
                    + ApiUtils.buildUrl("activity/banner"));
            HttpRequestExecutor mHttpRequester = new HttpRequester(mHttpClient);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("source", "home"));
            // The token is read from preferences with the activity as context, so the request
            // carries whatever token is stored when the task runs.
            params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(home)));
            String requestUrl = ApiUtils.buildUrl("activity/banner");
            HttpGet httpGet = mHttpRequester.createGet(requestUrl, params);
            try {
                HttpResponse httpResponse = mHttpRequester.execute(httpGet);
                // Only a 200 response has its entity read, decoded as UTF-8; any other status is
                // passed over without logging.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    Logger.log("   BannerView main home  activity ,server response data ," + responseString);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return requestBanner();
    }

    @Override
    protected void onPostExecute(Void unused) {
        activity.handler.sendEmptyMessage(1006);
        super.onPostExecute(unused);
    }
}
