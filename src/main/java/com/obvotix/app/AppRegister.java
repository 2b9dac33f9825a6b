/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast. It builds an API
 * object from the receiving Context and passes it the APP_ID from WeixinShare.
 */
package com.obvotix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
* 微信API注册广播接收器
*/
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(com.obvotix.wxapi.WeixinShare.APP_ID);
    }
}
