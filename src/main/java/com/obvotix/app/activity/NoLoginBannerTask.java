/*
 * Loads the landing category menu from "category/menu" and fills the activity's looping category
 * selector with it. Auto scrolling is turned on only when the response's "auto_scroll" value
 * equals "1".
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.model.ListItem;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.views.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

final class NoLoginBannerTask extends AsyncTask {

    NoLoginBannerTask(NoLoginActivityNew nologinactivitynew) {
        super();
        activity = nologinactivitynew;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("offset", String.valueOf(0)));
        arraylist.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
        arraylist.add(new BasicNameValuePair("type", "landing"));
        return HttpUtil.requestString(arraylist, "category/menu", true, activity.handler);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        if(!TextUtils.isEmpty(s)) {
            boolean flag = JsonUtil.getString((JSONObject)JsonUtil.parse(s), "auto_scroll").equals("1");
            activity.categorySelector.setAutoScroll(flag);
            List itemslist = ListItem.parseList(s);
            // An empty list leaves items and the adapter as they were, although auto scroll has
            // already been set.
            if(itemslist.isEmpty()) {
                return;
            }
            // move the first item to the middle, then start far into the looping pager
            ListItem listitem = (ListItem)itemslist.get(0);
            itemslist.remove(listitem);
            // For example, with five items A to E: removing A leaves B,C,D,E, so i is 4/2 = 2, and
            // inserting A there gives B,C,A,D,E.
            int i = itemslist.size() / 2;
            itemslist.add(i, listitem);
            activity.items.addAll(itemslist);
            LoopPagerAdapter looppageradapter = new LoopPagerAdapter(activity.items, activity);
            activity.categorySelector.setAdapter(looppageradapter);
            // With five items the selection is 2 + 5*100 = 502, a position whose remainder by the
            // list size is i, where the moved item now sits.
            activity.categorySelector.setSelection(i + itemslist.size() * 100);
        }
    }

    private NoLoginActivityNew activity;
}
