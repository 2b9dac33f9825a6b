/*
 * Loads the category menu in the background and shows it in the activity's looping selector. On
 * the UI thread, the response is parsed and its first item is moved to the middle of the list. The
 * selector then starts on that middle item, at a position far from zero.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.model.ListItem;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.views.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CategoryMenuTask extends AsyncTask<Object, Object, Object> {

    private MainCategoryActivity activity;

    CategoryMenuTask(MainCategoryActivity act) {
	activity = act;
    }

    @Override
    protected Object doInBackground(Object... params) {
	List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	mParams.add(new BasicNameValuePair("offset", String.valueOf(0)));
	mParams.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
	mParams.add(new BasicNameValuePair("type", "category_iphone"));
	String responseString = HttpUtil.requestString(mParams, "category/menu",
		true, activity.handler);
	return responseString;
    }

    @Override
    protected void onPostExecute(Object responseString) {
	if (!TextUtils.isEmpty((String) responseString)) {
	    List<ListItem> dataList = ListItem.parseList((String) responseString);
	    if (dataList.isEmpty()) {
		return;
	    }
	    ListItem first = dataList.get(0);
	    dataList.remove(first);
	    
	    // Example: with items A B C D E, removing A leaves four, so center is 2 and the list
	    // becomes B C A D E.
	    int center = dataList.size() / 2;
	    dataList.add(center, first);
	    
	    List<Object> myList = new ArrayList<Object>(); 
	    myList.addAll(dataList);
	    LoopPagerAdapter adapter = new LoopPagerAdapter(myList, activity);
	    activity.categorySelector.setAdapter(adapter);
	    // The start position is size*100+center, for example 5*100+2=502, which is congruent to
	    // center modulo the list size.
	    activity.categorySelector.setSelection((dataList.size() * 100) + center);
	}
    }
}
