/*
 * A screen shown when a third-party sign-in has no linked account, offering to bind it to an
 * existing account or to register a new one automatically. Registration runs registerAndLogin,
 * which uses the session key and channel taken from the application in onCreate, and on success
 * onDataLoaded moves on to the WeiXing screen or the main screen. When opened with "from_wx", the
 * screen broadcasts "shut_down_from_wx" each time it stops. The exceptions are navigations it
 * starts itself or a back key press, which clear sendShutDownOnStop first, and onStop always sets
 * it back to true afterwards.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.dialog.LoadingDialog;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

public class NoBindWeiboActivity extends BaseActivity implements View.OnClickListener{
private RelativeLayout loginBindButton;
private RelativeLayout fillAccountButton;
private String auth;
private String type;
private boolean sendShutDownOnStop;
private boolean fromWx;
private FinishReceiver2 finishReceiver;

{
	// Defaults to true so that any stop not marked as intentional sends the shutdown broadcast.
	sendShutDownOnStop = true;
}

	@Override
	protected final void onDataLoaded()
	{
		// In the wx flow, the launching intent is forwarded to MeilishuoWeiXingActivity with
		// CLEAR_TOP, and this screen is not finished.
		if(this.fromWx)
		{
			boolean isFromWx = this.fromWx;
			if(isFromWx)
			{
				Intent intent = getIntent();
				intent.setClass(this.getApplicationContext(), MeilishuoWeiXingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				this.sendShutDownOnStop = false;
				this.startActivity(intent);
				return;
			}
		}
		// Outside the wx flow, the follow-recommendation step is reset to the first step before
		// the main screen opens and this one closes.
		SettingsPrefs.setRecommendFollowStep(this, AppConstants.followFirstStep);
		this.startActivity(new Intent(this, MainActivity.class));
		this.finish();
		super.onDataLoaded();
	}
	
	/**
	 * Performs blocking requests: it registers with an empty nickname and asks the server to
	 * generate one, then logs in with the same type and auth. Only a 200 from register leads to
	 * the login. The returned user_id and nickname are saved and handler message 200 is sent. Any
	 * other status is only logged.
	 */
	protected final void registerAndLogin()
	{
		List params = new ArrayList();
		params.add(new BasicNameValuePair("nickname", ""));
		params.add(new BasicNameValuePair("auto_generate_nickname", "1"));
		params.add(new BasicNameValuePair("type", this.type));
		params.add(new BasicNameValuePair("auth", this.auth));
		
		int errorCode = HttpUtil.requestStatusCode(params, "connect/register", false, this.handler);
		if (errorCode == 200) 
		{
			List registerParams = new ArrayList();
			registerParams.add(new BasicNameValuePair("type", this.type));
			registerParams.add(new BasicNameValuePair("auth", this.auth));
			
			String registerResponse = HttpUtil.requestString(registerParams, "connect/login", true, this.handler);
			if(!TextUtils.isEmpty(registerResponse))
			{
				JSONObject jsonObject = (JSONObject) JsonUtil.parse(registerResponse);
				JSONObject userJson = JsonUtil.getJsonObject(jsonObject, "user");
				
				String uid = JsonUtil.getString(userJson, "user_id");
				String name = JsonUtil.getString(userJson, "nickname");
				
				SettingsPrefs.setNickname(getApplicationContext(), name);
				SettingsPrefs.setUserId(getApplicationContext(), uid);
				this.handler.sendEmptyMessage(200);
			}
		}
		else
		{
			Log.v("magic", "responseCode = " + errorCode);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) {
		case R.id.login_bindaccount:
			Intent intent = getIntent();
			// Reuses the launching intent so BindAccountActivity gets the same extras, and
			// suppresses the shutdown broadcast for this stop.
			intent.setClass(this.getApplicationContext(), BindAccountActivity.class);
			
			this.sendShutDownOnStop = false;
			this.startActivity(intent);
			break;
		case R.id.login_fillaccount:
			// The loading dialog is shown before WeiboRefreshThread starts, so the user sees
			// progress during the blocking requests.
			this.dataSource = new LoadingDialog(this, "请稍后...");
			this.dataSource.show();
			new WeiboRefreshThread(this).start();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nobindweibo);
		MeilishuoApplication application = (MeilishuoApplication) getApplication();
		this.auth = application.sessionKey;
		this.type = application.appChannel;
		
		this.loginBindButton = ((RelativeLayout) findViewById(R.id.login_bindaccount));
		this.fillAccountButton = ((RelativeLayout)findViewById(R.id.login_fillaccount));
		this.loginBindButton.setOnClickListener(this);
		this.fillAccountButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.sendShutDownOnStop = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Intent intent = getIntent();
		
		// from_wx is reread on each start, but the receiver is only created when none exists yet.
		this.fromWx = intent.getBooleanExtra("from_wx", false);
		if(fromWx && finishReceiver == null)
		{
			IntentFilter filter = new IntentFilter("shut_down_from_wx");
			// The receiver is registered on the first start and unregistered in onDestroy.
			finishReceiver = new FinishReceiver2(this);
			registerReceiver(finishReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		if(finishReceiver != null)
		{
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if(this.fromWx && this.sendShutDownOnStop)
		{
			Intent intent = new Intent("shut_down_from_wx");
			sendBroadcast(intent);
		}
		// Re-arms the broadcast after every stop, so each intentional navigation has to clear the
		// flag again.
		this.sendShutDownOnStop = true;
	}
}
