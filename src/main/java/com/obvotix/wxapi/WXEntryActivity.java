/*
 * Receives intents from WeChat. On creation and on each new intent, the activity passes the intent
 * to an API handle built for APP_ID, with itself as the m listener. Its d callback finishes the
 * activity for two given values. Its g callback forwards the current extras to
 * MeilishuoWeiXingActivity when the type is 3.
 */
package com.obvotix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obvotix.app.activity.BaseActivity;
import com.obvotix.app.activity.MeilishuoWeiXingActivity;
import com.tencent.mm.sdk.openapi.g;
import com.tencent.mm.sdk.openapi.m;

public class WXEntryActivity extends BaseActivity implements
		m {
	private com.tencent.mm.sdk.openapi.c wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = com.tencent.mm.sdk.openapi.b.b(this, WeixinShare.APP_ID);
		wxApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// a(g) reads getIntent() for extras, so without this the forwarded extras would come from
		// the launching intent, not the new one.
		setIntent(intent);
		wxApi.a(intent, this);
	}
	
	@Override
	public final void a(com.tencent.mm.sdk.openapi.d arg0) {
		// Both values end the same way; any other value, null included, leaves the activity open.
		if("danbao".equals(arg0.a)) {
			finish();
		} else if("maga".equals(arg0.a)) {
			finish();
		}
	}

	@Override
	public final void a(final g arg0) {
		switch(arg0.a()) {
		case 3 :   // hand the incoming extras on to the share screen
			final Intent it = new Intent(this, MeilishuoWeiXingActivity.class);
			it.putExtras(getIntent());
			startActivity(it);
			finish();
			break;
		default: 
			break;
		}
	}

}
