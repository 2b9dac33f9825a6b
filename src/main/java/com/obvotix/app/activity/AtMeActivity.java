/*
 * Shows a paged list of Tweet items from the twitter/atme endpoint, appended to the shared
 * FeedCache.shareItems list that the adapter displays. loadAtMePage blocks on the request for the
 * page named by the static page counter. It adds the rows on the UI thread and reports through
 * handler messages: 200 for rows, 4113 for an empty page and 4129 on failure. onMessage and
 * onDataLoaded set the load-more and no-data footers from those outcomes, and onCreate resets the
 * counter and the shared list before the first load starts.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Tweet;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * @我 列表
 * **/
public class AtMeActivity extends BaseActivity {

	private ListView listView = null;
	/**
	 * Static, so one counter is shared by every instance. onCreate sets it back to 0.
	 */
	public static int page = 0;
	/**
	 * hasMore turns false after an empty page. loadingMentions stops loads from overlapping.
	 */
	boolean hasMore = true;
	boolean loadingMentions = false;
	MeilishuoAdapter adapter = null;
	View loadMoreView = null;
	View noDataView = null;

	private AbsListView.OnScrollListener scrollListener = new AtMeScrollListener(this);

	// 后台加载下一页@我的数据
	static synchronized void loadAtMePage(AtMeActivity activity)
	{
		// Synchronized on the class, so calls from any instance run one at a time. A call made
		// while loadingMentions is set returns at once.
		if( !activity.loadingMentions )
		{
			ArrayList list = new ArrayList();
			list.add( new BasicNameValuePair("page", "" + page) );
			list.add( new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())) );
			activity.loadingMentions = true;
			try
			{
				JSONObject jsonObject = (JSONObject)JsonUtil.parse( HttpUtil.requestString(list, "twitter/atme", true, activity.handler) );
				if( jsonObject.containsKey("data") )
				{
					JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "data");
					if( jsonArray != null )
					{
						final ArrayList items = new ArrayList();
						for( int i = 0; i < jsonArray.size(); i++ )
						{
							Tweet item = Tweet.parse( (JSONObject)jsonArray.get(i) );
							items.add( item );
						}
						// The list shown is changed on the UI thread only, told at once.
						activity.runOnUiThread( new Runnable() {
							public void run() {
								FeedCache.shareItems.addAll( items );
								activity.adapter.notifyDataSetChanged();
							}
						} );
						// The counter moves on even for an empty page. For example, if pages 0 and
						// 1 have rows and page 2 is empty, page ends at 3 and hasMore is false.
						page++;
						// An empty page sends 4113, which shows the no-data view.
						if( jsonArray.size() <= 0 )
						{
							activity.hasMore = false;
							activity.handler.sendEmptyMessage( 4113 );
							activity.loadingMentions = false;
							return;
						}
						activity.handler.sendEmptyMessage( 200 );
					}
					else
					{
						// A missing data array sends 4129, which hides both footers, and then 400.
						activity.handler.sendEmptyMessage( 4129 );
						activity.handler.sendEmptyMessage( 400 );
					}
				}
				else
				{
					activity.handler.sendEmptyMessage( 4129 );
					activity.handler.sendEmptyMessage( 400 );
				}
			}
			catch( Exception e )
			{
				// A failed request or parse also sends 4129. The loading flag is cleared on each
				// path, either before the early return or below.
				activity.handler.sendEmptyMessage( 4129 );
				e.printStackTrace();
			}
			activity.loadingMentions = false;
		}
	}

	static void resetHasMore(AtMeActivity activity)
	{
		activity.hasMore = true;
	}

	static void resetLoading(AtMeActivity activity)
	{
		activity.loadingMentions = false;
	}
	
    protected final void onDataLoaded()
    {
        super.onDataLoaded();
        // Both footers are hidden once rows have arrived.
        this.loadMoreView.setVisibility( View.GONE );
        this.noDataView.setVisibility( View.GONE );
        this.adapter.notifyDataSetChanged();
    }
    
    protected final void onMessage( int what )
    {
    	super.onMessage( what );
    	if( what == 4113 )
        {
            this.loadMoreView.setVisibility( View.GONE );
            this.noDataView.setVisibility( View.VISIBLE );
        }
        if( what == 4129 )
        {
            this.loadMoreView.setVisibility( View.GONE );
            this.noDataView.setVisibility( View.GONE );
        }
    }

    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.at_me_layout );
        this.listView = ( ListView )this.findViewById( R.id.list );
        this.loadMoreView = this.findViewById( R.id.load_more );
        this.noDataView = this.findViewById( R.id.load_more_nodata );
        // The counter and the shared list are reset before the adapter binds to the list and the
        // first load starts.
        page = 0;
        FeedCache.shareItems.clear();
        this.listView.setOnScrollListener(this.scrollListener);
        // 30004 is passed to the adapter as given. The list shares FeedCache.shareItems with
        // loadAtMePage.
        this.adapter = new MeilishuoAdapter(this, R.layout.meilishuo_item, FeedCache.shareItems, 30004 );
        
        this.listView.setAdapter( this.adapter );
    	new Thread(new AtMeReloadRunnable(this)).start();
    	
        this.findViewById( R.id.meilishuo_back ).setOnClickListener( new AtMeCloseClickListener(this) );
        this.findViewById( R.id.refresh_button ).setOnClickListener( new AtMeRefreshClickListener(this) );
    }
}
