/*
 * A registration screen. It restores a half-filled form from its private preferences and lets the
 * user choose a gender and an avatar photo. processEmail sends the account request and reports the
 * outcome to registerHandler as a code. On success the returned nickname and user id go into
 * SettingsPrefs, the saved form is cleared, and the screen opens the next one and finishes. A
 * screen opened with from_wx also listens for a close broadcast, registered in onCreate and
 * removed in onDestroy.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.SimpleStringAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.MultipartBody;
import com.obvotix.app.net.RequestExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

/**
 * E-mail registration: e-mail, nickname, password, gender and an optional avatar. Results reach
 * the screen through registerHandler as 1000 success, 1001 e-mail taken, 1002 nickname taken,
 * 1003 server busy, 1004 other failure and 1005 network error.
 */
public class RegisterActivity extends BaseActivity {

	EditText emailEdit = null;
	EditText nicknameEdit = null;
	EditText passwordEdit = null;

	/**
	 * Copies of the form kept for a request. processEmail reads savedNickname and savedPassword,
	 * while the e-mail comes in as an argument.
	 */
	String savedEmail = null;
	String savedNickname = null;
	String savedPassword = null;

	// false is male (or nothing chosen), true is female
	boolean genderChosen = false;

	/**
	 * Set only by onActivityResult, already scaled to at most 160 px wide; while it is null, no
	 * attach[] part is sent.
	 */
	Bitmap avatarBitmap = null;
	ImageView avatarView = null;

	ProgressDialog progressDialog;

	View registerToLoginLayout = null;

	Handler registerHandler = new RegisterMessageHandler(this);

	/**
	 * Read from the from_wx extra. It decides which screen opens after success and whether the
	 * close broadcast is listened for.
	 */
	boolean fromWx;

	private BroadcastReceiver finishReceiver = null;

	/**
	 * Keeps the typed e-mail, nickname and gender, so the form is filled again when the screen
	 * comes back from a bind page.
	 */
	final void savePreference() {
		// The password is not saved. commit writes synchronously, and the keys match those read
		// back in onCreate.
		getPreferences(MODE_PRIVATE).edit()
				.putString("email", emailEdit.getText().toString())
				.putString("nickname", nicknameEdit.getText().toString())
				.putBoolean("female", genderChosen).commit();
	}

