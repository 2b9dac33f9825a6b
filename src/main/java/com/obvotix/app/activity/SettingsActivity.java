/*
 * Main settings screen with back and finish buttons, a logout entry with a confirmation dialog,
 * network-mode and sync entries, and a cache-clear entry that this activity's own onClick handles.
 * logout posts the access token to account/logout, clears local account data on success, and
 * reports through logoutHandler with message 1000, 1001 or 1002. A cache clear runs
 * SettingsSyncRunnable on a new thread. The clearing flag blocks further runs until finishClearing
 * resets it. onMessage adds a toast for message 2.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout cacheClearLayout;
	ProgressDialog progressDialog;
	TextView netModelText;
	private boolean cacheFlag = false;

	private Button extraButton = null;
	private Button backButton = null;
	private Button finishButton = null;
	private Bitmap avatarCache = null;

	private RelativeLayout netModelLayout;
	private RelativeLayout syncLayout;
	/**
	 * Assigned during instance initialization, so logout can send to it whenever it runs.
	 */
	private Handler logoutHandler = new LoginOutHandler(this);

	// Allows the cache to be cleared again
	static void finishClearing(SettingsActivity activity) {
		// Resetting the flag lets the next click start a clear, still subject to the clearDelay
		// window in onClick.
		activity.clearing = false;
	}

	@Override
	protected final void onMessage(int what) {
		
		// The base class handles the message first. Here only message 2 adds a short toast, and
		// all others are ignored.
		super.onMessage(what);
		switch (what) {
		case 2:
			Toast.makeText(this, "正在释放磁盘空间...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;

		}
	}

	private DialogInterface.OnClickListener confirmListener = new NoOpClickListener(this);
	private DialogInterface.OnClickListener cancelListener = new LogoutClickListener2(this);

	public final void logout() {
		// On a 200 reply the feed cache is cleared, the avatar is set to "", nickname and user id
		// to null and birthday to "1985-00-01", and then 1000 is sent. A non-200 reply sends 1001
		// and an exception sends 1002. progressDialog is dismissed first on every path when it is
		// set, and finally shuts the client down.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(getBaseContext())));

		DefaultHttpClient httpClient = HttpRequester.createHttpClient();
		RequestExecutor httpRequester = new HttpRequester(httpClient);
		HttpPost postRequest = httpRequester.buildPost(
				ApiUtils.buildUrl("account/logout"), params);

		try {
			HttpResponse response = httpRequester.execute(postRequest);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == 200) {
				FeedCache.clearAll();
				SettingsPrefs.setAvatar(getBaseContext(), "");
				SettingsPrefs.setNickname(getBaseContext(), null);
				SettingsPrefs.setUserId(getBaseContext(), null);
				SettingsPrefs.setBirthday(getBaseContext(), "1985-00-01");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				logoutHandler.sendEmptyMessage(1000);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				logoutHandler.sendEmptyMessage(1001);
			}
		} catch (Exception exception) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			logoutHandler.sendEmptyMessage(1002);
			exception.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new CancelClickListener(this));

		findViewById(R.id.logout_layout).setOnClickListener(new ShowDialogClickListener2(this));

		finishButton = (Button) findViewById(R.id.finish);
		finishButton.setOnClickListener(new FinishClickListener2(this));

		// The stored avatar is only logged here. This screen does not load or show it.
		String avatar = SettingsPrefs.getAvatar(getBaseContext());
		if (avatar != null) {
			Log.w("SettingsActivity", "avatar is : " + avatar);
		} else {
			Log.w("SettingsActivity", "avatar is null");
		}

		netModelText = (TextView) findViewById(R.id.conn_net_model);
		netModelLayout = (RelativeLayout) findViewById(R.id.setting_net_model);

		int netModel = SettingsPrefs.getNetModel(this);
		// The stored mode indexes networkModes directly, so it must lie within that array.
		netModelText.setText(AppConstants.networkModes[netModel]);
		netModelLayout.setOnClickListener(new QualityModeClickListener2(this));

		syncLayout = (RelativeLayout) findViewById(R.id.setting_sync);
		syncLayout.setOnClickListener(new OpenSyncClickListener(this));

		cacheClearLayout = (RelativeLayout) findViewById(R.id.setting_cacheclear);
		cacheClearLayout.setOnClickListener(this);
	}

	/**
	 * In milliseconds, because onClick compares it with a difference of System.currentTimeMillis
	 * values. 5000 is five seconds.
	 */
	private final long clearDelay = 5000;
	boolean clearing = false;
	/**
	 * Starts at 0, so the first click passes the time check: the current time minus 0 is far above
	 * 5000.
	 */
	long lastClearTime = Long.valueOf(0);

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1000001) {
			dialog = new Dialog(this, R.style.Theme_at_her);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.exit_dialog, null);
			dialog.setContentView(view);

			Button confirmButton = (Button) view.findViewById(R.id.ok_btn);
			Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);

			TextView text = (TextView) view.findViewById(R.id.text);
			// Unlike the profile screen's dialog, this one replaces the dialog text with its own
			// fixed confirmation question.
			text.setText("你确定退出当前账户吗?");
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Theme_at_her);
			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			localLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280F, getResources()
					.getDisplayMetrics());
			localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			localLayoutParams.alpha = 0.8F;
			window.setAttributes(localLayoutParams);

			confirmButton.setOnClickListener(new LogoutConfirmClickListener(this,dialog));
			cancelButton.setOnClickListener(new DialogDismissListener2(this,dialog));
		} else if (id == 100002) {
			dialog = new AlertDialog.Builder(this).setMessage("正在更新信息请稍等").create();
			return dialog;
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and consumes the key by returning true. Every other key goes
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_cacheclear:
			long current = System.currentTimeMillis();
			// A click is dropped while a clear is running or within clearDelay of lastClearTime,
			// and a toast appears only in the running case. For example, a click 3000 ms after
			// lastClearTime is ignored silently.
			if (clearing || (current - lastClearTime) <= clearDelay) {
				if (clearing) {
					Toast.makeText(this, "正在清理中...", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Set on the UI thread before the worker starts, so a second click cannot launch a
			// parallel clear.
			clearing = true;

			new Thread(new SettingsSyncRunnable(this)).start();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
