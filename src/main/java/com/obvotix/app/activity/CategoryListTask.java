/*
 * Loads the first page of categories in the background and installs them in the activity's
 * category list. doInBackground requests category/list with offset 0 and the activity's pageSize
 * as the limit. onPostExecute runs on the UI thread, parses the response and sets a new
 * MainCategoryAdapter, replacing any earlier one.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvotix.app.model.CategoryItem;
import com.obvotix.app.helper.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CategoryListTask extends AsyncTask<Object, Object, Object> {

    private MainCategoryActivity activity;

    CategoryListTask(MainCategoryActivity act) {
	activity = act;
    }

    @Override
    protected Object doInBackground(Object... params) {
	List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	mParams.add(new BasicNameValuePair("offset", String.valueOf(0)));
	mParams.add(new BasicNameValuePair("limit", String
		.valueOf(activity.pageSize)));
	String responseString = HttpUtil.requestString(mParams, "category/list",
		true, activity.handler);
	return responseString;
    }

    @Override
    protected void onPostExecute(Object responseString) {
	// A null or empty response leaves the list and its current adapter untouched.
	if (!TextUtils.isEmpty((String) responseString)) {
	    List<CategoryItem> dataList = CategoryItem
		    .parseList((String) responseString);
	    // Append an item with an empty title
	    CategoryItem lastItem = new CategoryItem();
	    lastItem.setTitle("");
	    dataList.add(lastItem);
	    MainCategoryAdapter adapter = new MainCategoryAdapter(activity, dataList, activity);
	    activity.categoryList.setAdapter(adapter);
	}
    }
}
