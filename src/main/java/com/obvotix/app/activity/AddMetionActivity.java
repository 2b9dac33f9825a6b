/*
 * Lets the user look up goods keywords, users or groups by a typed keyword, showing a web page
 * first and one of three result lists once a tab is picked. searchType (0 goods, 1 users, 2
 * groups) chooses the tab, the runnable startSearch starts on a new thread, and the adapter
 * onDataLoaded refreshes. Each search method requests its endpoint, parses the rows and passes
 * them to addRows, which fills the list shared with that tab's adapter on the UI thread. The
 * loading2 flag allows one search at a time: startSearch sets it, and onDataLoaded and each tab
 * click clear it.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.FollowerListAdapter;
import com.obvotix.app.adapter.HerProfileScreen;
import com.obvotix.app.adapter.SearchDanbaoAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.TitleCount;
import com.obvotix.app.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AddMetionActivity extends BaseActivity implements View.OnClickListener {

	private HerProfileScreen userAdapter;
	/**
	 * Last keyword searched on each tab. A tab click searches again only when the text in the box
	 * differs from that tab's last search.
	 */
	private String lastUserKeyword = "";
	private String lastGoodsKeyword = "";
	private String lastGroupKeyword = "";
	String keyword = null;
	private Button backButton = null; //返回按钮
	private Button finishButton = null;
	WebView webView = null;
	EditText searchEditText = null;
	Button searchButton = null;
	ListView goodsListView = null;
	ListView usersListView = null;
	ListView groupListView = null;
	/**
	 * Stays -1 until onCreate sets it to 1. Each search method does nothing while it is -1.
	 */
	int searchType = -1;
	LinearLayout searchTypeLayout = null;

	private Button goodsTab = null;
	private Button groupTab = null;
	private Button userTab = null;
	/**
	 * The offsets grow by the number of rows each page returns and go back to 0 on a refreshing
	 * search. The limits set the page size sent with each request.
	 */
	private int groupOffset = 0;
	private int groupLimit = 20;
	private int userLimit = 20;
	private int userOffset = 0;
	/**
	 * Set while a search runs, so startSearch ignores further calls until the flag is cleared.
	 */
	boolean loading2 = false;
	private boolean hasMore = true;
	private int keywordLimit = 20;
	RelativeLayout headerBar = null;
	private SearchDanbaoAdapter goodsAdapter = null;
	/**
	 * These three lists are the ones the adapters in onCreate are built on, and addRows changes
	 * them only on the UI thread.
	 */
	private ArrayList goods = new ArrayList();
	private FollowerListAdapter groupAdapter = null;
	private ArrayList groups = new ArrayList();
	private ArrayList users = new ArrayList();
	View loadingView = null;
	/**
	 * One listener object is shared by all three result lists.
	 */
	private AbsListView.OnScrollListener scrollListener = new MentionScrollListener(this);
	private boolean scrollLoading = false;

	final void startSearch( String keyword, boolean refresh )
	{
		// An empty keyword or a running search makes the call a no-op.
		if(!TextUtils.isEmpty(keyword) && !this.loading2 && !this.loading2)
		{
			this.loading2 = true;
			// The runnable follows the tab: 0 goods, 1 users, 2 groups.
			switch(this.searchType)
			{
			case 0:
				new Thread(new MentionShowRunnable(this, keyword, refresh)).start();
				break;
			case 1:
				new Thread(new MentionLoadRunnable(this, keyword, refresh)).start();
				break;
			case 2:
				new Thread(new MentionUpdateRunnable(this, keyword, refresh)).start();
			}
		}
	}

	/**
	 * Clears the loading flag, hides the keyboard and refreshes only the adapter of the current
	 * tab. The other lists are refreshed when their tab is clicked.
	 */
	protected final void onDataLoaded()
	{
		this.loading2 = false;
		UriRouter.hideKeyboard(this, this.searchEditText);
		switch(this.searchType)
		{
		case 0:
			this.goodsAdapter.notifyDataSetChanged();
			break;
		case 1:
			this.userAdapter.notifyDataSetChanged();
			break;
		case 2:
			this.groupAdapter.notifyDataSetChanged();
		}
		super.onDataLoaded();
	}

	/**
	 * Puts loaded rows into a list shown here, on the UI thread, first clearing it for a new search,
	 * and hands on message 200 to refresh it at once.
	 */
	final void addRows(final List list, final List rows, final boolean clear)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				if (clear) {
					list.clear();
				}
				list.addAll(rows);
				handler.dispatchMessage(handler.obtainMessage(200));
			}
		});
	}

	/**
	 * Runs on a worker thread. The rows reach the list on the UI thread, with message 200.
	 */
	public final void searchKeywords(String keyword, boolean refresh)
	{
		if(this.searchType != -1 && !TextUtils.isEmpty(keyword))
		{
			List list = new ArrayList();
			list.add( new BasicNameValuePair("keyword", keyword ) );
			list.add( new BasicNameValuePair("limit", String.valueOf(this.keywordLimit ) ) );
			// An empty response skips the parsing, so addRows is not reached for this call.
			String keywords = HttpUtil.requestString(list, "search/keyword", true, this.handler );
			if( !TextUtils.isEmpty(keywords))
			{
				JSONObject jsonObject = (JSONObject)JsonUtil.parse(keywords);
				JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "keywords");
				if(jsonArray != null)
				{
					// On refresh the old results are replaced. Keyword search has no offset, so
					// without refresh each call appends up to keywordLimit (20) more items.
					List loaded = new ArrayList();
					for ( int i=0; i < jsonArray.size(); i++ )
					{
						JSONObject item = (JSONObject)jsonArray.get( i );
						TitleCount tc = TitleCount.parse( item );
						loaded.add( tc );
					}
					addRows( this.goods, loaded, refresh );
				}
			}
		}
	}

	/**
	 * Pages through users. The request carries userOffset, and the offset then grows by the rows
	 * returned, so the next call without refresh fetches the next page. For example, two calls
	 * that each get 20 users ask for offset 0 and then 20, leaving userOffset at 40.
	 */
	public final void searchUsers(String keyword, boolean refresh)
	{
		if(this.searchType != -1 && !TextUtils.isEmpty(keyword))
		{
			// A new search (refresh) asks for the first page.
			if(refresh)
			{
				this.userOffset = 0;
			}
			List list = new ArrayList();
			list.add(new BasicNameValuePair("keyword", keyword));
			list.add(new BasicNameValuePair("limit", String.valueOf(this.userLimit)));
			list.add( new BasicNameValuePair("offset", String.valueOf(this.userOffset)));
			String keywords = HttpUtil.requestString( list, "search/user", true, this.handler);
			if(!TextUtils.isEmpty(keywords))
			{
				JSONObject jsonObject = (JSONObject)JsonUtil.parse(keywords);
				JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "users");
				if(jsonArray != null)
				{
					List loaded = new ArrayList();
					for(int i = 0; i < jsonArray.size(); ++i )
					{
						JSONObject item = (JSONObject)jsonArray.get(i);
						UserProfile user = UserProfile.parse(item);
						loaded.add(user);
					}
					this.userOffset += jsonArray.size();
					addRows(this.users, loaded, refresh);
				}
			}
		}
	}

	/**
	 * Pages through groups the same way as users. The list is cleared on refresh even when the
	 * response holds no groups, and message 200 ends the load either way.
	 */
	public final void searchGroups( String keyword, boolean refresh )
	{
		if(this.searchType != -1 && !TextUtils.isEmpty(keyword))
		{
			if( refresh )
			{
				this.groupOffset = 0;
			}
			List keywords = new ArrayList();
			keywords.add( new BasicNameValuePair("keyword", keyword));
			keywords.add( new BasicNameValuePair("offset", "" + this.groupOffset));
			keywords.add( new BasicNameValuePair("limit", "" + this.groupLimit));
			String json = HttpUtil.requestString(keywords, "search/group", true, this.handler);
			if( !TextUtils.isEmpty( json ) )
			{
				JSONObject jo = (JSONObject)JsonUtil.parse( json );
				JSONArray groups = JsonUtil.getJsonArray( jo, "groups" );
				ArrayList gs = Group.parseList( groups );
				// An empty or missing group array leaves groupOffset unchanged.
				if( gs != null && gs.size() > 0 )
				{
					this.groupOffset += groups.size();
				}
				addRows( this.groups, gs != null ? gs : new ArrayList(), refresh );
			}
		}
	}
	
	
    /**
     * Back and finish both close the screen. The search button brings back the header and web
     * page. Each tab button highlights itself, shows its list and may search for the trimmed text.
     */
    public void onClick(View view){
    	switch(view.getId())
    	{
    	case R.id.back:
    	case R.id.finish:
    		finish();
    		break;
    	case R.id.search:
    		searchButton.setVisibility(View.GONE);
    		headerBar.setVisibility(View.VISIBLE);
    		searchTypeLayout.setVisibility(View.GONE);
    		webView.setVisibility(View.VISIBLE);
    		break;
    	case R.id.btn_search_goods:
    		goodsTab.setBackgroundResource(com.obvotix.R.drawable.message_left_button_pressed);
    		userTab.setBackgroundResource(com.obvotix.R.drawable.message_middle_button_normal);
    		groupTab.setBackgroundResource(com.obvotix.R.drawable.message_right_button_normal);
    		
    		goodsListView.setVisibility(View.VISIBLE);
    		groupListView.setVisibility(View.GONE);
    		usersListView.setVisibility(View.GONE);
    		searchType = 0;
    		    		
    		// Cleared so that a search still pending on the previous tab cannot block this tab's
    		// search.
    		loading2 = false;
    		goodsAdapter.notifyDataSetChanged();
    		
    		// An empty list gets a plain search. A filled list is refreshed only when the text
    		// differs from the last keyword used on this tab. For example, goods found for "bag"
    		// with the box now holding "shoe" starts a refreshing search and stores "shoe"; the
    		// same text leaves the list alone.
    		if(goods.size() == 0){
    			startSearch(searchEditText.getText().toString().trim(), false);
    			// The keyword is stored even when startSearch ignored the call.
    			lastGoodsKeyword = searchEditText.getText().toString().trim();
    		}else{
    			if(!lastGoodsKeyword.equals(searchEditText.getText().toString().trim())){
    				startSearch(searchEditText.getText().toString().trim(), true);
    				lastGoodsKeyword = searchEditText.getText().toString().trim();
    			}
    		}
    		
    		break;
    	case R.id.btn_search_zazhi:
    		goodsTab.setBackgroundResource(com.obvotix.R.drawable.message_left_button_normal);
    		userTab.setBackgroundResource(com.obvotix.R.drawable.message_middle_button_normal);
    		groupTab.setBackgroundResource(com.obvotix.R.drawable.message_right_button_pressed);

    		goodsListView.setVisibility(View.GONE);
    		groupListView.setVisibility(View.VISIBLE);
    		usersListView.setVisibility(View.GONE);
    		searchType=2;
    		
    		loading2 = false;
    		groupAdapter.notifyDataSetChanged();
    		// Same steps as the goods tab, using the group list and lastGroupKeyword.
    		if(groups.size() == 0){
    			startSearch(searchEditText.getText().toString().trim(), false);
    			lastGroupKeyword = searchEditText.getText().toString().trim();
    		}else{
    			if(!lastGroupKeyword.equals(searchEditText.getText().toString().trim())){
    				startSearch(searchEditText.getText().toString().trim(), true);
    				lastGroupKeyword = searchEditText.getText().toString().trim();
    			}
    		}
    		break;
    	case R.id.btn_search_user:
    		goodsTab.setBackgroundResource(com.obvotix.R.drawable.message_left_button_normal);
    		userTab.setBackgroundResource(com.obvotix.R.drawable.message_middle_button_pressed);
    		groupTab.setBackgroundResource(com.obvotix.R.drawable.message_right_button_normal);

    		goodsListView.setVisibility(View.GONE);
    		groupListView.setVisibility(View.GONE);
    		usersListView.setVisibility(View.VISIBLE);
    		searchType=1;
    		
    		loading2 = false;
    		userAdapter.notifyDataSetChanged();
    		// Same steps as the goods tab, using the user list and lastUserKeyword.
    		if(users.size() == 0){
    			startSearch(searchEditText.getText().toString().trim(), false);
    			lastUserKeyword = searchEditText.getText().toString().trim();
    		}else{
    			if(!lastUserKeyword.equals(searchEditText.getText().toString().trim())){
    				startSearch(searchEditText.getText().toString().trim(), true);
    				lastUserKeyword = searchEditText.getText().toString().trim();
    			}
    		}
    		break;
    	}
    }

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_metion_layout);
        
        // Keeps the soft keyboard hidden when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        headerBar = (RelativeLayout)findViewById(R.id.headerbar);
        backButton = (Button) findViewById(R.id.back);
        finishButton = (Button) findViewById(R.id.finish);
        webView = (WebView) findViewById(R.id.web_view);
	
        searchEditText = (EditText) findViewById(R.id.searchkeycontent);  
        searchEditText.addTextChangedListener(new MentionTextWatcher(this));
        searchEditText.setOnTouchListener(new MentionTouchListener(this));
        searchEditText.setOnClickListener(this);
        
        searchButton = (Button)findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.GONE);
        
        searchTypeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
        searchTypeLayout.setVisibility(View.GONE);
        
        goodsTab = (Button)findViewById(R.id.btn_search_goods);
        groupTab = (Button)findViewById(R.id.btn_search_zazhi);
        userTab = (Button)findViewById(R.id.btn_search_user);
        goodsTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        
        goodsListView = (ListView)findViewById(R.id.searchListViewGoods);
        usersListView = (ListView)findViewById(R.id.searchListViewUsers);
        groupListView = (ListView)findViewById(R.id.searchListViewZazhi);
        
        // The adapters hold the same lists that the search methods fill through addRows.
        goodsAdapter = new SearchDanbaoAdapter(this, goods);
    	groupAdapter = new FollowerListAdapter(this, groups);
        userAdapter = new HerProfileScreen(this, users);
        
        // Users is the default type, though the web view is what shows first.
        searchType=1;
        usersListView.setAdapter(userAdapter);
        goodsListView.setAdapter(goodsAdapter);
        groupListView.setAdapter(groupAdapter);
        goodsAdapter.setActivity(this);
        goodsListView.setOnScrollListener(scrollListener);
        usersListView.setOnScrollListener(scrollListener);
        groupListView.setOnScrollListener(scrollListener);
        
        // The loading view is laid over the whole content.
        loadingView = UriRouter.createLoadingView(this);
    	this.addContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	
	    // The web page is shown first, and all three lists stay hidden until a tab is clicked.
	    webView.setVisibility(View.VISIBLE);
	    goodsListView.setVisibility(View.GONE);
        groupListView.setVisibility(View.GONE);
        usersListView.setVisibility(View.GONE);
		webView.requestFocus();
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    
	    // Page script reaches MentionHelper under the name NetTipPage, which needs the JavaScript
	    // setting enabled above.
	    MentionHelper jsi = new MentionHelper(this,this);
	    webView.addJavascriptInterface(jsi, "NetTipPage");
	    webView.setWebViewClient(new MentionWebViewClient(this));
	    
	    String url = ApiUtils.withServerBase("https://wap.app.example/wapGroup/recommend?access_token=") + SettingsPrefs.getAccessToken(this);
		// 只记录不含 access_token 的地址
		Logger.debug("add metion wap url :" + url.substring(0, url.indexOf('?')));
		webView.loadUrl(url);
		
		String userAgentString = webView.getSettings().getUserAgentString();  
		Log.i("userAgent", userAgentString);
        
    }
    /**
     * Resets the user offset and clears and releases all three adapters before the base class
     * unregisters its receiver.
     */
    protected void onDestroy() {
        userOffset = 0;
    	goodsAdapter.clear();
    	goodsAdapter.release();
        userAdapter.clear();
        userAdapter.release();
        groupAdapter.clear();
        groupAdapter.release();
    	super.onDestroy();
    }
}