	final Dialog createPhotoChoiceDialog() {
		// The Theme_Light wrapper gives the dialog and its list a light look whatever the
		// activity's theme is.
		ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		ArrayList<String> items = new ArrayList<String>();
		items.add("拍摄照片");
		items.add("从相册里选择");
		SimpleStringAdapter adapter = new SimpleStringAdapter(context, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择头像");
		// -1 means no item is checked at first; the listener gets the clicked index, 0 for taking
		// a photo and 1 for the album.
		builder.setSingleChoiceItems(adapter, -1, new PhotoSourceDialogListener(this));
		return builder.create();
	}

	// 注册请求在后台执行，结果通过 registerHandler 通知界面
	static void processEmail(final RegisterActivity activity, String email) {
		MultipartBody body = new MultipartBody();
		body.addStringPart("email", email);
		body.addStringPart("nickname", activity.savedNickname);
		body.addStringPart("password", activity.savedPassword);
		// f only when female was chosen, so a form with no choice registers as m.
		body.addStringPart("gender", activity.genderChosen ? "f" : "m");
		body.addStringPart("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext()));
		if (activity.avatarBitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG ignores the quality value, so the avatar is sent lossless.
			activity.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			body.addStreamPart("attach[]", new ByteArrayInputStream(baos.toByteArray()));
		}
		DefaultHttpClient client = HttpRequester.createClient();
		RequestExecutor requester = new HttpRequester(client);
		HttpPost post = requester.buildPost(ApiUtils.buildUrl("account/register"), body);
		// execute blocks until the reply arrives, so this must not run on the main thread.
		try {
			HttpResponse response = requester.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// The body is parsed before the status check so that an error reply can still supply
			// its error field. A body that parses to something other than an object makes the cast
			// throw and ends in the 1005 branch.
			JSONObject json = (JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity(), "UTF-8"));
			// The progress dialog is dismissed on every outcome, before any code is sent.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (status == 200) {
				JSONObject user = JsonUtil.getJsonObject(json, "user");
				SettingsPrefs.setNickname(activity.getApplicationContext(), JsonUtil.getString(user, "nickname"));
				SettingsPrefs.setUserId(activity.getApplicationContext(), JsonUtil.getString(user, "user_id"));
				// A new account starts with the follow steps.
				SettingsPrefs.setRecommendFollowStep(activity, AppConstants.followFirstStep);
				// Clears the saved form so that a later visit starts empty.
				activity.getPreferences(MODE_PRIVATE).edit().clear().commit();
				// The result is set before finish, so the caller's onActivityResult sees
				// RESULT_OK.
				activity.setResult(RESULT_OK);
				activity.registerHandler.sendEmptyMessage(1000);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Intent intent;
						if (activity.fromWx) {
							// The launch intent is reused with only its target class changed, so
							// its extras carry over to the next screen.
							intent = activity.getIntent();
							intent.setClass(activity.getApplicationContext(), MeilishuoWeiXingActivity.class);
						} else {
							intent = new Intent(activity, MainActivity.class);
						}
						// CLEAR_TOP returns to an existing instance of the target and closes the
						// screens above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
					}
				});
			} else {
				// A missing body or error field falls through to the status checks: 503 gives
				// 1003, and 400 gives 1004.
				String error = json == null ? null : JsonUtil.getString(json, "error");
				if ("email_not_available".equals(error)) {
					activity.registerHandler.sendEmptyMessage(1001);
				} else if ("nickname_not_available".equals(error)) {
					activity.registerHandler.sendEmptyMessage(1002);
				} else if (status >= 500) {
					activity.registerHandler.sendEmptyMessage(1003);
				} else {
					activity.registerHandler.sendEmptyMessage(1004);
				}
			}
		} catch (Exception e) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// Any exception here, including a failed parse, becomes 1005.
			activity.registerHandler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			// Runs on every path, including success.
			client.getConnectionManager().shutdown();
		}
	}

	// Registers with the form as it is, used when no gender was chosen
	static void doRegister(RegisterActivity activity) {
		new RegisterLoadTask(activity).execute(new Void[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		pageName = "zhuce";

		emailEdit = (EditText) findViewById(R.id.register_email);
		nicknameEdit = (EditText) findViewById(R.id.register_nickname);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		avatarView = (ImageView) findViewById(R.id.register_avatar);
		avatarView.setOnClickListener(new AvatarPickClickListener2(this));
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.sex_group);
		sexGroup.setOnCheckedChangeListener(new SexCheckedChangeListener(this));

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		emailEdit.setText(prefs.getString("email", ""));
		nicknameEdit.setText(prefs.getString("nickname", ""));
		// contains is checked so that a first visit leaves both gender buttons unchecked.
		if (prefs.contains("female")) {
			sexGroup.check(prefs.getBoolean("female", false) ? R.id.sex_type_female : R.id.sex_type_male);
		}

		findViewById(R.id.meilishuo_back).setOnClickListener(new RegisterCloseClickListener(this));
		findViewById(R.id.finish).setOnClickListener(new FinishClickListener3(this));
		findViewById(R.id.register_sina).setOnClickListener(new RegisterWeiboBindClickListener(this));
		findViewById(R.id.register_qq).setOnClickListener(new RegisterQzoneBindClickListener(this));
		findViewById(R.id.register_taobao).setOnClickListener(new RegisterTaobaoBindClickListener(this));
		registerToLoginLayout = findViewById(R.id.register_to_login);
		registerToLoginLayout.setOnClickListener(new RegisterLoginClickListener(this));
		// Only the "log in or register?" prompt (registerandlogin 1000) offers logging in from here.
		if (getIntent().getIntExtra("registerandlogin", 0) != 1000) {
			// Other launches hide the login link; onActivityResult can show it again.
			registerToLoginLayout.setVisibility(View.GONE);
		}

		fromWx = getIntent().getBooleanExtra("from_wx", false);
		if (fromWx) {
			// Registered only for from_wx launches, which is why onDestroy checks for null before
			// unregistering.
			finishReceiver = new RegisterFinishReceiver(this);
			registerReceiver(finishReceiver, new IntentFilter("shut_down_from_wx"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1987 is the login result; any other code is treated as a photo pick.
		if (requestCode == 1987) {
			// Logged in instead: the register screen is no longer needed.
			if (resultCode == RESULT_OK) {
				finish();
			} else {
				// Login cancelled: the link is shown again even if the launch intent had hidden
				// it.
				registerToLoginLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		// A cancelled camera or album pick leaves the current avatar unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == 1000001) {
			// 1000001 is the camera, which returns a small bitmap in the data extra; 1000002 is
			// the album, whose content URI is read through the resolver.
			photo = (Bitmap) data.getParcelableExtra("data");
		} else if (requestCode == 1000002 && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (photo != null) {
			// Avatars are kept small: at most 160 px wide.
			if (photo.getWidth() > 160) {
				// The height keeps the aspect ratio in integer arithmetic: 640x480 becomes 160 by
				// 160*480/640 = 120.
				photo = Bitmap.createScaledBitmap(photo, 160, 160 * photo.getHeight() / photo.getWidth(), true);
			}
			avatarBitmap = photo;
			avatarView.setImageBitmap(avatarBitmap);
		}
	}

	@Override
	protected void onDestroy() {
		if (finishReceiver != null) {
			// Unregisters before super.onDestroy; the null check matches the fromWx-only
			// registration.
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}
}
