package com.obvotix.app.views;

import android.view.View;

/**
 * list项点击事件监听器，点击时不做处理
 *
 * @see android.view.View.OnClickListener
 */
final class ListItemClickListener implements View.OnClickListener {

    /** 所关注的ListView。 */
    private PullToRefreshListView listView;

    /**
     * 构造一个ListItem项点击事件监听器
     * @param listView 所关联的PullToRefreshListView
     */
    ListItemClickListener(PullToRefreshListView listView) {
        // The list view is kept, but clicks are ignored on purpose.
        this.listView = listView;
    }

    /**
     * 实现点击事件，不做处理。
     * @param view 点击的View
     */
    @Override
    public final void onClick(View view) {
    }

}
