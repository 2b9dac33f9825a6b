/*
 * A screen for sharing a photo with a message into one of the user's magazines, optionally also to
 * weibo and qzone. It picks the photo from the camera or the gallery through a chooser dialog and
 * scales it for preview with showPhoto. It fills the magazine list with JoinedGroupsTask. The
 * finish button checks login, photo, magazine and text, then starts ShareUploadTask, and
 * uploadPhoto posts the image before handing the picture id to NewShareTask2. Static helpers let
 * the task classes set bindStatus, the share-toggle flags and the uploading guard, and handler
 * messages 2 and 3 show and close the posting progress dialog.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.ContactSelectAdapter;
import com.obvotix.app.adapter.SimpleStringAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.http.MultipartBody;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.OnLoadCompleteListener;
import com.obvotix.app.views.PullView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class NewShareActivity2 extends BaseActivity implements View.OnClickListener, OnLoadCompleteListener {
	private ListView listView;
	private PullView pullView;
	private Button backButton;
	private Button finishButton;
	private MeilishuoImageView itemImage;
	EditText messageEdit;
	ImageButton sinaButton;
	ImageButton qzoneButton;
	private ImageButton magazineButton;
	/**
	 * Holds Group entries and backs shareAdapter; the adapter's selected position indexes into
	 * this list when sharing.
	 */
	ArrayList magazines = new ArrayList();
	ContactSelectAdapter shareAdapter;
	ProgressDialog progressDialog;
	/**
	 * Starts as an empty ShareTargets so the bind checks in onClick work before loadBindStatus has
	 * replaced it.
	 */
	ShareTargets bindStatus = new ShareTargets();
	boolean qzoneSelected = false;
	boolean sinaSelected = false;

	private Dialog magazineDialog;

	private String sourceUid = null;
	/**
	 * Defaults to "0" unless the launching intent carries "stid"; sent with sourceUid and the
	 * magazine name to ShareUploadTask.
	 */
	private String sourceTid = "0";

	Bitmap photo = null;

	/**
	 * Read when message 3 arrives; a "message" key in it is shown as a toast before the screen
	 * closes.
	 */
	String resultJson;

	private Dialog photoDialog = null;

	Handler imageHandler = new ImageResultHandler(this);

	/**
	 * Guards against starting a second ShareUploadTask while one is in flight; cleared on upload
	 * failure or through resetUploading.
	 */
	boolean uploading = false;

	// Set by JoinedGroupsTask once an empty page came back
	boolean allLoaded = false;

	/**
	 * Performs a blocking request to "connect/status". An empty response leaves the previous
	 * bindStatus in place; otherwise the "status" object is parsed into a new ShareTargets.
	 */
	static void loadBindStatus(NewShareActivity2 activity) {
		String response = HttpUtil.requestString(new ArrayList(), "connect/status", false, null);
		if (!TextUtils.isEmpty(response)) {
			activity.bindStatus = ShareTargets.parse(JsonUtil.getJsonObject((JSONObject) JsonUtil.parse(response), "status"));
		}
	}

	/**
	 * Makes both share toggles match the bound accounts, so any toggling the user did before is
	 * overwritten. Nothing changes when bindStatus is null.
	 */
	static void updateShareButtons(NewShareActivity2 activity) {
		if (activity.bindStatus != null) {
			if (activity.bindStatus.weibo) {
				activity.sinaSelected = true;
				activity.sinaButton.setBackgroundResource(R.drawable.ico_small_sina_active);
			} else {
				activity.sinaSelected = false;
				activity.sinaButton.setBackgroundResource(R.drawable.ico_small_sina);
			}
			if (activity.bindStatus.qzone) {
				activity.qzoneSelected = true;
				activity.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone_active);
			} else {
				activity.qzoneSelected = false;
				activity.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone);
			}
		}
	}

	/**
	 * Builds the two-item chooser, take a photo or pick from the album, on a light theme;
	 * PhotoSourceDialogListener handles the choice, and no item starts checked (-1).
	 */
	private Dialog createPhotoDialog() {
		ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		ArrayList items = new ArrayList();
		items.add("拍摄照片");
		items.add("从相册里选择");
		SimpleStringAdapter adapter = new SimpleStringAdapter(context, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择照片");
		builder.setSingleChoiceItems(adapter, -1, new PhotoSourceDialogListener(this));

		Dialog dialog = builder.create();
		return dialog;
	}

	// Comma-separated list of the selected share targets
	static String getShareTypes(NewShareActivity2 activity) {
		// Trace: sina on and qzone off gives both = "", sinaOnly = "weibo", and the result is
		// "weibo"; both on gives "weibo,qzone"; both off gives "".
		String both = activity.sinaSelected && activity.qzoneSelected ? "weibo,qzone" : "";
		String sinaOnly = activity.sinaSelected && !activity.qzoneSelected ? "weibo" : both;
		return !activity.sinaSelected && activity.qzoneSelected ? "qzone" : sinaOnly;
	}

	static void resetUploading(NewShareActivity2 activity) {
		activity.uploading = false;
	}

	@Override
	protected final void onDataLoaded() {
		// Clears refreshEnabled so the next pull can load again, stops the pull indicator, and
		// redraws the list with the updated magazines.
		this.refreshEnabled = false;
		this.pullView.onRefreshComplete();
		this.shareAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void onMessage(int message) {
		super.onMessage(message);
		if (message == 2) {
			// Shows a posting-progress dialog that the user may cancel with back but that has no
			// progress value.
			this.progressDialog = ProgressDialog.show(this, "", "发表中", false, true);
			this.progressDialog.show();
		}
		if (message == 3) {
			if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
				this.progressDialog.dismiss();
			// With an empty result, the dialog only closes and the screen stays open.
			if (!TextUtils.isEmpty(this.resultJson)) {
				try {
					JSONObject jsonObject = (JSONObject) JsonUtil.parse(this.resultJson);
					if (jsonObject.containsKey("message")) {
						String msg = JsonUtil.getString(jsonObject, "message");
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(this, "发表成功~", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	/**
	 * Sends the bitmap synchronously as a PNG multipart part "attach[]" to "picture/upload". Code
	 * 1 in the JSON reply starts NewShareTask2 with the returned picture_id, and uploading stays
	 * true. Otherwise uploading is cleared and the handler gets 200 for a rejected upload, 400 for
	 * a non-200 HTTP status, or 401 for an exception. Does nothing when no photo is set.
	 */
	final void uploadPhoto(String sid, String suid, String stid) {
		if (this.photo != null) {
			// Pre-sizes the buffer at three bytes per pixel; for example, 300x400 gives an initial
			// capacity of 360000 bytes.
			int bufferLen = 3 * (photo.getWidth() * this.photo.getHeight());
			ByteArrayOutputStream bas = new ByteArrayOutputStream(bufferLen);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			this.photo.compress(Bitmap.CompressFormat.PNG, 100, bas);

			MultipartBody multipartBody = new MultipartBody();
			multipartBody.addPart("attach[]", new ByteArrayInputStream(bas.toByteArray()));

			DefaultHttpClient httpClient = HttpRequester.createClient();
			HttpRequester2 httpRequester = new HttpRequester(httpClient);
			HttpPost httpPost = httpRequester.createPost(ApiUtils.buildUrl("picture/upload"), multipartBody);

			try {
				this.uploading = true;
				HttpResponse httpResponse = httpRequester.execute(httpPost);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					String response = EntityUtils.toString(httpEntity, "UTF-8");

					JSONObject jsonObject = (JSONObject) JsonUtil.parse(response);
					int code = JsonUtil.getInteger(jsonObject, "code");
					JsonUtil.getString(jsonObject, "message");
					String pid = JsonUtil.getString(jsonObject, "picture_id");

					if (1 == code) {
						new NewShareTask2(this, sid, suid, stid, String.valueOf(pid))
								.execute(new String[0]);
					} else {
						this.uploading = false;
						this.handler.sendEmptyMessage(200);
					}
				} else {
					this.uploading = false;
					this.handler.sendEmptyMessage(400);
				}
			} catch (Exception e) {
				this.uploading = false;
				this.handler.sendEmptyMessage(401);
				e.printStackTrace();
			} finally {
				// The client is created per call, so its connection manager is shut down whatever
				// the outcome.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public final void onCompleted() {

		if (this.loading)
			this.pullView.onRefreshComplete();
		new JoinedGroupsTask(this).execute(new Void[0]);
	}

	/**
	 * Replaces photo with a copy 300 pixels wide whose height keeps the aspect ratio but is capped
	 * at 400. For example, 600x400 becomes 300x200, while 600x1000 would be 300x500 and is
	 * squeezed to 300x400. Bitmaps 300 wide or narrower are shown unchanged, so calling this twice
	 * does not rescale.
	 */
	public final void showPhoto() {
		if (this.photo != null) {
			if (photo.getWidth() > 300) {
				float height = 300.0F / photo.getWidth() * this.photo.getHeight();
				if (height > 400F)
					height = 400F;
				this.photo = Bitmap.createScaledBitmap(photo, 300, (int) height, true);
			}
			this.itemImage.setImageBitmap(photo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BitmapFactory.Options options;
		
		int length;
		
		// A camera result may carry a small bitmap in "data" or a file URI, and
		// the inline bitmap is checked first.
		if (Activity.RESULT_OK == resultCode && 1000001 == requestCode) {
			if (null == data)
				return;
			if (null != data.getParcelableExtra("data")) {
				photo = (Bitmap) data.getParcelableExtra("data");
				this.showPhoto();
				return;
			}
			if (null != data.getData()) 
			{
				String encodedPath = data.getData().getEncodedPath();
				options = new BitmapFactory.Options();
				options.inDither = true;
				// A sample size of 2 decodes at half the width and height, a quarter of the
				// pixels.
				options.inSampleSize = 2;
				photo = BitmapFactory.decodeFile(encodedPath, options);
				showPhoto();
				return;
			}
		} else if (Activity.RESULT_OK == resultCode && 1000002 == requestCode && null != data) {
			try {
				Uri uri = data.getData();
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				if(cursor == null)
					return;
				// Gallery3d URIs with a display name are decoded on a background thread by
				// ImageFetchRunnable instead of through a file path.
				if (uri.toString().startsWith("content://com.google.android.gallery3d") && -1 != cursor.getColumnIndex("_display_name")) {
					new Thread(new ImageFetchRunnable(this, data.getData())).start();
					return;
				}
				
				cursor.moveToFirst();
				String path = cursor.getString(1);
				length = Integer.parseInt(cursor.getString(2));
				// Sizes up to 1000000 decode at full resolution and fall through to the showPhoto
				// call after the try block.
				if (length <= 1000000) {
					photo = BitmapFactory.decodeFile(path);
				}

				// For example, 1500000 lands here and decodes at half size; 2000000 and above use
				// a quarter of each dimension.
				if (1000000 < length && length < 2000000) {
					options = new BitmapFactory.Options();
					options.inDither = true;
					options.inSampleSize = 2;
					photo = BitmapFactory.decodeFile(path, options);
					showPhoto();
					return;
				}
				
				if (length >= 2000000) {
					options = new BitmapFactory.Options();
					options.inDither = true;
					options.inSampleSize = 4;
					photo = BitmapFactory.decodeFile(path, options);
					showPhoto();
				}
			} catch (Exception e) {
			}

			showPhoto();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Checks run in order: login, then photo (which reopens the chooser), then a selected
		// magazine, then non-blank text.
		case R.id.finish:
			boolean isLoggedIn = SettingsPrefs.isLoggedIn(this);
			if (!isLoggedIn) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}

			if (this.photo == null) {
				Toast.makeText(this, "亲，你没有选择照片哦", Toast.LENGTH_SHORT).show();
				if (this.photoDialog == null)
					this.photoDialog = createPhotoDialog();
				if (!this.photoDialog.isShowing())
					this.photoDialog.show();
				return;
			}

			int selectedPosition = this.shareAdapter.getSelectedPosition();
			String magaineId = "";
			// With no magazines loaded the id stays "" and the next check stops with a toast.
			if (magazines.size() > 0)
				magaineId = ((Group) this.magazines.get(selectedPosition)).name;

			if (TextUtils.isEmpty(magaineId)) {
				Toast.makeText(this, "亲，你没有要收进的杂志社哦", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(this.messageEdit.getText().toString().trim()))
				Toast.makeText(this, "亲，你还没输入内容", Toast.LENGTH_SHORT).show();
			else if (photo == null) {
				Toast.makeText(this, "亲，你没有选择照片哦", Toast.LENGTH_SHORT).show();
				if (this.photoDialog == null)
					this.photoDialog = createPhotoDialog();
				if (!this.photoDialog.isShowing())
					this.photoDialog.show();
			} else
				if (!uploading) {
					new ShareUploadTask(this).execute(new String[] { sourceUid, sourceTid, magaineId });
				}

			break;
		case R.id.share_sina: {
			boolean isLoggedIn1 = SettingsPrefs.isLoggedIn(this);
			if (!isLoggedIn1) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}

			// The toggle flips before the bind check, so selecting an unbound target also opens
			// the web binding page for it.
			if (this.sinaSelected) {
				this.sinaSelected = false;
				this.sinaButton.setBackgroundResource(R.drawable.ico_small_sina);
			} 
			else {
				this.sinaSelected = true;
				this.sinaButton.setBackgroundResource(R.drawable.ico_small_sina_active);
			}
			if ((this.bindStatus != null) && (!this.bindStatus.weibo)) {
				Intent bindIntent = new Intent(this, WebActivity.class);
				bindIntent.putExtra("bind", true);
				bindIntent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils.buildUrl("connect/auth"))).append("?type=weibo").toString());
				startActivity(bindIntent);
			}
			break;
		}
		case R.id.share_qzone: {
			boolean isLoggedIn2 = SettingsPrefs.isLoggedIn(this);
			if (!isLoggedIn2) {
				this.startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (this.qzoneSelected) {
				this.qzoneSelected = false;
				this.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone);
			} else {
				this.qzoneSelected = true;
				this.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone_active);
			}

			// The return skips the bind page when qzone is already bound or the status is unknown;
			// the effect is the same as a break.
			if ((this.bindStatus == null) || (this.bindStatus.qzone))
				return;
			Intent bindIntent = new Intent(this, WebActivity.class);
			bindIntent.putExtra("bind", true);
			bindIntent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils.buildUrl("connect/auth"))).append("?type=qzone").toString());
			this.startActivity(bindIntent);
			break;
		}
		case R.id.magazine:
			if(SettingsPrefs.isLoggedIn(this))
			{
				// The dialog and its EditText are created once and reused, so text typed earlier
				// is still there on the next open.
				if(magazineDialog == null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("创建杂志社");
					
					EditText editText = new EditText(this);
					editText.setHint("请输入杂志社名字");
					builder.setView(editText);
					
					builder.setNegativeButton("取消", new DialogDismissListener(this));
					builder.setPositiveButton("确定", new SendTextDialogListener(this, editText));
					
					magazineDialog = builder.create();
				}
				magazineDialog.show();
			}
			else
			{
				startActivity(new Intent(this, LoginActivity.class));				
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectmagazinelayout);
		// Sets the page size used by the inherited paging logic, here 10 magazines per request.
		this.pageSize = 10;
		this.listView = ((ListView) findViewById(R.id.list));
		
		// The blank footer only adds 10 pixels of padding above and below at the end of the list.
		TextView dummyView = new TextView(this);
		dummyView.setText("");
		dummyView.setPadding(0, 10, 0, 10);
		this.listView.addFooterView(dummyView);
		
		this.pullView = ((PullView) findViewById(R.id.pullview));
		this.pullView.setRefreshListener(this);
		
		this.backButton = ((Button) findViewById(R.id.back));
		this.finishButton = ((Button) findViewById(R.id.finish));
		this.itemImage = ((MeilishuoImageView) findViewById(R.id.item_image));
		this.messageEdit = ((EditText) findViewById(R.id.edit_message));
		this.sinaButton = ((ImageButton) findViewById(R.id.share_sina));
		this.qzoneButton = ((ImageButton) findViewById(R.id.share_qzone));
		this.magazineButton = ((ImageButton) findViewById(R.id.magazine));
		
		this.messageEdit.setFocusableInTouchMode(true);
		this.backButton.setOnClickListener(this);
		this.finishButton.setOnClickListener(this);
		this.sinaButton.setOnClickListener(this);
		this.qzoneButton.setOnClickListener(this);
		this.magazineButton.setOnClickListener(this);
		
		((TextView) findViewById(R.id.title)).setText("新分享");
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.shareAdapter = new ContactSelectAdapter(this, this.magazines);
		this.listView.setAdapter(this.shareAdapter);
		this.listView.setFadingEdgeLength(0);
		
		Intent intent = getIntent();
		if(intent.hasExtra("url"))
		{
			this.itemImage.loadImage(intent.getExtras().getString("url"));
			this.itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		if(intent.hasExtra("suid"))
		{
			this.sourceUid = intent.getExtras().getString("suid");
		}
		else
		{
			// Without "suid" the share is attributed to the logged-in user's id.
			this.sourceUid = SettingsPrefs.getUserId(this);
		}
		
		if(intent.hasExtra("stid"))
		{
			this.sourceTid = intent.getExtras().getString("stid");
		}
		
		new JoinedGroupsTask(this).execute(new Void[0]);

		// The photo chooser opens right away, since a photo is required before the share can be
		// sent.
		if (this.photoDialog == null)
			this.photoDialog = createPhotoDialog();
		if (!this.photoDialog.isShowing())
		{
			this.photoDialog.show();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		// Runs on every start, not only the first, so returning from the login or bind pages
		// starts NewShareTask again, which happens before super.onStart.
		boolean isLoggedIn = SettingsPrefs.isLoggedIn(this);
		if (isLoggedIn)
		{
			new NewShareTask(this).execute(new Void[0]);
		}
		super.onStart();
	}
}
