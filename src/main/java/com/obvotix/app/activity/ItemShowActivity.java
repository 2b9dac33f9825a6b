/*
 * Shows one item at a time from one of the FeedCache lists, picked by the integer "mode" extra,
 * and starts at the tweet whose id matches the "twitterid" extra. For modes 30001 to 30007,
 * onCreate also sets an API path and a JSON key. loadNextPage uses these to request more items and
 * passes the same list object to RemoteListLoader.loadModelList. The other modes only display what
 * is already cached. DanbaoAdapter and ViewFlow render dataList, the title shows the current
 * item's goods title, and onDestroy releases the adapter.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.DanbaoAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.RemoteListLoader;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 单品展示流
 * 
 */
public class ItemShowActivity extends BaseActivity{
	private ViewFlow viewFlow;
	DanbaoAdapter itemAdapter;
	
	/**
	 * Index into dataList of the item shown first, found by matching twitterid in onCreate.
	 */
	private int currentIndex;
	
	//分页
	String apiPath="";
	String dataKey="";
	String responseData;
	
	int itemPageSize = 20;
	/**
	 * onCreate sets this to dataList.size(), so the first request asks for items after those
	 * already cached. After each load it is replaced by the value loadModelList returns.
	 */
	int itemOffset = 0;
	
	/**
	 * Mode 0, or any mode not matched in onCreate, keeps the empty ArrayList and leaves apiPath
	 * and dataKey empty.
	 */
	int mode = 0;
	private Button backButton = null;
	boolean canLoad = true;
	
	//标题
	TextView titleView;
	
	private ProgressBar progressBar3 = null;
	private String twitterId = null;
	
	@SuppressWarnings("rawtypes")
	ArrayList dataList = new ArrayList();
	
	// 按当前模式请求下一页数据
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void loadNextPage(ItemShowActivity activity) {
		if (!activity.loading || !activity.noMoreData) {
			activity.loading = true;
			List list = new ArrayList();
			// Each mode builds its own query parameters. Modes without a case, including the
			// display-only ones, send an empty parameter list.
			switch (activity.mode) {
			case 30001:
				list.add(new BasicNameValuePair("offset", "" + activity.itemOffset));
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				break;
			case 30002: {
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				// Mode 30002 pages by the id of the last cached home feed tweet; an empty
				// favoriteItems makes get(size - 1) throw.
				int size = FeedCache.favoriteItems.size();
				Tweet lastTweet = (Tweet) FeedCache.favoriteItems.get(size - 1);
				list.add(new BasicNameValuePair("until_tid", lastTweet.twitterId));
				list.add(new BasicNameValuePair("show_type", "poster"));
				break;
			}
			case 30003:
				list.add(new BasicNameValuePair("offset", "" + activity.itemOffset));
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				break;
			case 30004:
				// Mode 30004 pages by page number rather than offset. It uses the static
				// AtMeActivity.page counter and increments it after adding the parameter, so that
				// counter is shared with AtMeActivity.
				list.add(new BasicNameValuePair("page", "" + AtMeActivity.page));
				AtMeActivity.page++;
				break;
			case 30005:
				// Modes 30005, 30006 and 30007 all ask profile/feed for the stored user id. They
				// differ only in "type": all, picture or like.
				list.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
				list.add(new BasicNameValuePair("offset", "" + activity.itemOffset));
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				list.add(new BasicNameValuePair("type", "all"));
				list.add(new BasicNameValuePair("show_type", "book"));
				break;
			case 30006:
				list.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
				list.add(new BasicNameValuePair("offset", "" + activity.itemOffset));
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				list.add(new BasicNameValuePair("type", "picture"));
				list.add(new BasicNameValuePair("show_type", "book"));
				break;
			case 30007:
				list.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
				list.add(new BasicNameValuePair("type", "like"));
				list.add(new BasicNameValuePair("show_type", "book"));
				list.add(new BasicNameValuePair("offset", "" + activity.itemOffset));
				list.add(new BasicNameValuePair("limit", "" + activity.itemPageSize));
				break;
			default:
				break;
			}
			// The fetch runs synchronously on the calling thread; parsePage returns the new
			// offset, which replaces itemOffset for the next page.
			activity.responseData = HttpUtil.requestString(list, activity.apiPath, true, null);
			activity.itemOffset = RemoteListLoader.loadModelList(activity.itemOffset, activity.itemPageSize, activity.responseData,
					activity.dataKey, activity.dataList, false, activity.handler);
		}
	}
	
