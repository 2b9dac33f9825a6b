/*
 * Runs a goods search for a tapped keyword by retargeting the host activity's intent to
 * SearchGoodsResultActivity with the keyword and search mode. Only a SearchActivity or
 * AddMetionActivity host starts it; from any other host a tap does nothing.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.AddMetionActivity;
import com.obvotix.app.activity.SearchActivity;
import com.obvotix.app.activity.SearchGoodsResultActivity;
import com.obvotix.app.model.TitleCount;

/**
 * 点击搜索关键词
 *
 */
final class SearchKeywordClickListener implements View.OnClickListener {

    final private TitleCount mTitleCount;
    private SearchDanbaoAdapter owner;

    SearchKeywordClickListener(SearchDanbaoAdapter ownerAdapter, TitleCount titleCount) {
        owner = ownerAdapter;
        mTitleCount = titleCount;
    }

    @Override
    public void onClick(View view) {
        // Starting from the host's own intent carries its existing extras along with the keyword.
        Intent intent = owner.hostActivity.getIntent();
        intent.setClass(owner.hostActivity, SearchGoodsResultActivity.class);
        intent.putExtra("keyword", mTitleCount.getTitle());
        // The search mode is passed as the string "1", not as a number.
        intent.putExtra("searchMode", "1");
        if (owner.hostActivity instanceof SearchActivity) {
            ((SearchActivity) owner.hostActivity).disableKeepAlive();
            owner.hostActivity.startActivity(intent);
        } else if (owner.hostActivity instanceof AddMetionActivity) {
            owner.hostActivity.startActivity(intent);
        }

    }
}
