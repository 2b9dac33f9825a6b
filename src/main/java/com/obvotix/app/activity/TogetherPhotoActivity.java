/*
 * Shows topic photo lists in three tabs that share one ListView and one footer, swapping adapters
 * as the tab changes. loadTopics runs a blocking request for one tab's type at a given item offset
 * and advances that tab's offset and end flag. It then hands the target FeedCache list and the new
 * rows to dataHandler. footerHandler gets 10005 once a tab is exhausted and 10004 when more may
 * come. A refresh empties the current tab's list and state before starting a PhotoLoadTask with
 * that tab's type string, and camera and gallery results from the join-photo dialog are passed on
 * to ImageEffectActivity.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.ShoppingAdapter2;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.model.Topic;
import com.obvotix.app.net.HttpExecutor;
import com.obvotix.app.net.RequestExecutor;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Topic photo screen with three tabs: 10001 is hot, 10002 is latest and 10003 is mine. Each tab
 * keeps its own offset, end flag and FeedCache list.
 */
public class TogetherPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static, so it is shared by all instances; it is sent as topic_title with a request-1000001
	 * camera result.
	 */
	public static String topicTitle; // 专题标题

	private ListView photoList;

	private Button hotButton, newButton, shoppingButton, takePhotoButton,
			refreshButton;

	Dialog takePhotoDialog; // 拍照对话框

	ShoppingAdapter2 hotAdapter, newAdapter, myAdapter;

	public int hotPage = 0, newPage = 0, myPage = 0; // 专题最热、最新、我的已加载数量（请求偏移量）

	/**
	 * Threshold for the end test in loadTopics: a response with fewer rows than this marks the tab
	 * finished.
	 */
	int pageSize = 20; // 每页专题数量

	private int limit = 20; // 每页显示专题数量

	int currentTab = 10001; // 当前tab ID

	boolean pendingRefresh = false;
	boolean refreshing = false;

	boolean hotEnd = false, newEnd = false, myEnd = false; // 专题最热、最新、我的专题是否已经拉到底

	private RelativeLayout footerView = null; // 列表尾部视图
	RelativeLayout hasMoreView = null; // 可加载出更多视图
	TextView noMoreView = null; // 没有更多视图

	/**
	 * Receives what 100000, carrying a two-list array when rows arrived and no payload when the
	 * tab was already at its end. It also receives 1003 for a non-200 status and 1005 for an
	 * exception.
	 */
	Handler dataHandler = new TogetherPhotoHandler(this);
	/**
	 * Receives the footer codes 10004, more may load, and 10005, nothing more.
	 */
	Handler footerHandler = new PhotoViewHandler(this);

	private Button unusedButton = null;

	private AbsListView.OnScrollListener scrollListener = new PhotoScrollListener(this);

	/**
	 * Offsets count items, not pages, and each tab advances by the rows it got. Example: hot at
	 * offset 40 returns 12 topics; 12 is under pageSize 20, so hotEnd becomes true, 10005 is
	 * posted and hotPage grows by 12. The request itself fixes limit at 20 and picture_limit at
	 * 15.
	 */
	static void loadTopics(TogetherPhotoActivity activity, String type, int offset) {
		// The end flag is chosen by type, the tab this request is for.
		boolean reachedEnd = type.equals("hot") ? activity.hotEnd
				: type.equals("latest") ? activity.newEnd : activity.myEnd;
		if (reachedEnd) {
			Message message = new Message();
			message.what = 100000;
			// When the tab is already at its end no request is made; the message carries the same
			// code as a load but no obj.
			activity.dataHandler.sendMessage(message);
		} else {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("type", type));
			list.add(new BasicNameValuePair("picture_limit", "15"));
			list.add(new BasicNameValuePair("offset", String.valueOf(offset)));
			list.add(new BasicNameValuePair("limit", "20"));
			list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
			DefaultHttpClient client = HttpExecutor.createClient();
			RequestExecutor executor = new HttpExecutor(client);
			HttpGet get = executor.buildGet(ApiUtils.buildUrl("topic/get_pic_topics"), list);
			try {
				HttpResponse response = executor.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					JSONArray topics = JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(EntityUtils.toString(
							response.getEntity(), "UTF-8")), "topics");
					// Rows go to a list based on type: "hot" goes to orderItems, "latest" to
					// cartItems, and anything else to addressItems; they join it on the UI thread.
					List rows = type.equals("hot") ? FeedCache.orderItems
							: type.equals("latest") ? FeedCache.cartItems : FeedCache.addressItems;
					ArrayList loaded = new ArrayList();
					for (int i = 0; i < topics.size(); i++) {
						Topic photo = Topic.parse((JSONObject) topics.get(i));
						loaded.add(photo);
					}
					if (topics.size() < activity.pageSize) {
						if (type.equals("hot")) {
							activity.hotEnd = true;
							activity.footerHandler.sendEmptyMessage(10005);
						} else if (type.equals("latest")) {
							activity.newEnd = true;
							activity.footerHandler.sendEmptyMessage(10005);
						} else {
							// Any type other than hot or latest is treated as the mine tab,
							// matching the list choice above.
							activity.footerHandler.sendEmptyMessage(10005);
							activity.myEnd = true;
						}
					}
					if (type.equals("hot")) {
						activity.hotPage += topics.size();
					} else if (type.equals("latest")) {
						activity.newPage += topics.size();
						System.out.println("last..." + activity.newPage);
					} else {
						activity.myPage += topics.size();
					}
					// Rows are not added here; the target list and the new rows travel together so
					// the handler can append them on the UI thread, and the return skips the 1003
					// below.
					activity.dataHandler.obtainMessage(100000, new List[] { rows, loaded }).sendToTarget();
					return;
				}
				activity.dataHandler.sendEmptyMessage(1003);
			} catch (Exception e) {
				activity.dataHandler.sendEmptyMessage(1005);
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return, so each call's client is shut
				// down.
				client.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 专题拍照
		super.onActivityResult(requestCode, resultCode, intent);
		// All three branches need RESULT_OK and a non-null result intent; a canceled capture or
		// pick does nothing.
		if (Activity.RESULT_OK == resultCode
				&& 1000001 == requestCode) {
			if (intent != null) {
				// The camera branches forward only the "data" extra; a result without it is
				// dropped.
				if (intent.getParcelableExtra("data") != null) {
					Intent intent2 = new Intent(this,
							ImageEffectActivity.class);
					intent2.putExtra("data",
							(Parcelable) intent.getParcelableExtra("data"));
					intent2.putExtra("from", "topicPhoto");
					intent2.putExtra("topic_title", topicTitle);
					startActivity(intent2);
				}
			}
		}

		// 新专题拍照
		else if (Activity.RESULT_OK == resultCode
				&& 1000004 == requestCode) {

			if (intent != null) {
				if (intent.getParcelableExtra("data") != null) {
					Intent intent2 = new Intent(this,
							ImageEffectActivity.class);
					intent2.putExtra("data",
							(Parcelable) intent.getParcelableExtra("data"));
					intent2.putExtra("from", "newTopicPhoto");
					startActivity(intent2);
				}
			}
		}
		// 新专题从相册选择照片
		else if (Activity.RESULT_OK == resultCode
				&& 1000002 == requestCode) {
			if (intent != null) {
				Uri uri = intent.getData();
				ContentResolver cr = this.getContentResolver();
				// Queried with no projection, so every column of the picked item comes back.
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// The columns are read by position (1 is the path, 2 is the size), so this
					// depends on the provider's column order. An empty cursor is skipped.
					String _data = cursor.getString(1);
					String imgSize = cursor.getString(2);
					Intent intent2 = new Intent(this,
							ImageEffectActivity.class);
					intent2.putExtra("imagepath", _data);
					intent2.putExtra("imgSize", imgSize);
					intent2.putExtra("from", "newTopicPhoto");
					startActivity(intent2);
				}
			}

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_takephoto_button:
			// Only logged-in users get the dialog; others are sent to LoginActivity and no dialog
			// is built.
			if (SettingsPrefs.isLoggedIn(this)) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.join_topic_photo, null);
				takePhotoDialog = new Dialog(this, R.style.Theme_at_her);
				takePhotoDialog.setContentView(layout);
				Window dialogWindow = takePhotoDialog.getWindow();
				dialogWindow.setWindowAnimations(R.style.Theme_at_her);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// 280 dp is converted to pixels for the screen density, so the dialog keeps the
				// same physical width on any screen.
				lp.width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 280, this.getResources()
								.getDisplayMetrics());// 宽度
				lp.alpha = 0.8f;// 透明度
				dialogWindow.setAttributes(lp);
				takePhotoDialog.show();
				Button btnTakeJoin = (Button) layout
						.findViewById(R.id.btn_take_join);
				Button btnSelectPhoto = (Button) layout
						.findViewById(R.id.btn_select_photo);
				Button btnHuiHua = (Button) layout
						.findViewById(R.id.btn_cancel_huihua);
				// Each dialog button gets its own listener holding this activity; the dialog
				// itself stays in takePhotoDialog.
				btnTakeJoin.setOnClickListener(new CameraClickListener(this));
				btnSelectPhoto
						.setOnClickListener(new GalleryClickListener(this));
				btnHuiHua.setOnClickListener(new TogetherDismissClickListener(this));
			} else {
				Intent intent = new Intent(TogetherPhotoActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.hot_hot_button:
			currentTab = 10001;
			hotButton.setBackgroundResource(R.drawable.message_left_button_pressed);
			// When logged out, onCreate hides the mine button, so the latest button is the
			// rightmost one and takes the right-edge drawable.
			if (SettingsPrefs.isLoggedIn(this))
				newButton
						.setBackgroundResource(R.drawable.message_middle_button_normal);
			else
				newButton
						.setBackgroundResource(R.drawable.message_right_button_normal);
			shoppingButton
					.setBackgroundResource(R.drawable.message_right_button_normal);
			photoList.setAdapter(hotAdapter);
			// The footer follows the end flag of the tab now shown, since all three adapters share
			// it.
			if (!hotEnd)
				footerHandler.sendEmptyMessage(10004);
			else {
				footerHandler.sendEmptyMessage(10005);
			}
			StatsReporter.postPageView(this, "yiqipai_zuire");
			break;
		case R.id.hot_new_button:
			StatsReporter.postPageView(this, "yiqipai_zuixin");
			currentTab = 10002;
			hotButton
					.setBackgroundResource(R.drawable.message_left_button_normal);

			if (SettingsPrefs.isLoggedIn(this))
				newButton
						.setBackgroundResource(R.drawable.message_middle_button_pressed);
			else
				newButton
						.setBackgroundResource(R.drawable.message_right_button_pressed);
			shoppingButton
					.setBackgroundResource(R.drawable.message_right_button_normal);
			photoList.setAdapter(newAdapter);
			if (!newEnd) {
				footerHandler.sendEmptyMessage(10004);
			} else {
				footerHandler.sendEmptyMessage(10005);
			}
			break;
		case R.id.shopping_button:
			StatsReporter.postPageView(this, "yiqipai_wode");
			// Only reachable when logged in, since onCreate hides this button otherwise, so the
			// latest button always takes the middle drawable here.
			currentTab = 10003;
			hotButton
					.setBackgroundResource(R.drawable.message_left_button_normal);
			newButton
					.setBackgroundResource(R.drawable.message_middle_button_normal);
			shoppingButton
					.setBackgroundResource(R.drawable.message_right_button_pressed);
			photoList.setAdapter(myAdapter);
			if (!myEnd) {
				footerHandler.sendEmptyMessage(10004);
			} else {
				footerHandler.sendEmptyMessage(10005);
			}
			break;
		case R.id.refresh:
			refreshing = true;
			// Resetting the flag and offset before the task starts makes the reload begin at
			// offset 0 and run instead of taking the end branch. Clearing and notifying first
			// empties the list on screen at once.
			if (currentTab == 10001) {
				hotEnd = false;
				hotPage = 0;
				FeedCache.orderItems.clear();
				hotAdapter.notifyDataSetChanged();
				new PhotoLoadTask(TogetherPhotoActivity.this)
						.execute(new String[] { "hot" });
			} else if (currentTab == 10002) {
				newEnd = false;
				newPage = 0;
				FeedCache.cartItems.clear();
				newAdapter.notifyDataSetChanged();
				new PhotoLoadTask(TogetherPhotoActivity.this)
						.execute(new String[] { "latest" });
			} else {
				myEnd = false;
				myPage = 0;
				FeedCache.addressItems.clear();
				myAdapter.notifyDataSetChanged();

				new PhotoLoadTask(TogetherPhotoActivity.this)
						.execute(new String[] { "my" });

			}
			// Posts 10004, the more-may-load code, only when hasMoreView is currently hidden.
			if (hasMoreView.getVisibility() == View.GONE) {
				footerHandler.sendEmptyMessage(10004);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.togetherphotolayout);
		photoList = (ListView) findViewById(R.id.togetherphotolist);
		hotButton = (Button) findViewById(R.id.hot_hot_button);
		newButton = (Button) findViewById(R.id.hot_new_button);
		shoppingButton = (Button) findViewById(R.id.shopping_button);
		takePhotoButton = (Button) findViewById(R.id.top_takephoto_button);
		refreshButton = (Button) findViewById(R.id.refresh);

		// Logged-out users get no mine tab, and the latest button becomes the right end of the
		// bar.
		if (!SettingsPrefs.isLoggedIn(this)) {
			shoppingButton.setVisibility(View.GONE);
			newButton
					.setBackgroundResource(R.drawable.message_right_button_normal);
		}

		hotButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		shoppingButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		this.footerView = (RelativeLayout) this.getLayoutInflater().inflate(
				R.layout.message_item_footer, null);
		hasMoreView = (RelativeLayout) this.footerView
				.findViewById(R.id.hasmore);
		noMoreView = (TextView) this.footerView.findViewById(R.id.nomore);
		// The footer is added before the first setAdapter, which older ListView versions require,
		// and it stays in place when onClick swaps adapters.
		photoList.addFooterView(footerView);

		// The adapters wrap the shared static FeedCache lists, so loads and clears on those lists
		// show up through the adapters.
		hotAdapter = new ShoppingAdapter2(TogetherPhotoActivity.this,
				FeedCache.orderItems);
		newAdapter = new ShoppingAdapter2(TogetherPhotoActivity.this,
				FeedCache.cartItems);
		myAdapter = new ShoppingAdapter2(TogetherPhotoActivity.this,
				FeedCache.addressItems);
		// The hot tab shows first, matching the default currentTab.
		photoList.setAdapter(hotAdapter);
		photoList.setOnScrollListener(scrollListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the exit dialog and is consumed, so the screen is not finished.
			ExitDialog dialog = new ExitDialog(this);
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		// All three adapters are released on every pause, not only the one shown.
		hotAdapter.release();
		newAdapter.release();
		myAdapter.release();
		super.onPause();
	}

}
