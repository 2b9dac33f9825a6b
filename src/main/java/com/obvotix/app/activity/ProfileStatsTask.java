/*
 * Loads profile stats for the nickname stored in SettingsPrefs. In the background it requests
 * profile/stats, parses the stats object into UserStats, and takes the avatar_a string from the
 * profile object, keeping the result in the activity's userInfo. On the main thread it shows the
 * avatar, the name, and the following and group counts, makes the info layout visible, and saves
 * the avatar and user id to SettingsPrefs. userInfo is the only data passed between the two
 * halves.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.UserStats;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class ProfileStatsTask extends AsyncTask {
    private MainHomeActivityNew activity;

    ProfileStatsTask(MainHomeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List requestParams = new ArrayList();
        requestParams.add(new BasicNameValuePair("nickname", SettingsPrefs.getNickname(this.activity)));
        // Called with a null handler. A null or empty response skips parsing and leaves userInfo
        // as it was, possibly null.
        String response = HttpUtil.requestString(requestParams, "profile/stats", true, null);
        if(!TextUtils.isEmpty(response)) {
            JSONObject root = (JSONObject)JsonUtil.parse(response);
            JSONObject stats = JsonUtil.getJsonObject(root, "stats");
            // userInfo is replaced before avatar is set, so the avatar_a value from profile
            // overrides whatever UserStats.parse put there.
            this.activity.userInfo = UserStats.parse(stats);
            JSONObject profile = JsonUtil.getJsonObject(root, "profile");
            this.activity.userInfo.avatar = JsonUtil.getString(profile, "avatar_a");
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void unused = (Void)result;
        // When userInfo is null, nothing is shown or saved.
        if(this.activity.userInfo != null) {
            if(!ApiUtils.isEmpty(this.activity.userInfo.avatar)) {
                this.activity.userIcon.loadImage(this.activity.userInfo.avatar);
            }

            this.activity.userNameView.setText(SettingsPrefs.getNickname(this.activity));
            // Counts are turned into text, e.g. a followingNum of 12 shows as "12".
            this.activity.followCountView.setText((new StringBuilder(String.valueOf(this.activity.userInfo.followingNum))).toString());
            this.activity.followMagazineView.setText((new StringBuilder(String.valueOf(this.activity.userInfo.groupsNum))).toString());
            this.activity.homeInfoLayout.setVisibility(View.VISIBLE);
            SettingsPrefs.setAvatar(this.activity, this.activity.userInfo.avatar);
            SettingsPrefs.setUserId(this.activity.getBaseContext(), this.activity.userInfo.userId);
        }

        super.onPostExecute(unused);
        // Repeats the same view updates after super.onPostExecute. The SettingsPrefs writes are
        // not repeated.
        if(this.activity.userInfo != null) {
            if(!ApiUtils.isEmpty(this.activity.userInfo.avatar)) {
                this.activity.userIcon.loadImage(this.activity.userInfo.avatar);
            }

            this.activity.userNameView.setText(SettingsPrefs.getNickname(this.activity));
            this.activity.followCountView.setText((new StringBuilder(String.valueOf(this.activity.userInfo.followingNum))).toString());
            this.activity.followMagazineView.setText((new StringBuilder(String.valueOf(this.activity.userInfo.groupsNum))).toString());
            this.activity.homeInfoLayout.setVisibility(View.VISIBLE);
        }

    }
}
