/*
 * Fills a caller-owned list of Tweet models from response text that was already fetched, reporting
 * progress through Handler messages, and separately asks the server whether a name is a group.
 * Only the group check does network work, and it closes its client in finally.
 */
package com.obvotix.app.helper;

import android.content.Context;
import android.os.Handler;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.model.Tweet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Parses a list of model elements from a JSON response and checks group names remotely
 */
public final class RemoteListLoader {
    /**
     * A null root or an absent array key gives size 0. With refresh set, the list is cleared
     * before adding, so the page replaces the list instead of extending it. An empty page posts
     * 201 and then the usual 200, and the offset still advances, e.g. offset 20 with refresh_count
     * 20 returns 40. handler must be non-null.
     */
    public static int loadModelList(int iOffset, int refresh_count, String data, String updateName, List<Tweet> updateModelList, boolean refresh, Handler handler) {
        JSONObject root = (JSONObject) JsonUtil.parse(data);
        JSONArray jsonArray = JsonUtil.getJsonArray(root, updateName);
        int size = jsonArray == null ? 0 : jsonArray.size();

        if(refresh){
            updateModelList.clear();
        }
        for(int i = 0; i < size; i++){
            Tweet tweet = Tweet.parse((JSONObject)jsonArray.get(i));
            updateModelList.add(tweet);
        }
        if(size==0){
            handler.sendEmptyMessage(201);
        }
        iOffset += refresh_count;
        handler.sendEmptyMessage(200);

        return iOffset;
    }

    /**
     * Sends name and the stored access token to group/is_group. Returns true only when a 200 body
     * has is_group equal to "1"; a numeric 1 also matches, through getString. Other statuses and
     * any exception give false.
     */
    public static boolean checkIsGroup(String name, Context context) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(context)));
        boolean result = false;
        DefaultHttpClient httpClient = HttpRequester.createClient();
        HttpRequester2 httpRequester = new HttpRequester(httpClient);
        HttpGet httpGet = httpRequester.buildGet(ApiUtils.buildUrl("group/is_group"), params);

        try {
            HttpResponse httpResponse = httpRequester.execute(httpGet);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                JSONObject obj = (JSONObject) JsonUtil.parse(response);
                String isGroup = JsonUtil.getString(obj, "is_group");
                if ("1".equals(isGroup)) {
                    result = true;
                }
                else if ("0".endsWith(isGroup)) {
                    result = false;
                }
            }
        } catch (Exception e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
}
