/*
 * Shows the photos posted under a topic and lets the user join the topic by taking or picking a
 * photo. Loaded photos pile up in the static FeedCache.blockedItems list, which onCreate clears
 * and hands to a GallaryView. onCreate reads "topictitle", shows a shortened title and runs a
 * ShowTitlePicTask, and onRefresh runs another. loadTopicPhotos fetches one page per call and
 * moves offset forward by limit after each success. A chosen or captured photo is sent on to
 * ImageEffectActivity along with the topic title.
 */
package com.obvotix.app.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.Requester;
import com.obvotix.app.views.GallaryView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ShowTitlePicPhotoActivity extends BaseActivity{
	/**
	 * offset moves forward by limit only after a successful page, so the pages run 0, 20, 40 and
	 * so on.
	 */
	int offset=0,limit=20;
	String topicTitle;
	private TextView titleView;
	private Button backButton;
	private ImageButton takePhotoButton;
	private RelativeLayout maskLayout;
	private Dialog guideDialog;/*引导对话框*/
	/**
	 * Replaced by a new dialog on every showJoinDialog call.
	 */
	Dialog joinDialog;
	GallaryView gallery=null;
	private ScrollView scrollView=null;
	
	/**
	 * Runs off the UI thread: it blocks on HTTP and appends to the shared FeedCache.blockedItems. A 200
	 * response adds a page and sends 1000; other statuses send 1003; exceptions send 1005. The
	 * client is shut down in every case.
	 */
	static void loadTopicPhotos(ShowTitlePicPhotoActivity activity){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("topic_title", activity.topicTitle));
		params.add(new BasicNameValuePair("offset", String.valueOf(activity.offset)));
		params.add(new BasicNameValuePair("limit", String.valueOf(activity.limit)));
		// The access token is read from SettingsPrefs on each request.
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		DefaultHttpClient client=HttpRequester.createClient();
		Requester requester=new HttpRequester(client);
		HttpGet get=requester.buildGet(ApiUtils.buildUrl("topic/get_pic_topic"), params);
		try{
			HttpResponse response=requester.execute(get);
			if(response.getStatusLine().getStatusCode()==200){
				// Parses the UTF-8 body, takes its "data" array, and appends each element as a
				// Tweet in array order.
				JSONArray photoArray=JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity(), "UTF-8")), "data");
				for(int i=0;i<photoArray.size();i++){
					Tweet photo=Tweet.parse((JSONObject) photoArray.get(i));
					FeedCache.blockedItems.add(photo);
				}
				// Because offset changes only here, a failed request leaves it unchanged and the
				// next call asks for the same page again.
				activity.offset+=activity.limit;
				activity.uiHandler.sendEmptyMessage(1000);
				return;
			}
			activity.uiHandler.sendEmptyMessage(1003);
		}catch(Exception e){
			activity.uiHandler.sendEmptyMessage(1005);
			e.printStackTrace();
			return;
		}finally{
			client.getConnectionManager().shutdown();
		}
	}

	/** 参与话题：拍照、选相册或取消 */
	static void showJoinDialog(ShowTitlePicPhotoActivity activity){
		View view=activity.getLayoutInflater().inflate(R.layout.join_topic_photo, null);
		activity.joinDialog=new Dialog(activity, R.style.Theme_at_her);
		activity.joinDialog.setContentView(view);
		Window window=activity.joinDialog.getWindow();
		window.setWindowAnimations(R.style.Theme_at_her);
		WindowManager.LayoutParams attributes=window.getAttributes();
		// Converts 280dp to pixels for the screen density; at density 1.5 the dialog is 420px
		// wide.
		attributes.width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0F, activity.getResources().getDisplayMetrics());
		// An alpha of 0.8 makes the dialog window slightly see-through.
		attributes.alpha=0.8F;
		window.setAttributes(attributes);
		activity.joinDialog.show();
		((Button) view.findViewById(R.id.btn_take_join)).setOnClickListener(new TakeJoinClickListener(activity));
		((Button) view.findViewById(R.id.btn_select_photo)).setOnClickListener(new SelectPhotoClickListener(activity));
		((Button) view.findViewById(R.id.btn_cancel_huihua)).setOnClickListener(new CancelJoinClickListener(activity));
	}

	@Override
	public final void onRefresh() {
		ShowTitlePicTask task = new ShowTitlePicTask(this);
		task.execute();
	}
