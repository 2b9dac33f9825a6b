/*
 * Lets the user edit nickname, birthday, about text and avatar, choose a network mode, open sync
 * settings and log out. onCreate fills the fields from SettingsPrefs, turns the stored birthday
 * into a zero-padded year-month-day label, and hands this activity to each listener class.
 * saveProfile posts the text fields to account/edit. On success it stores them locally and, if a
 * new avatar was chosen, uploads it as a multipart form. logout posts to account/logout and wipes
 * the local account data. Both report through profileHandler with numbered messages after
 * dismissing their progress dialog. A picked image is sent to a crop activity, and the 72x72
 * result becomes avatarBitmap.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.MultipartForm;
import com.obvotix.app.net.RequestExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SettingProfileActivity extends BaseActivity {
	private ImageView avatarView = null;
	/**
	 * Stays null until a cropped image returns. saveProfile uploads an avatar only when this is
	 * non-null.
	 */
	Bitmap avatarBitmap = null;
	/**
	 * Only ever set to true, by checkModified or by a returned avatar. No shown code sets it back
	 * to false.
	 */
	boolean modified = false;
	private Button extraButton = null;
	private Button backButton = null;
	private Button finishButton = null;
	EditText nicknameEdit = null;
	TextView birthdayText = null;
	EditText aboutEdit = null;
	private String savedNickname = "";
	private String birthdayLabel = "";
	private String savedAbout = "";
	private Bitmap cachedAvatar = null;
	private String savedBirthday = null;
	/**
	 * birthMonth is zero-based (0 to 11) as onCreate parses it, while birthYear and birthDay hold
	 * calendar values.
	 */
	public int birthYear = 0;
	public int birthMonth = 0;
	public int birthDay = 0;
	/**
	 * saveProfile dismisses this dialog, if it is showing, on every reply path before it sends a
	 * message.
	 */
	ProgressDialog saveDialog;
	private RelativeLayout netModelLayout;
	TextView netModelText;
	private RelativeLayout syncLayout;
	ProgressDialog logoutDialog;
	
	// Sends the edited profile and, if a new one was picked, the avatar
	static void saveProfile(SettingProfileActivity activity) {
		// Outcome messages: 1003 when the edit, and any upload, succeed. 1004 for a non-200 reply.
		// 1006 when an exception is thrown. 30123 when a failed edit's JSON error field is
		// "nickname_not_available".
		Logger.debug("edit  profile  file  .... ");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("birthday", activity.birthdayText.getText().toString()));
		params.add(new BasicNameValuePair("nickname", activity.nicknameEdit.getText().toString()));
		// The about text is cut to its first 70 characters before sending, so an 85-character
		// entry sends characters 0 to 69. The copy saved by setSlogan after success keeps the full
		// text.
		if (activity.aboutEdit.getText().toString().length() > 70) {
			String about = (String) activity.aboutEdit.getText().toString().subSequence(0, 70);
			params.add(new BasicNameValuePair("about_me", about));
		} else {
			params.add(new BasicNameValuePair("about_me", activity.aboutEdit.getText().toString()));
		}
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
		
		DefaultHttpClient httpClient = HttpRequester.createHttpClient();
		RequestExecutor httpRequester = new HttpRequester(httpClient);
		HttpPost postRequest = httpRequester.buildPost(ApiUtils.buildUrl("account/edit"), params);
		
		try {
			HttpResponse response = httpRequester.execute(postRequest);
			String result = EntityUtils.toString(response.getEntity());
			Logger.debug("Edite  person  info  return  str :" + result);
			if (response.getStatusLine().getStatusCode() == 200) {
				// Local prefs change only after the server accepts the edit. The birthday is
				// trimmed here but is sent untrimmed in the request.
				SettingsPrefs.setBirthday(activity.getBaseContext(), activity.birthdayText.getText().toString().trim());
				SettingsPrefs.setNickname(activity.getBaseContext(), activity.nicknameEdit.getText().toString());
				SettingsPrefs.setSlogan(activity.getBaseContext(), activity.aboutEdit.getText().toString());
				if (activity.avatarBitmap != null) {
					if (activity.avatarBitmap != null) {
						// Width × height × 4 bytes, one four-byte pixel each, sets the initial
						// buffer size. For a 72x72 crop that is 20,736 bytes, and the stream grows
						// if the PNG needs more.
						int imageSize = activity.avatarBitmap.getWidth() * activity.avatarBitmap.getHeight() * 4;
						ByteArrayOutputStream out = new ByteArrayOutputStream(imageSize);
						activity.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						Log.w("NewShareActivity", "bitmap size: " + imageSize);
						MultipartForm form = new MultipartForm();
						// The PNG bytes go out as a file part named "attach[]", together with the
						// access token as a text part.
						form.addFile("attach[]", new ByteArrayInputStream(out.toByteArray()));
						form.addText("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext()));
						// The upload uses a second client, which its own finally shuts down. The
						// outer client is shut down by the outer finally.
						DefaultHttpClient uploadClient = HttpRequester.createHttpClient();
						RequestExecutor uploadRequester = new HttpRequester(uploadClient);
						HttpPost uploadRequest = uploadRequester.buildUploadPost(ApiUtils.buildUrl("account/upload_avatar"), form);
						try {
							if (uploadRequester.execute(uploadRequest).getStatusLine().getStatusCode() == 200) {
								if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
									activity.saveDialog.dismiss();
								}
								// After an avatar upload, the handler receives exactly one of
								// 1003, 1004 or 1006.
								activity.profileHandler.sendEmptyMessage(1003);
							} else {
								if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
									activity.saveDialog.dismiss();
								}
								activity.profileHandler.sendEmptyMessage(1004);
							}
						} catch (Exception exception) {
							if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
								activity.saveDialog.dismiss();
							}
							activity.profileHandler.sendEmptyMessage(1006);
							exception.printStackTrace();
						} finally {
							uploadClient.getConnectionManager().shutdown();
						}
					}
				} else {
					// With no new avatar, a successful edit alone leads to 1003.
					if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
						activity.saveDialog.dismiss();
					}
					activity.profileHandler.sendEmptyMessage(1003);
				}
				// This return is inside the outer try, so the outer finally still shuts down the
				// edit client.
				return;
			}
			// Reached only after a non-200 edit reply. The body read above is reused to look for
			// an error code.
			if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
				activity.saveDialog.dismiss();
			}
			try {
				// Concatenating with "" makes a null result the text "null" instead of passing
				// null to the parser.
				JSONObject json = (JSONObject) JsonUtil.parse("" + result);
				if (json != null && json.containsKey("error")
						&& "nickname_not_available".equals(JsonUtil.getString(json, "error"))) {
					activity.profileHandler.sendEmptyMessage(30123);
					return;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			activity.profileHandler.sendEmptyMessage(1004);
			return;
		} catch (Exception exception) {
			if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
				activity.saveDialog.dismiss();
			}
			activity.profileHandler.sendEmptyMessage(1006);
			exception.printStackTrace();
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	// Marks the profile as modified when a field differs from the stored value
	static boolean checkModified(SettingProfileActivity activity) {
		// Compares the three text fields with the stored values, and any difference sets modified.
		// Matching values never clear it, so an earlier avatar change keeps the result true.
		String birthday = activity.birthdayText.getText().toString();
		String nickname = activity.nicknameEdit.getText().toString();
		String about = activity.aboutEdit.getText().toString();
		if (!SettingsPrefs.getNickname(activity).equals(nickname) || !SettingsPrefs.getBirthday(activity).equals(birthday)
				|| !SettingsPrefs.getSlogan(activity).equals(about)) {
			activity.modified = true;
		}
		return activity.modified;
	}
	
	public final void logout() {
		// On a 200 reply the feed cache is cleared and the avatar, nickname, user id and birthday
		// prefs are reset before message 1000. A non-200 reply sends 1001 and an exception sends
		// 1002. logoutDialog is dismissed first on every path when it is set.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(getBaseContext())));
		
		DefaultHttpClient httpClient = HttpRequester.createHttpClient();
		RequestExecutor httpRequester = new HttpRequester(httpClient);
		HttpPost postRequest = httpRequester.buildPost(ApiUtils.buildUrl("account/logout"), params);
		
		try {
			HttpResponse response = httpRequester.execute(postRequest);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == 200) {
				FeedCache.clearAll();
				SettingsPrefs.setAvatar(getBaseContext(), "");
				SettingsPrefs.setNickname(getBaseContext(), null);
				SettingsPrefs.setUserId(getBaseContext(),null);
				// The reset birthday has month 00. On the next onCreate that parses to birthMonth
				// -1, which is then changed to 0, giving the label "1985-01-01".
				SettingsPrefs.setBirthday(getBaseContext(),"1985-00-01");
				if (logoutDialog != null) {
					logoutDialog.dismiss();
				}
				profileHandler.sendEmptyMessage(1000);
			} else {
				if (logoutDialog != null) {
					logoutDialog.dismiss();
				}
				profileHandler.sendEmptyMessage(1001);
			}
		} catch (Exception exception) {
			if (logoutDialog != null) {
				logoutDialog.dismiss();
			}
			profileHandler.sendEmptyMessage(1002);
			exception.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	Handler profileHandler = new ProfileResultHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The avatar arrives in two steps. Request 1000002 returns a picked image, which is
			// handed to the crop action below. The crop then answers as request 1000001 with the
			// bitmap in "data".
			if (requestCode == 1000001) {
				if (data != null && data.getParcelableExtra("data") != null) {
					data.getParcelableExtra("uri");
					avatarBitmap = (Bitmap) data.getParcelableExtra("data");
					int imageSize = avatarBitmap.getWidth() * avatarBitmap.getHeight() * 4;

					ByteArrayOutputStream out = new ByteArrayOutputStream(imageSize);
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					avatarView.setImageBitmap(avatarBitmap);
					// Set so that checkModified reports a change even when no text field differs.
					modified = true;
				}
			} else if (requestCode == 1000002) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// The crop is square (1:1) at 72x72 pixels. return-data asks for the bitmap in the
				// result intent itself, which the 1000001 branch reads.
				intent.putExtra("outputX", 72);
				intent.putExtra("outputY", 72);
				intent.putExtra("return-data", true);
				intent.putExtra("data", (Parcelable) data.getParcelableExtra("data"));
				
				startActivityForResult(intent, 1000001);
			} 
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_profile_view);

		avatarView = (ImageView) this.findViewById(R.id.register_icon_icon);
		avatarView.setOnClickListener(new AvatarPickClickListener(this));
		
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new CancelProfileClickListener(this));
		
		findViewById(R.id.logout_layout).setOnClickListener(new ShowDialogClickListener(this));
		nicknameEdit = (EditText) findViewById(R.id.settings_nickname_text);

		birthdayText = (TextView) findViewById(R.id.settings_birthday_text);

		aboutEdit = (EditText) findViewById(R.id.settings_xuanyan_text);
		savedNickname = SettingsPrefs.getNickname(getBaseContext());
		nicknameEdit.setText(savedNickname);
		// Puts the cursor at the end of the loaded nickname.
		nicknameEdit.setSelection(savedNickname.length());
		savedAbout = SettingsPrefs.getSlogan(getBaseContext());
		aboutEdit.setText(savedAbout);

		savedBirthday = SettingsPrefs.getBirthday(getBaseContext());

		try {
			// Splits the stored text at '-'. Years before 1911 become 1911, months outside 1 to 12
			// become index 0, and days of 0 or less become 1. A missing part or an unparsable
			// number resets all three to 1911, index 0 and 1. Example: "1990-13-05" gives 1990,
			// index 0 and day 5.
			String[] dates = savedBirthday.split("-");
			birthYear = Integer.parseInt(dates[0]);
			if (birthYear < 1911)
				birthYear = 1911;
			birthMonth = Integer.parseInt(dates[1]) - 1;
			if (birthMonth < 0 || birthMonth > 11) {
				birthMonth = 0;
			}
			birthDay = Integer.parseInt(dates[2]);
			if (birthDay <= 0) {
				birthDay = 1;
			}
		} catch (Exception e) {
			birthYear = 1911;
			birthMonth = 0;
			birthDay = 1;
			e.printStackTrace();
		}

		// Rebuilds the label with month and day padded to two digits. For example, 1990 with
		// birthMonth 2 and day 5 gives "1990-03-05". saveProfile sends this label as the birthday.
		StringBuilder builder = new StringBuilder();

		builder.append(birthYear);
		int month = birthMonth + 1;
		builder.append("-");
		if (month < 10)
			builder.append("0");
		builder.append(month);
		builder.append("-");
		if (birthDay < 10)
			builder.append("0");
		builder.append(birthDay);

		birthdayText = (TextView) findViewById(R.id.settings_birthday_text);
		birthdayLabel = builder.toString();
		birthdayText.setText(birthdayLabel);
		birthdayText.setOnClickListener(new BirthdayClickListener(this));

		finishButton = (Button) findViewById(R.id.finish);
		finishButton.setOnClickListener(new SaveProfileClickListener(this));
		
		String avatar = SettingsPrefs.getAvatar(getBaseContext());
		// Only a non-null stored avatar value is handed to LoadHeadImageTask, which fills
		// avatarView.
		if(avatar!=null){
			Log.w("SettingsActivity","avatar is : "+avatar);
			new LoadHeadImageTask(this,avatarView).execute(avatar);
		}else{
			Log.w("SettingsActivity","avatar is null");
		}
		
		netModelText = (TextView) findViewById(R.id.conn_net_model);
		netModelLayout = (RelativeLayout) findViewById(R.id.setting_net_model);
		
		int netModel = SettingsPrefs.getNetModel(this);
		// The stored mode is used directly as an index, so it must lie within the networkModes
		// array.
		netModelText.setText(AppConstants.networkModes[netModel]);
		netModelLayout.setOnClickListener(new QualityModeClickListener(this));
		
		syncLayout = (RelativeLayout) findViewById(R.id.setting_sync); 
		syncLayout.setOnClickListener(new SyncSettingClickListener(this));
		
		aboutEdit.addTextChangedListener(new MaxLengthTextWatcher(this));
	}


	DatePickerDialog.OnDateSetListener dateListener = new BirthdayDateSetListener(this);

	Bitmap pendingAvatar = null;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1000001 builds the logout confirmation from exit_dialog, with ok wired to
		// LogoutClickListener and cancel to DismissClickListener. Id 100002 is an alert with a
		// fixed message. All other ids go to the superclass.
		if (id == 1000001) {
			dialog = new Dialog(this, R.style.Theme_at_her);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.exit_dialog, null);
			dialog.setContentView(view);

			Button confirmButton = (Button) view.findViewById(R.id.ok_btn);
			Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Theme_at_her);
			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			localLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280F, getResources()
					.getDisplayMetrics());
			// The dialog is 280dp wide and only as tall as its content.
			localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// An alpha of 0.8 draws the whole dialog window at 80% opacity.
			localLayoutParams.alpha = 0.8F;
			window.setAttributes(localLayoutParams);

			confirmButton.setOnClickListener(new LogoutClickListener(this,dialog));
			cancelButton.setOnClickListener(new DismissClickListener(this,dialog));
		} else if (id == 100002) {
			// Returning early here gives the same result as falling through to the final return.
			dialog = new AlertDialog.Builder(this).setMessage("正在更新信息请稍等").create();
			return dialog;
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}


	private DialogInterface.OnClickListener confirmListener = new LogoutCancelListener(this);

	private DialogInterface.OnClickListener cancelListener = new LogoutConfirmListener(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
