/*
 * Fetches banner data from "activity/banner", then on the UI thread parses it into the activity's
 * bannerInfo and shows it in bannerFlipper. The source parameter follows currentTab: 3 asks for
 * "hot", 4 for "latest", and any other tab sends no parameters. The handler argument here is null,
 * unlike the other feed tasks.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class MainHotBannerTask extends AsyncTask {

    MainHotBannerTask(MainHotActivity mainhotactivity) {
        this(mainhotactivity, (byte) 0);
    }

    private MainHotBannerTask(MainHotActivity mainhotactivity, byte byte0) {
        super();
        activity = mainhotactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List nameValuePairs = new ArrayList();
        if(activity.currentTab == 3)
            nameValuePairs.add(new BasicNameValuePair("source", "hot"));
        else if(activity.currentTab == 4)
            nameValuePairs.add(new BasicNameValuePair("source", "latest"));
        return HttpUtil.requestString(nameValuePairs, "activity/banner", true, null);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        if(!TextUtils.isEmpty(s)) {
            JSONObject jsonobj = (JSONObject)JsonUtil.parse(s);
            // A response that does not parse leaves the previous bannerInfo in place, and the
            // check below then works with that earlier value.
            if(jsonobj != null)
                activity.bannerInfo = BannerSlot.parse(jsonobj);
            // The flipper is made visible only when it exists and holds at least one banner;
            // otherwise its visibility is left as it was.
            if(activity.bannerFlipper != null && activity.bannerInfo != null && activity.bannerInfo.getBanners().size() != 0) {
                activity.bannerFlipper.setVisibility(View.VISIBLE);
                activity.bannerFlipper.setBannerData(activity.bannerInfo);
            }
        }
    }

    private MainHotActivity activity;
}
