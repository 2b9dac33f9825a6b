/*
 * List adapter of user profiles plus the network calls behind its follow buttons. Each row shows a
 * nickname, about text, an avatar, and either a follow or an unfollow button. addFollow and
 * removeFollow send a GET to follow/add or follow/delete with the user id and the stored access
 * token. Each then closes its own progress dialog if it is showing and reports the outcome to
 * FollowMessageHandler as a code. Both block until the request finishes.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.model.UserProfile;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class HerProfileScreen extends BaseImageAdapter
{
  Context context;
  
  private Handler handler = new FollowMessageHandler(this);
  /**
   * Package-visible and may be null; addFollow dismisses it only when it exists and is showing.
   */
  ProgressDialog progressDialog;
  ProgressDialog removeProgressDialog;

  public HerProfileScreen(Context activity, ArrayList<UserProfile> items)
  {
    super(activity, R.layout.follower_item, items);
    this.context = activity;
  }

  /**
   * Reports 1000 for status 200, 1001 for any other status (for example 404 or 500), and 1004 if
   * the request throws.
   */
  public final void addFollow(String uid)
  {
    List nmlist = new ArrayList();
    nmlist.add(new BasicNameValuePair("user_id", uid));
    nmlist.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this.activity)));
    // A new client is created for each call, and its connection manager is shut down in the
    // finally block whatever the outcome.
    DefaultHttpClient httpClient = HttpRequester.newClient();
	HttpRequester2 requester = new HttpRequester(httpClient);
	StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_follow", "");
	HttpGet get = requester.createGet(ApiUtils.buildUrl("follow/add"),nmlist);
    try{
        HttpResponse response = requester.execute(get);
		if (response.getStatusLine().getStatusCode() == 200){
		  if (this.progressDialog != null && this.progressDialog.isShowing())
	      {
	        this.progressDialog.dismiss();
	      }
		  this.handler.sendEmptyMessage(1000);
		}else{
		  if (this.progressDialog != null && this.progressDialog.isShowing())
		  {
		    this.progressDialog.dismiss();
		  }
		  this.handler.sendEmptyMessage(1001);
		}
     }catch (Exception e){
	    if (this.progressDialog != null && this.progressDialog.isShowing())
	    {
	      this.progressDialog.dismiss();
	    }
        this.handler.sendEmptyMessage(1004);
    }finally{
    	httpClient.getConnectionManager().shutdown();
	}
  }

  /**
   * Works like addFollow but calls follow/delete and uses removeProgressDialog. It reports 1002
   * for status 200, 1003 for any other status, and 1004 on an exception.
   */
  public final void removeFollow(String uid)
  {
    List nmlist = new ArrayList();
    nmlist.add(new BasicNameValuePair("user_id", uid));
    nmlist.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this.activity)));
    DefaultHttpClient httpClient = HttpRequester.newClient();
	HttpRequester2 requester = new HttpRequester(httpClient);
	StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_follow", "");
	HttpGet get = requester.createGet(ApiUtils.buildUrl("follow/delete"),nmlist);
	try{
		  HttpResponse response = requester.execute(get);
		  if (response.getStatusLine().getStatusCode() == 200){
		    if (this.removeProgressDialog != null && this.removeProgressDialog.isShowing())
		      this.removeProgressDialog.dismiss();
		    this.handler.sendEmptyMessage(1002);
		  }else {
		    if (this.removeProgressDialog != null && this.removeProgressDialog.isShowing())
		      this.removeProgressDialog.dismiss();
		    this.handler.sendEmptyMessage(1003);
		  }
		}catch (Exception e){
		    if (this.removeProgressDialog != null && this.removeProgressDialog.isShowing())
		      this.removeProgressDialog.dismiss();
		    this.handler.sendEmptyMessage(1004);
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
  }

  /**
   * Inflates a new row on every call rather than reusing convertView, then binds the profile's
   * fields and listeners to it.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    UserProfile model = (UserProfile)this.getItem(position);
    View conview = inflater.inflate(R.layout.follower_item, null);
    TextView name = (TextView)conview.findViewById(R.id.private_message_username);
    TextView textView2 = (TextView)conview.findViewById(R.id.private_message_content);
    TextView follow = (TextView)conview.findViewById(R.id.follow);
    TextView nofollow = (TextView)conview.findViewById(R.id.nofollow);
    ImageView imgePer = (ImageView)conview.findViewById(R.id.private_msg_icon);
    // An empty-string prefix turns a null nickname or aboutMe into the text "null" rather than
    // throwing.
    name.setText(""+model.nickname);
    textView2.setText(""+model.aboutMe);
    // Exactly one of the two buttons is visible, chosen by model.followed. INVISIBLE keeps the
    // hidden button's space, so the row layout does not shift.
    if (model.followed)
    {
      follow.setVisibility(TextView.INVISIBLE);
      nofollow.setVisibility(TextView.VISIBLE);
    }else{
      follow.setVisibility(TextView.VISIBLE);
      nofollow.setVisibility(TextView.INVISIBLE);
    }
    follow.setOnClickListener(new FollowButtonListener(this,follow, nofollow, model));
    nofollow.setOnClickListener(new UnfollowButtonListener(this, follow, nofollow, model));
    conview.setOnClickListener(new NoOpClickListener(this));
    imgePer.setOnClickListener(new ProfileClickListener2(this, model));
    // The avatar comes from avatarB and is loaded into the icon through the base adapter's
    // loadImage.
    loadImage(model.avatarB, imgePer);
    return conview;
  }
}
