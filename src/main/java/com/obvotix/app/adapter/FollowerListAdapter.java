/*
 * Shows a list of Group entries, each with a name, description, logo and a follow/unfollow button
 * pair, and sends follow and unfollow requests for a group by name. Rows come either from getView,
 * when used as a list adapter, or all at once from buildList as one vertical LinearLayout; the two
 * paths attach different click listeners. addToGroup and removeFromGroup make a blocking HTTP GET,
 * close their add or remove dialog, then post a result code to the shared handler. hideButtons has
 * to be called before rows are built to affect them.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Group;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.HttpRequester2;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.helper.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class FollowerListAdapter extends BaseImageAdapter {
	/**
	 * addDialog is closed by addToGroup and removeDialog by removeFromGroup; either may be null,
	 * which those methods allow.
	 */
	ProgressDialog addDialog;
	ProgressDialog removeDialog;
	/**
	 * Cleared by hideButtons and never set back to true in this class.
	 */
	private boolean showButtons = true;
	Context context;

	
	public FollowerListAdapter(Context context, ArrayList list) {
		super(context, R.layout.follower_item, list);
		this.context = context;
	}

	
	/**
	 * Returns null rather than an empty layout when list is null or has no items. Null elements
	 * are skipped, so a list holding only nulls yields an empty layout.
	 */
	public final LinearLayout buildList(ArrayList list) {
		LinearLayout linearlayout = new LinearLayout(MeilishuoApplication.getInstance());
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayout.setLayoutParams(layoutParams);
		if (list == null || list.size() == 0) {
			return null;
		} else {
			for(int i=0; i<list.size(); i++) {
				Group group = (Group)list.get(i);
				if (group != null) {
					View view = inflater.inflate(R.layout.follower_item, null);
					TextView nameView = (TextView) view.findViewById(R.id.private_message_username);
					TextView descriptionView = (TextView) view.findViewById(R.id.private_message_content);
					TextView followView = (TextView) view.findViewById(R.id.follow);
					TextView unfollowView = (TextView) view.findViewById(R.id.nofollow);
					ImageView imageview = (ImageView)view.findViewById(R.id.private_msg_icon);
					// Appending a null name or description writes the text "null", not an empty
					// string.
					nameView.setText((new StringBuilder()).append(group.name).toString());
					descriptionView.setText((new StringBuilder()).append(group.description).toString());
					
					// The one button that is shown matches the current state.
					if (group.followed) { 
						followView.setVisibility(View.INVISIBLE);
						unfollowView.setVisibility(View.VISIBLE);
					} else {
						followView.setVisibility(View.VISIBLE);
						unfollowView.setVisibility(View.INVISIBLE);
					}
					
					// Once hideButtons has been called, both buttons are removed from the layout.
					if (!showButtons) {
						followView.setVisibility(View.GONE);
						unfollowView.setVisibility(View.GONE);
					}
					
					followView.setOnClickListener(new FollowClickListener2(this, followView, unfollowView, group));
					unfollowView.setOnClickListener(new CancelFollowClickListener(this, followView, unfollowView, group));
					imageview.setOnClickListener(new GroupMagaOpenListener(this, group));
					loadImage(group.logoPath, imageview);
					linearlayout.addView(view);
				}
			}
		}
		return linearlayout;
	}

	
	/**
	 * Affects only rows built after the call; rows already returned keep their buttons until they
	 * are rebuilt.
	 */
	public final void hideButtons() {
		showButtons = false;
	}

	
	
	/**
	 * As a field initializer, the handler is made during construction; it receives the codes 1000
	 * to 1004 from addToGroup and removeFromGroup.
	 */
	private Handler handler = new GroupFollowHandler(FollowerListAdapter.this);

	/**
	 * Blocks on network I/O, so it belongs off the UI thread. It sends name and access_token with
	 * a GET to group/follow and posts 1000 for status 200, 1001 for any other status such as 201
	 * or 404, and 1004 if anything in the try throws.
	 */
	public final void addToGroup(String groupName) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("name", groupName));
		String accessToken = SettingsPrefs.getAccessToken(this.activity);
		params.add(new BasicNameValuePair("access_token", accessToken));
		DefaultHttpClient client = HttpRequester.createClient();
		HttpRequester2 requester = new HttpRequester(client);
		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_follow_group", "");
		HttpGet get = requester.createGet(ApiUtils.buildUrl("group/follow"), params);
		HttpResponse response = null;
		// Each branch dismisses addDialog first, then posts its code.
		try {
			response = requester.execute(get);
			boolean isSuccessfull = response.getStatusLine().getStatusCode() == 200;

			if (isSuccessfull) {
				if (this.addDialog != null && this.addDialog.isShowing()) {
					this.addDialog.dismiss();
				}

				this.handler.sendEmptyMessage(1000);

			} else {
				if (this.addDialog != null && this.addDialog.isShowing()) {
					this.addDialog.dismiss();
				}

				this.handler.sendEmptyMessage(1001);
			}

		} catch (Exception exception) {
			if (this.addDialog != null && this.addDialog.isShowing()) {
				this.addDialog.dismiss();
			}

			this.handler.sendEmptyMessage(1004);

		} finally {
			// The client is built per call and shut down here whatever the outcome, so it is never
			// reused.
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Follows the same flow as addToGroup against group/unfollow, using removeDialog and posting
	 * 1002, 1003 or 1004.
	 */
	public final void removeFromGroup(String groupName) 
	  {
	    List params = new ArrayList();
	    params.add(new BasicNameValuePair("name", groupName));    
	    String accessToken = SettingsPrefs.getAccessToken(this.activity);
	    params.add(new BasicNameValuePair("access_token", accessToken));


	    DefaultHttpClient client = HttpRequester.createClient();
	    HttpRequester2 requester = new HttpRequester(client);
	    StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_follow_group", "");

	    HttpGet get = requester.createGet(ApiUtils.buildUrl("group/unfollow"), params);
	    try {
	      HttpResponse response = requester.execute(get);
	      boolean isSuccessfull = response.getStatusLine().getStatusCode() == 200;

	      if (isSuccessfull) {
	        if ((this.removeDialog != null) && (this.removeDialog.isShowing())) {
	          this.removeDialog.dismiss();
	        }

	        this.handler.sendEmptyMessage(1002);
	      }
	      else {
	        if ((this.removeDialog != null) && (this.removeDialog.isShowing())) {
	          this.removeDialog.dismiss();
	        }

	        this.handler.sendEmptyMessage(1003);
	      }

	    }
	    catch (Exception exception) {
	      if ((this.removeDialog != null) && (this.removeDialog.isShowing())) {
	        this.removeDialog.dismiss();
	      }

	      this.handler.sendEmptyMessage(1004);
	    } finally {
	      client.getConnectionManager().shutdown();
	    }
	  }

	/**
	 * Inflates a new row on every call without using convertView, then binds it the way buildList
	 * does, except for the listener classes.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Group group = (Group) getItem(position);
		View view = this.inflater.inflate(R.layout.follower_item, null);
		TextView nameView = (TextView) view.findViewById(R.id.private_message_username);
		TextView descriptionView = (TextView) view.findViewById(R.id.private_message_content);

		TextView followView = (TextView) view.findViewById(R.id.follow);
		TextView unfollowView = (TextView) view.findViewById(R.id.nofollow);

		ImageView iconView = (ImageView) view.findViewById(R.id.private_msg_icon);
		nameView.setText("" + group.name);
		descriptionView.setText("" + group.description);

		// INVISIBLE keeps the hidden button's space, so swapping the two does not shift the row;
		// the GONE step below removes both buttons.
		if (group.followed) {
			followView.setVisibility(View.INVISIBLE);
			unfollowView.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.VISIBLE);
			unfollowView.setVisibility(View.INVISIBLE);
		}

		if (!showButtons) {
			followView.setVisibility(View.GONE);
			unfollowView.setVisibility(View.GONE);
		}

		
		
		
		// New listener objects are bound for each row, each holding that row's buttons and group.
		followView.setOnClickListener(new FollowTaskClickListener(this,
				followView, unfollowView, group));
		unfollowView.setOnClickListener(new CancelFollowTaskListener(this,
				followView, unfollowView, group));

		iconView.setOnClickListener(new GroupMagaLaunchListener(this,
				group));
		loadImage(group.logoPath, iconView);
		return view;
	}
}
