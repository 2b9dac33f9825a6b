/*
 * Screen for inviting Weibo friends. onCreate wires the cancel and finish buttons and starts
 * InviteLoadTask, which checks the bound accounts and either continues to WeiboInviteLoadTask or
 * opens the Weibo auth page with request code 201; a successful return runs that check again. Row
 * selections arrive through handle, which keeps selectedUids and selectedNames in step, and the
 * finish button starts WeiboInviteTask. The static loadFriends and sendInvite make blocking
 * network calls on the calling thread and report back to the UI through handler message codes.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.ResultCallback;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.model.Member;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.HttpRequester2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.json.simple.JSONObject;

public class WeiboInviteActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private TextView tipView = null;
	private TextView emptyView = null;
	private Button cancelButton;
	private Button finishButton;
	ListView noInviteListView;
	/**
	 * Bind state filled in by InviteLoadTask; it stays null until that request succeeds.
	 */
	ShareTargets userInfo;
	/**
	 * Parallel lists of the chosen friends' ids and names, kept in step by handle.
	 */
	ArrayList selectedUids = new ArrayList();
	ArrayList selectedNames = new ArrayList();
	/**
	 * Result text that sendInvite sets before it posts 1002 or 1004.
	 */
	String message = null;
	private boolean loading = false;
	/**
	 * Friend data from Member.parseGroups, set by loadFriends; it stays null until a load
	 * succeeds.
	 */
	List friends = null;
	/**
	 * Loading overlay that InviteLoadTask creates and shows.
	 */
	View progressView = null;
	private Dialog dialog = null;
	@Override
	public final int handle(String uid, String name, int isChecked) {
		// A value of 1 adds the pair and 0 removes the first equal entry from each list; any other
		// value changes nothing, and the return is always 0. Adding the same uid twice stores it
		// twice.
		if (isChecked == 1) {
			selectedUids.add(uid);
			selectedNames.add(name);
		} else if (isChecked == 0) {
			selectedUids.remove(uid);
			selectedNames.remove(name);
		}
		return 0;
	}

	/**
	 * Receives the codes posted in this class: 1001 when a status or invite request fails, 1002
	 * when the invite reply has status "1", 1004 for any other invite reply, and 1009 when loading
	 * friends fails.
	 */
	Handler handler = new WeiboInviteHandler(this);

	/**
	 * uids and names are comma-joined lists that end with a comma, and the HTTP call blocks on the
	 * network, so callers run this off the UI thread.
	 */
	static void sendInvite(WeiboInviteActivity activity, String uids, String names, String source) {
		Logger.log("invite", "invite names:" + names.indexOf(","));
		Logger.log("invite", "invite uids:" + uids.indexOf(","));
		List arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("access_token",
				SettingsPrefs.getAccessToken(activity.getBaseContext())));
		// The trailing comma is cut off. If there is no comma, lastIndexOf returns -1 and
		// substring throws, which ends up in the catch below as message 1001.
		arguments.add(new BasicNameValuePair("weibo_ids", "" + uids.substring(0, uids.lastIndexOf(","))));
		arguments.add(new BasicNameValuePair("source", "" + source));
		// Names get the same trimming as ids, so "a,b," is sent as "a,b".
		arguments.add(new BasicNameValuePair("weibo_names", "" + names.substring(0, names.lastIndexOf(","))));
		DefaultHttpClient client = HttpRequester.newClient();
		HttpRequester2 requester = new HttpRequester(client);
		HttpPost invitePost = requester.createPost(
				ApiUtils.buildUrl("invite/weibo_send_invite"), arguments);
		Logger.log("invite", "inviteurl :" + ApiUtils.buildUrl("invite/weibo_send_invite"));
		try {
			HttpResponse result = requester.execute(invitePost);
			String content = EntityUtils.toString(result.getEntity());
			Logger.log("invite", "invite  return conent  :" + content);
			// The body is read before the status check so it can be logged for any response.
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logger.log("invite", "invite  return conent  :" + content);
				JSONObject json = (JSONObject) JsonUtil.parse(content);
				activity.message = JsonUtil.getString(json, "message");
				// message is set before the handler is notified so the handler can read it; text
				// from the server wins over the default.
				if ("1".equals(JsonUtil.getString(json, "status"))) {
					if (activity.message == null) {
						activity.message = "邀请闺蜜成功";
					}
					activity.handler.sendEmptyMessage(1002);
				} else {
					if (activity.message == null) {
						activity.message = "邀请闺蜜失败了";
					}
					activity.handler.sendEmptyMessage(1004);
				}
			} else {
				activity.handler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1001);
			return;
		} finally {
			// Also runs after the early return in catch, so the client is shut down on every path.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Fetches the friend list with a GET carrying the access token; on success it only stores
	 * activity.friends and posts no message.
	 */
	static void loadFriends(WeiboInviteActivity activity) {
		DefaultHttpClient client = HttpRequester.newClient();
		HttpRequester2 requester = new HttpRequester(client);
		List arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("access_token",
				SettingsPrefs.getAccessToken(activity.getBaseContext())));
		HttpGet friendsGet = requester.createGet(
				ApiUtils.buildUrl("invite/weibo_friends"), arguments);
		try {
			HttpResponse result = requester.execute(friendsGet);
			String content = EntityUtils.toString(result.getEntity());
			Logger.log("invite", "invite activity  return  data content : " + content);
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONObject json = (JSONObject) JsonUtil.parse(content);
				// A 200 response whose body does not parse to an object counts as a failure and
				// sends 1009.
				if (json != null) {
					activity.friends = Member.parseGroups(json);
				} else {
					activity.handler.sendEmptyMessage(1009);
				}
			} else {
				activity.handler.sendEmptyMessage(1009);
			}
		} catch (IOException e) {
			// Only IOException is caught here, so other exceptions reach the caller.
			activity.handler.sendEmptyMessage(1009);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
            // 201 is the request code InviteLoadTask uses for the Weibo auth page; after a
            // successful bind the account status is checked again.
            if(requestCode == 201) {
                // 绑定微博账号
            	new InviteLoadTask(this).execute();
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;

		case R.id.finish_btn:
			// Finishing the selection hands off to WeiboInviteTask, while cancel just closes the
			// screen.
			new WeiboInviteTask(this).execute();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboinvitelayout);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		finishButton = (Button) findViewById(R.id.finish_btn);
		cancelButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		noInviteListView = (ListView) findViewById(R.id.noneedinvite_listview);
		// The account check starts as soon as the layout is set, before any friends are shown.
		new InviteLoadTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back closes the screen directly and reports the key as handled; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
		
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

}
