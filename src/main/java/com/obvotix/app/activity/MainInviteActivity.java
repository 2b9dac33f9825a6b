/*
 * Shows the invite screen with two entries, SMS and Weibo. Each entry opens its invite flow for a
 * logged-in user or LoginActivity otherwise. Both back and the header back view close the screen,
 * and banner touches are reported with source "invite".
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;

import java.util.HashMap;

public class MainInviteActivity extends BaseActivity implements OnClickListener,ResultCallback{
	
	private RelativeLayout smsButton,weiboButton;

	@Override
	public final void onResult(String bannerTitle) {
		// This is the same event shape as the other tab screens' banner reports, told apart only
		// by banner_source "invite"; a null title is sent as "null".
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("banner_title", bannerTitle + "");
		maps.put("banner_source", "invite");
		String value = StatsReporter.buildEventParams(maps);
        StatsReporter.postEvent(this, "banner_touched", value + "");
	}

	/* 按返回键时关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitelayout);
		smsButton = (RelativeLayout)findViewById(R.id.invite_sms);
		smsButton.setOnClickListener(this);
		weiboButton = (RelativeLayout)findViewById(R.id.invite_weibo);
		weiboButton.setOnClickListener(this);
		findViewById(R.id.meilishuo_back).setOnClickListener(new MainInviteCloseClickListener(this));
		pageName = "zhaoguimi";
	}

	@Override
	public void onClick(View v) {
		switch( v.getId()){
		case R.id.invite_sms:{
			 // For a logged-in user the contact picker depends on the platform:
			 // MeilishuoApplication.sdkVersion below 5 selects
			 // SelectContactsActivityForLowVersion, and anything else selects
			 // SelectContactsActivity. Without login, both entries lead to LoginActivity.
			 Intent intent = SettingsPrefs.isLoggedIn(this)? (MeilishuoApplication.sdkVersion<5) ? new Intent(this, SelectContactsActivityForLowVersion.class):new Intent(this, SelectContactsActivity.class): new Intent(this, LoginActivity.class);
        	 startActivity(intent);
        	 break;
		}
		case R.id.invite_weibo:{
			Intent intent = SettingsPrefs.isLoggedIn(this)?new Intent(MainInviteActivity.this,WeiboInviteActivity.class):new Intent(MainInviteActivity.this,LoginActivity.class);
       	    startActivity(intent);
       	    break;
		}
		default:
			break;
		}
	}

}
