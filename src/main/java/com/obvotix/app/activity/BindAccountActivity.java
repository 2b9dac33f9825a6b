/*
 * Binds the third-party login held by the application (appChannel as the type, sessionKey as the
 * auth value) to an account given by email and password. It then logs in with that third-party
 * login and stores the user's id and nickname. bindAccount blocks on both HTTP requests and
 * reports to bindHandler with 1000 for success, 1001 for a non-200 reply and 1002 for an
 * exception. The active flag and the shut_down_from_wx broadcast tie this screen to launches
 * marked by the from_wx extra.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.net.DefaultHttpRequester;
import com.obvotix.app.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

public class BindAccountActivity extends BaseActivity {

	private Button finishButton = null;
    private Button backButton = null;
    EditText emailEditText = null;
    EditText passwordEditText = null;
    String authType;
    String authValue;
    ProgressDialog progressDialog;
    boolean fromWx;
    private BroadcastReceiver wxReceiver;
    /**
     * Cleared when the user presses Back or deactivate is called. onStop broadcasts only while the
     * flag is still set, then sets it again.
     */
    boolean active = true;
    Handler bindHandler = new BindAccountHandler(this);

    static void deactivate(BindAccountActivity activity) {
    	activity.active = false;
    }

    // 绑定账号，成功后再用第三方账号登录并保存用户信息
    static void bindAccount(BindAccountActivity activity) {
    	List list = new ArrayList();
    	list.add(new BasicNameValuePair("type", activity.authType));
    	list.add(new BasicNameValuePair("auth", activity.authValue));
    	list.add(new BasicNameValuePair("username", activity.emailEditText.getText().toString()));
    	list.add(new BasicNameValuePair("password", activity.passwordEditText.getText().toString()));
    	list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity.getBaseContext())));
    	// Each request gets its own client, which is shut down in its own finally block whether
    	// the request succeeded or not.
    	DefaultHttpClient client = DefaultHttpRequester.createHttpClient();
    	HttpRequester requester = new DefaultHttpRequester(client);
    	HttpPost post = requester.buildPost(ApiUtils.buildUrl("connect/bind"), list);
    	try {
    		if (requester.execute(post).getStatusLine().getStatusCode() == 200) {
    			// Only a 200 reply to the bind request leads to the login request.
    			List loginParams = new ArrayList();
    			loginParams.add(new BasicNameValuePair("type", activity.authType));
    			loginParams.add(new BasicNameValuePair("auth", activity.authValue));
    			loginParams.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
    			DefaultHttpClient loginClient = DefaultHttpRequester.createHttpClient();
    			HttpRequester loginRequester = new DefaultHttpRequester(loginClient);
    			HttpGet get = loginRequester.buildGet(ApiUtils.buildUrl("connect/login"), loginParams);
    			try {
    				HttpResponse response = loginRequester.execute(get);
    				// A login that is not 200 is reported to the screen as a failure.
    				if (response.getStatusLine().getStatusCode() == 200) {
    					JSONObject user = JsonUtil.getJsonObject((JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity())),
    							"user");
    					String userId = JsonUtil.getString(user, "user_id");
    					String nickname = JsonUtil.getString(user, "nickname");
    					SettingsPrefs.setNickname(activity.getApplicationContext(), nickname);
    					SettingsPrefs.setUserId(activity.getApplicationContext(), userId);
    					// The caller treats the bind as finished.
    					activity.setResult(Activity.RESULT_OK);
    					activity.bindHandler.sendEmptyMessage(1000);
    				} else {
    					activity.bindHandler.sendEmptyMessage(1001);
    				}
    			} catch (Exception e) {
    				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
    					activity.progressDialog.dismiss();
    				}
    				activity.bindHandler.sendEmptyMessage(1002);
    				e.printStackTrace();
    			} finally {
    				loginClient.getConnectionManager().shutdown();
    			}
    		} else {
    			activity.bindHandler.sendEmptyMessage(1001);
    		}
    	} catch (Exception e) {
    		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
    			activity.progressDialog.dismiss();
    		}
    		activity.bindHandler.sendEmptyMessage(1002);
    		e.printStackTrace();
    		// The finally block still shuts the bind client down after this return.
    		return;
    	} finally {
    		client.getConnectionManager().shutdown();
    	}
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.bindaccoutlayout );
        MeilishuoApplication application = (MeilishuoApplication) getApplication();
        // Both values come from the application object and are sent as type and auth in both
        // requests.
        authValue = application.sessionKey;
        authType = application.appChannel;
        backButton = (Button)findViewById( R.id.meilishuo_back );
        backButton.setOnClickListener( new BindAccountCloseClickListener(this) );
        finishButton = (Button)findViewById( R.id.finish );
        finishButton.setOnClickListener( new BindAccountLoginClickListener(this) );
        emailEditText = (EditText)findViewById(R.id.login_email_text);
        passwordEditText = (EditText)findViewById(R.id.login_passward_text);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			active = false;
		}
		return super.onKeyDown(keyCode, event);
	};

    protected void onStart(){
    	super.onStart();
    	// The receiver is registered on the first onStart when launched from WeChat, and is
    	// unregistered in onDestroy.
    	fromWx = getIntent().getBooleanExtra("from_wx", false);
    	// The null check stops repeated onStart calls from registering a second receiver.
    	if(fromWx && wxReceiver == null){
    		IntentFilter filter = new IntentFilter("shut_down_from_wx");
    		wxReceiver = new BindAccountFinishReceiver(this);
    		registerReceiver(wxReceiver,filter);
    	}
    }
    
    protected void onDestroy(){
    	if(wxReceiver != null){
    		unregisterReceiver(wxReceiver);
    	}
    	super.onDestroy();
    }

    protected void onStop(){
    	// Leaving the screen by Back sends nothing. Leaving it another way after a from_wx launch
    	// sends shut_down_from_wx, the action the receiver registered in onStart listens for.
    	super.onStop();
    	if(fromWx){
    		if(active){
    			this.sendBroadcast(new Intent("shut_down_from_wx"));
    		}
    	}
    	// Set back to true so the next stop is judged afresh.
    	active = true;
    }
}
