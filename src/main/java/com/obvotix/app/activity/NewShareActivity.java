/*
 * Composes a short text share with an optional picture and posts it. onCreate builds the screen
 * and pre-fills the text from intent extras. A picture can come from the camera, the gallery or
 * another screen; showPreview shrinks it and then disables both picture buttons. On submit, the
 * text length is checked against 140 and a loading dialog is shown. With a picture, a task is
 * started; uploadPicture posts the picture as multipart and, if the server returns code 1, hands
 * the returned picture id to sendShare. sendShare posts the text, user, topic and chosen share
 * targets. Handler message 200 reports success, 400 or 401 failure.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.HttpRequester2;
import com.obvotix.app.net.MultipartBody;
import com.obvotix.app.dialog.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class NewShareActivity extends BaseActivity implements View.OnClickListener {
	ImageView sinaIcon;
	ImageView qqIcon;
	/**
	 * Selection state for the two share targets. Icon clicks and updateTargetIcons change it, and
	 * sendShare reads it to build shareTypes.
	 */
	boolean qzoneSelected = false, weiboSelected = false;
	private String topicTitle;
	/**
	 * Defaults to "0" and is replaced only by a non-empty "stid" extra. It is always sent as the
	 * stid parameter.
	 */
	private String topicId = "0";
	/**
	 * Stays null unless the "suid" extra is given; sendShare then falls back to the stored user
	 * id.
	 */
	private String uid = null;
	private Button cancelButton;
	private Button finishButton;
	private ImageView cameraButton = null;
	private ImageView galleryButton = null;	
	private ImageView atButton = null;	
	private ImageView topicButton = null;	
	private ImageView previewView = null;
	/**
	 * The single picture for this share. When it is non-null, the finish button takes the upload
	 * path. It is recycled when replaced by request 1000003 and in onDestroy.
	 */
	private Bitmap bitmap = null;
	private EditText contentEdit = null;
	TextView numberView = null;
	/**
	 * Starts as an empty ShareTargets; loadTargets may replace it. The null checks elsewhere guard
	 * against a null value from ShareTargets.parse.
	 */
	ShareTargets targets = new ShareTargets();

	/**
	 *  读取已绑定的分享目标
	 */
	static void loadTargets(NewShareActivity activity) {
		// Asks connect/status with no parameters. An empty response leaves the current targets
		// untouched; otherwise the "status" object is parsed.
		String resultStr = HttpUtil.requestString(new ArrayList(), "connect/status", false, null);
		if (!TextUtils.isEmpty(resultStr)) {
			activity.targets = ShareTargets.parse(JsonUtil.getJsonObject((JSONObject) JsonUtil.parse(resultStr), "status"));
		}
	}

	/**
	 *  按绑定状态更新分享图标
	 */
	static void updateTargetIcons(NewShareActivity activity) {
		// Makes both flags and icons mirror the bound state. Any toggle the user made earlier is
		// overwritten.
		if (activity.targets != null) {
			if (activity.targets.weibo) {
				activity.weiboSelected = true;
				activity.sinaIcon.setImageResource(R.drawable.ico_small_sina_active);
			} else {
				activity.weiboSelected = false;
				activity.sinaIcon.setImageResource(R.drawable.ico_small_sina);
			}
			if (activity.targets.qzone) {
				activity.qzoneSelected = true;
				activity.qqIcon.setImageResource(R.drawable.ico_small_qzone_active);
			} else {
				activity.qzoneSelected = false;
				activity.qqIcon.setImageResource(R.drawable.ico_small_qzone);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newshare_view);
		this.pageName = "xinfenxiang";
		
		this.cancelButton = (Button) this.findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(this);
		
		this.finishButton = (Button) this.findViewById(R.id.finish);
		this.finishButton.setOnClickListener(this);
		
		this.cameraButton = (ImageView) this.findViewById(R.id.newshare_camera);
		this.cameraButton.setOnClickListener(this);
		
		this.galleryButton = (ImageView) this.findViewById(R.id.newshare_gallary);
		this.galleryButton.setOnClickListener(this);
		
		this.sinaIcon = (ImageView)findViewById(R.id.share_sina);
		this.qqIcon = (ImageView)findViewById(R.id.share_qq);

		this.sinaIcon.setOnClickListener(this);
		this.qqIcon.setOnClickListener(this);
		
		this.atButton = (ImageView) this.findViewById(R.id.newshare_at);
		this.topicButton = (ImageView) this.findViewById(R.id.newshare_topic);
		
		this.atButton.setOnClickListener(this);
		this.topicButton.setOnClickListener(this);
		
		contentEdit = (EditText) this.findViewById(R.id.newshare_edit);
		// Later pre-fills replace earlier ones rather than adding to them. With athead "bob" and
		// topic_title "art", the box holds only "#art# ", and a "text" extra replaces both. Each
		// setSelection moves the cursor to the end.
		String atHead = this.getIntent().getStringExtra("athead");
		String topicId = this.getIntent().getStringExtra("stid");
		this.topicTitle = this.getIntent().getStringExtra("topic_title");
		this.uid = this.getIntent().getStringExtra("suid");
		if (!ApiUtils.isEmpty(topicId)) {
			this.topicId = topicId;
		}
		if(atHead != null){
			this.contentEdit.setText("@"+atHead+" ");
			this.contentEdit.setSelection(this.contentEdit.getText().toString().length());
		}
		if (!ApiUtils.isEmpty(this.topicTitle)) {
			this.contentEdit.setText("#"+this.topicTitle+"# ");
			this.contentEdit.setSelection(this.contentEdit.getText().toString().length());
		}
		
		if (this.getIntent().getExtras() != null && !ApiUtils.isEmpty(this.getIntent().getExtras().getString("text"))) {
			this.contentEdit.setText(this.getIntent().getExtras().getString("text"));
			this.contentEdit.setSelection(this.contentEdit.getText().toString().length());
		}
		
		this.numberView = (TextView) this.findViewById(R.id.newshare_number);
		this.previewView = (ImageView)this.findViewById(R.id.image);
		// The counter starts at 140, the same limit the finish button enforces.
		this.numberView.setText("140");
		this.contentEdit.addTextChangedListener(new NewShareTextWatcher(this));		
		// A picture edited in ImageEffectActivity arrives as the "data" extra.
		if (this.getIntent().getParcelableExtra("data") != null) {
			this.bitmap = this.getIntent().getParcelableExtra("data");
			this.showPreview();
		}
	}

	@SuppressWarnings("deprecation")
	private void showPreview() {
		if (this.bitmap != null) {
			// Pictures 300 px wide or narrower are kept as they are. For 600x1000, the height is
			// 300/600*1000 = 500, capped to 400, giving 300x400. For 600x400, the result is
			// 300x200.
			if (this.bitmap.getWidth() > 300) {
				// 高度最多400
				float scaled = 300.0F / this.bitmap.getWidth() * this.bitmap.getHeight();
				if (scaled > 400) {
					scaled = 400;
				}

				this.bitmap = Bitmap.createScaledBitmap(this.bitmap, 300, (int)scaled, true);
			}
			this.previewView.setImageBitmap(this.bitmap);
			this.previewView.setVisibility(View.VISIBLE);
			
			// Once a picture is shown, camera and gallery are disabled, so each share carries at
			// most one picture.
			this.cameraButton.setBackgroundResource(R.drawable.newshare_camera_disable);
			this.galleryButton.setBackgroundResource(R.drawable.newshare_gallary_disable);
			
		    this.galleryButton.setEnabled(false);
		    this.cameraButton.setEnabled(false);
		}	
	}
	
	/**
	 *  加载目标列表
	 */
	@Override
	protected void onStart() {
		// Runs on every onStart, so it runs again when the user returns from the WebActivity bind
		// page.
		new NewShareLoadTask(this).execute();
		super.onStart();
	}

	@Override
	protected final void onDataLoaded() {
		// Called after the share succeeds: it shows a toast and closes the screen.
		Toast.makeText(getBaseContext(), getResources().getString(R.string.sharesuccess), Toast.LENGTH_SHORT).show();
		finish();
		
		super.onDataLoaded();
	}
	
	final void sendShare(String pid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("tContent",contentEdit.getText().toString()));
		if (ApiUtils.isEmpty(this.uid)) {
			params.add(new BasicNameValuePair("suid", SettingsPrefs.getUserId(getBaseContext())));
		} else {
			params.add(new BasicNameValuePair("suid", this.uid));
		}
		if (!ApiUtils.isEmpty(this.topicTitle)) {
			params.add(new BasicNameValuePair("topicPictureTitle", this.topicTitle));
		}
		params.add(new BasicNameValuePair("stid", this.topicId));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("showIndex", "1"));
		
		// The two flags give "weibo,qzone", "weibo" or "qzone". With neither selected, shareTypes
		// stays empty and the parameter is left out.
		String shareTypes = "";
		if (weiboSelected && qzoneSelected) {
			shareTypes = "weibo,qzone";
		}

		if (weiboSelected && !qzoneSelected) {
			shareTypes = "weibo";
		}
		
		if (!weiboSelected && qzoneSelected) {
			shareTypes = "qzone";
		}
		
		if (shareTypes.length() > 0) {
			params.add(new BasicNameValuePair("shareTypes", shareTypes));
		}
		
		// Only a non-empty result posts message 200. An empty result sends nothing further from
		// here.
		String resultStr = HttpUtil.requestString(params, "twitter/add", true, handler);
		if (!TextUtils.isEmpty(resultStr)) {
			handler.sendEmptyMessage(200);
		}
	}
	
	final void uploadPicture() {
		// 上传发布图片
		if (this.bitmap != null) {
			// The initial buffer capacity is three bytes per pixel, e.g. 300x400 gives 360000; the
			// stream grows if needed. The quality argument does not change PNG output, because PNG
			// is lossless.
			int size = this.bitmap.getWidth() * this.bitmap.getHeight() * 3;
			ByteArrayOutputStream stream = new ByteArrayOutputStream(size);
			this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			
			MultipartBody multiPart = new MultipartBody();
			multiPart.addPart("attach[]", new ByteArrayInputStream(stream.toByteArray()));
			
			DefaultHttpClient client = HttpRequester.createClient();
			HttpRequester2 requester = new HttpRequester(client);
			HttpPost httpPost = requester.createPost(ApiUtils.buildUrl("picture/upload"), multiPart);
			try {
				HttpResponse resp = requester.execute(httpPost);
				// A non-200 status or a code other than 1 sends 400, and any exception sends 401.
				// The finally block shuts the client's connections down on every path.
				if (resp.getStatusLine().getStatusCode() == 200) {
					JSONObject jsonObject = (JSONObject) JsonUtil.parse(EntityUtils.toString(resp.getEntity(),"UTF-8"));
					int returnCode = JsonUtil.getInteger(jsonObject, "code");
					JsonUtil.getString(jsonObject, "message");
					String pid = JsonUtil.getString(jsonObject, "picture_id");

					if (returnCode == 1) {
						this.sendShare(String.valueOf(pid));
					} else {
						this.handler.sendEmptyMessage(400);
					}			
				} else {
					this.handler.sendEmptyMessage(400);
				}
			} catch (Exception e) {
				this.handler.sendEmptyMessage(401);
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Camera result (request 1000001). A small bitmap in the "data" extra is used
			// directly. Otherwise the returned URI's path is decoded with sample size 2, which
			// halves both sides.
			if(android.app.Activity.RESULT_OK == resultCode && 1000001 == requestCode) {
				if (data == null){
					return;
				}
				
				if(data.getParcelableExtra("data") != null){
					this.bitmap = data.getParcelableExtra("data");
					this.showPreview();
				} else {
					if(data.getData() != null){
						String strUri = data.getData().getEncodedPath();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither=true;
						options.inSampleSize=2;
						this.bitmap = BitmapFactory.decodeFile(strUri, options);
						this.showPreview();
					}
					
				}
			} else if (android.app.Activity.RESULT_OK == resultCode && 1000002 == requestCode) {
				if (data != null) {
					Uri uri = data.getData();
				    
				    // Gallery result (request 1000002). Columns 1 and 2 of the first row are read
				    // by position as the file path and byte size.
				    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				    if (cursor != null && cursor.moveToFirst()) {
					    
					    String imgPath = cursor.getString(1);
					    int imgSize = Integer.parseInt(cursor.getString(2));
					    
					    // 按文件大小选择采样率
					    if (imgSize <= 1000000) {
					    	this.bitmap = BitmapFactory.decodeFile(imgPath);
					    } else if (1000000 < imgSize && imgSize < 2000000) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inDither = true;
							options.inSampleSize = 2;
							this.bitmap = BitmapFactory.decodeFile(imgPath, options);
					    } else if (imgSize >= 2000000) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inDither = true;
							options.inSampleSize = 4;
							this.bitmap = BitmapFactory.decodeFile(imgPath, options);
					    }
					    
					    this.showPreview();
					}
				}
			} else if (android.app.Activity.RESULT_OK == resultCode && 1000003 == requestCode) {
				// Request 1000003 replaces any current picture and recycles the old bitmap before
				// assigning the new one.
				if (data == null){
					return;
				}
				if(data.getParcelableExtra("data") != null){
					if (this.bitmap != null) {
						this.bitmap.recycle();
						this.bitmap = null;
					}
					this.bitmap = data.getParcelableExtra("data");
					this.showPreview();
				}
			}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.share_sina:
			// 弹出绑定提示
			if (this.weiboSelected) {
				this.weiboSelected = false;
				this.sinaIcon.setImageResource(R.drawable.ico_small_sina);
			} else {
				this.weiboSelected = true;
				this.sinaIcon.setImageResource(R.drawable.ico_small_sina_active);
			}
			
			if(this.targets != null){
				if(!this.targets.weibo) {
					Intent intent = new Intent(this,WebActivity.class);
					intent.putExtra("bind", true);
					intent.putExtra("uri", ApiUtils.buildUrl("connect/auth") + "?type=weibo");
	      			this.startActivity(intent);	      			
				}
			}
			break;
		case R.id.share_qq:
			// 弹出绑定提示
			if (this.qzoneSelected) {
				this.qzoneSelected = false;
				((ImageView)(v)).setImageResource(R.drawable.ico_small_qzone);
			} else {
				this.qzoneSelected = true;
				((ImageView)(v)).setImageResource(R.drawable.ico_small_qzone_active);
			}
						
			if(this.targets != null){
				if(!this.targets.qzone) {
					Intent intent = new Intent(this,WebActivity.class);
					intent.putExtra("bind", true);
					intent.putExtra("uri", ApiUtils.buildUrl("connect/auth") + "?type=qzone");
	      			this.startActivity(intent);    			
				}
			}
			break;
		case R.id.newshare_at:
		    // Appends "@" and puts the cursor after it.
		    String atEdit = this.contentEdit.getText().toString() + "@";
		    this.contentEdit.setText(atEdit);
		    this.contentEdit.setSelection(atEdit.length());
		    break;
		case R.id.newshare_topic:
			// Appends "##" and sets the cursor at length - 1, between the two marks, so the topic
			// is typed inside them.
			String topicEdit = this.contentEdit.getText().toString() + "##";
		    this.contentEdit.setText(topicEdit);
		    this.contentEdit.setSelection(topicEdit.length() - 1);
		    break;
		case R.id.newshare_camera:
			Intent intent1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     
			startActivityForResult(intent1, 1000001);
			break;
		case R.id.newshare_gallary:
		    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT,null);    
		    intent2.setType("image/*");
		    startActivityForResult(intent2, 1000002);
		    break;
		case R.id.cancel:
			finish();
			break;
		case R.id.finish:
			// Counts UTF-16 characters. 141 characters shows "超出1字", and empty text asks for
			// content.
			int strlen = contentEdit.getText().toString().length();
			if ( strlen > 140) {
				Toast.makeText(getBaseContext(), "超出"+(strlen-140)+"字", Toast.LENGTH_SHORT).show();
			} else if (strlen == 0){
				Toast.makeText(getBaseContext(), "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				this.dataSource = new LoadingDialog(this,"发表新分享...");
				this.dataSource.show();
				// A task is chosen by whether a picture is held; without one, "0" is passed as the
				// picture id.
				if (bitmap != null) {
					new NewShareTask3(this).execute();
				} else {
					new NewShareTask4(this).execute("0");
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory when the screen is destroyed.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
}
