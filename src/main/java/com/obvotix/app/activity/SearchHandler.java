/*
 * Handler that applies the results of background search work to the activity's lists, adapters and
 * footer, on the looper of the thread that created it. For GET_WORD and GET_USER, message.obj must
 * be a List, whose contents are added to keywords or users.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.helper.ApiUtils;

import java.util.List;

/**
 * Routes search messages: GET_WORD shows the keywords it carries, GET_USER the users it carries
 * (arg1 1: in place of the list, 0: appended), GET_KEYWORD shows recommendations, 1006 and 1007
 * set the footer state, NET_ERROR and EXCEPTION show toasts.
 */
final class SearchHandler extends Handler {

    SearchHandler(SearchActivity searchactivity) {
        super();
        activity = searchactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case SearchActivity.GET_WORD: 
            // The incoming list fully replaces the current keywords.
            activity.keywords.clear();
            activity.keywords.addAll((List) message.obj);
            // Results show wordList in place of keywordList, but the check below switches them
            // back when the input is empty, so an empty input always ends with keywordList
            // visible.
            activity.keywordList.setVisibility(View.GONE);
            activity.wordList.setVisibility(View.VISIBLE);
            activity.keywordAdapter.notifyDataSetChanged();
            if(ApiUtils.isEmpty(activity.keywordInput.getText().toString())) {
                activity.keywordList.setVisibility(View.VISIBLE);
                activity.wordList.setVisibility(View.GONE);
            }
            break;

        case SearchActivity.GET_USER: 
            if(message.arg1 == 1) {
                activity.users.clear();
            }
            activity.users.addAll((List) message.obj);
            activity.keywordList.setVisibility(View.GONE);
            activity.wordList.setVisibility(View.VISIBLE);
            // Footer state 0 is set after results arrive; 1006 sets 1 and 1007 sets 2, the same
            // values SearchScrollListener uses while loading and at the end.
            activity.setFooterState(0);
            activity.userAdapter.notifyDataSetChanged();
            if(ApiUtils.isEmpty(activity.keywordInput.getText().toString())) {
                activity.keywordList.setVisibility(View.VISIBLE);
                activity.wordList.setVisibility(View.GONE);
            }
            break;

        case SearchActivity.EXCEPTION: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            break;

        case SearchActivity.NET_ERROR: 
            Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
            break;

        // default sits in the middle, but Java matches cases by value, so its position does not
        // change which branch runs.
        default:
            break;

        case SearchActivity.GET_KEYWORD: 
            activity.recommendAdapter.notifyDataSetChanged();
            break;

        case 1006: 
            activity.setFooterState(1);
            break;

        case 1007: 
            activity.setFooterState(2);
            break;
        }
        // Every message is passed on to Handler afterwards, whether it was handled or not.
        super.handleMessage(message);
    }

    private SearchActivity activity;
}