/** 拍照或选相册返回后，跳转到图片处理页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);		
		// Request 1000001 expects a Parcelable "data" extra, which is forwarded to
		// ImageEffectActivity as is.
		if (RESULT_OK == resultCode && 1000001 == requestCode) {
			if (data != null && data.getParcelableExtra("data") != null) {
				Intent intent = new Intent(ShowTitlePicPhotoActivity.this, ImageEffectActivity.class);
				intent.putExtra("data", (Parcelable) data.getParcelableExtra("data"));
				intent.putExtra("from", "topicPhoto");
				intent.putExtra("topic_title", topicTitle);
				startActivity(intent);
			}
		} else if (RESULT_OK == resultCode && 1000002 == requestCode) {
			// For request 1000002, the returned uri is queried and columns 1 and 2 of the first
			// row are read by position as the path and the size.
			if (data != null) {
				Uri photoUri = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor icursor = cr.query(photoUri, null, null, null, null);
				if(icursor != null && icursor.moveToFirst()){
					String imagePath = icursor.getString(1);
					String imgSize = icursor.getString(2); //图片的大小
		
					Intent intent = new Intent(ShowTitlePicPhotoActivity.this, ImageEffectActivity.class);
					intent.putExtra("imagepath", imagePath);
					intent.putExtra("imgSize", imgSize);
					intent.putExtra("from", "topicPhoto");
					intent.putExtra("topic_title", topicTitle);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtitlepiclayout);
		// FeedCache.blockedItems is static and shared, so it is cleared before a new topic loads to
		// avoid showing another topic's photos.
		FeedCache.blockedItems.clear();
		scrollView=(ScrollView) findViewById(R.id.scrollview);
		gallery=(GallaryView) findViewById(R.id.gridview);
		gallery.setScrollParent(scrollView);
		gallery.setActivity(this);
		titleView=(TextView) this.findViewById(R.id.searchtitle);
		backButton=(Button)this.findViewById(R.id.search_goods_back);
		takePhotoButton=(ImageButton) this.findViewById(R.id.take_photo);
		maskLayout=(RelativeLayout) this.findViewById(R.id.mengban);

		backButton.setOnClickListener(new BackClickListener(this));
		// The guide is shown only on first launch, and the flag is set at once so it never shows
		// again.
		if(SettingsPrefs.isFirstLaunch(this)){/*引导对话框*/
			Dialog mydialog = new Dialog(this,R.style.MengbanDialog);
			mydialog.getWindow().getDecorView().setOnTouchListener(new DismissOnTouchListener(this,mydialog));
			mydialog.show();
			guideDialog=mydialog;
			SettingsPrefs.setFirstLaunchDone(this);
			
		}
		takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
		// Assumes the intent carries extras.
		topicTitle=(String) this.getIntent().getExtras().getString("topictitle");
		if(topicTitle!=null){
			// Titles longer than five characters are cut; "summer style" shows as "summe...".
			if(topicTitle.length()<=5){
				titleView.setText(topicTitle);
			}else{
				titleView.setText(topicTitle.substring(0, 5)+"...");
			}	
			// Photos are fetched only when a topic title was given. Otherwise the gallery stays
			// empty.
			ShowTitlePicTask task=new ShowTitlePicTask(this);
			task.execute();
		}
		// The gallery holds the shared list itself, so later appends reach it through that list.
		gallery.setItems(FeedCache.blockedItems, 30016);
		gallery.invalidate();
	   }

	@Override
	protected void onDestroy() {
		// Resets the gallery on destroy, when it was created.
		if(gallery!=null){
			gallery.reset();
		}
		super.onDestroy();
	}


	 /**
	  * Receives the 1000, 1003 and 1005 result codes sent by loadTopicPhotos.
	  */
	 Handler uiHandler=new TitlePicHandler(this);
	
}