	/**
	 * @return nickName
	 */
	final String getNickname(int index){
		// Despite the method name, this returns the goods title of the tweet at index. It returns
		// "" when the tweet or its goods is null, and the index must be inside dataList or get
		// throws.
		Tweet tweet = (Tweet) dataList.get(index);
		if(tweet!=null && tweet.goods!=null){
			return tweet.goods.goodsTitle;
		}
		return "";
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "danbao";
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.item_show_new2);
		
		Intent tweetIntent = getIntent();
		twitterId =tweetIntent.getStringExtra("twitterid");
		mode = tweetIntent.getIntExtra("mode", 0);
		// Example: mode 30005 shows FeedCache.searchItems and pages through profile/feed, reading
		// the "twitters" key. Modes from 30008 onward and 40011 only pick a cached list and set no
		// path.
		if (30001 == mode) {
			dataList = FeedCache.homeItems;
			apiPath="twitter/popular";
			dataKey="data";
		} else if (30002 == mode) {
			dataList = FeedCache.favoriteItems;
			apiPath="twitter/home_feed";
			dataKey="data";
		} else if (30003 == mode) {
			dataList = FeedCache.followingItems;
			apiPath="twitter/latest";
			dataKey="data";
		} else if (30004 == mode) {
			dataList = FeedCache.shareItems;
			apiPath="twitter/atme";
			dataKey="data";
		} else if (30005 == mode) {
			dataList = FeedCache.searchItems;
			apiPath="profile/feed";
			dataKey="twitters";
		} else if (30006 == mode) {
			dataList = FeedCache.messageItems;
			apiPath="profile/feed";
			dataKey="twitters";
		} else if (30007 == mode) {
			dataList = FeedCache.likeItems;
			apiPath="profile/feed";
			dataKey="twitters";
		} else if (30010 == mode) {
			dataList = FeedCache.userItems;
		} else if (30011 == mode) {
			dataList = FeedCache.publishedList;
		} else if (30012 == mode) {
			dataList = FeedCache.groupItems;
		} else if (30008 == mode) {
			dataList = FeedCache.bannerItems;
		}else if(30009==mode){
			dataList = FeedCache.topItems;
		} else if (30013 == mode) {
			dataList = FeedCache.hotItems;
		} else if (30015==mode) {
			dataList = FeedCache.tagItems;
		} else if (30021==mode) {
			dataList = FeedCache.brandItems;
		} else if (30016==mode) {
			dataList = FeedCache.blockedItems;
		} else if (30018==mode) {
			dataList = FeedCache.recentItems;
		}else if (30017==mode) {
			dataList = FeedCache.activityHotList;
		}else if (40011==mode) {
			dataList = FeedCache.draftItems;
		}else if (30019==mode) {
			dataList = FeedCache.localItems;
		}
		this.dataList = dataList;
		// With 40 cached items, the next page request starts at offset 40.
		itemOffset = dataList.size();
		
		String id = twitterId;
		int tempIndex = 0;
		// The loop does not stop at the first match, so the last match wins. With no match the
		// index stays 0. The "twitterid" extra must be present, because equals is called on it.
		for (int i=0;i<dataList.size();i++) {
			if (id.equals(((Tweet)dataList.get(i)).twitterId)) {
				tempIndex=i;
			}
		}
		this.currentIndex = tempIndex;
		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		//add title
		titleView = (TextView)this.findViewById(R.id.danbao_title);
		String nickname = getNickname(currentIndex);
		titleView.setText(nickname);
		
		// The adapter and viewFlow.setAdapter both receive currentIndex, so paging starts on the
		// matched item. SwipeItemListener is attached before the adapter is set.
		itemAdapter = new DanbaoAdapter(this, dataList,currentIndex);
		
		viewFlow.setOnViewSwitchListener(new SwipeItemListener(this));
		viewFlow.setAdapter(this.itemAdapter,currentIndex);
		
		//返回按钮
		backButton = (Button) this.findViewById(R.id.item_show_back);
		backButton.setOnClickListener(new ItemShowCancelClickListener(this));
		
		
	}
	
	@Override
	protected void onDestroy() {
		// The adapter is released before the superclass teardown runs.
		if (itemAdapter != null)
			itemAdapter.release();
		super.onDestroy();
		
		
	}
	

}
