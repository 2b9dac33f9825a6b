/*
 * Lets the user pick a topic title, either from topics already joined or from a list of hot topics
 * fetched from the server. Joined topics come from a '#'-separated string in SettingsPrefs and get
 * their own list and item listener. Hot titles go into topicTitles, the list that backs
 * topicAdapter. loadTopicTitles fetches topic/create_list, collects each "title" in the "hot"
 * array, and appends them on the UI thread. onCreate creates topicAdapter before it starts
 * ChooseTopicPhotoTask, and the runnable in loadTopicTitles calls notifyDataSetChanged on that
 * adapter.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.http.AbstractHttpRequester;
import com.obvotix.app.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ChooseTitileTopicPhotoActivity extends BaseActivity {

  private Button submitButton;

  private Button cancelButton;
  
  EditText titleEditText;
  
  private ListView topicListView;
  
  private ListView usedTopicListView;
  
  /**
   * The live list behind topicAdapter. loadTopicTitles appends to it only inside the runnable
   * posted to the UI thread.
   */
  List topicTitles = new ArrayList();
  
  ArrayAdapter topicAdapter;
  
  /**
   * Joined topic titles as stored in prefs, separated by '#'.
   */
  private String joinedTopics;
  
  
  private Handler topicPhotoHandler = new TopicPhotoHandler(this);
  
  /**
   * Does blocking network work on the calling thread and adds to topicTitles on the UI thread; the
   * results reach the UI through topicPhotoHandler codes 1000 (success), 1003 (non-200 status) and
   * 1005 (exception).
   */
  public final void loadTopicTitles(){
    List params = new ArrayList();
    // The access token from prefs is the only query parameter sent.
    params
        .add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
    HttpClient client = HttpRequester.createClient();
    AbstractHttpRequester requester = new HttpRequester(client);
    String filterapi = ApiUtils.buildUrl("topic/create_list");
    HttpGet get = requester.createGet(
        filterapi, params);
    try {
      HttpResponse response = requester
          .execute(get);
      if (response.getStatusLine().getStatusCode() == 200) {
        String topiclist = EntityUtils.toString(response
            .getEntity());
        JSONObject jsonObj = (JSONObject) JsonUtil.parse(topiclist);
        JSONArray arrayjson = JsonUtil.getJsonArray(jsonObj, "hot");
        // Titles are first gathered into a local list so that the shared topicTitles list is
        // changed only on the UI thread.
        final List loaded = new ArrayList();
        // The titles keep the array's order, so the list shows them in the order the server sent
        // them.
        for(int i=0;i<arrayjson.size();i++){
          JSONObject subObj = (JSONObject)arrayjson.get(i);
          String topictitle = JsonUtil.getString(subObj, "title");
          loaded.add(topictitle);
        }
        runOnUiThread(new Runnable() {
          public void run() {
            topicTitles.addAll(loaded);
            topicAdapter.notifyDataSetChanged();
          }
        });
        topicPhotoHandler.sendEmptyMessage(1000);
      } else {
        topicPhotoHandler.sendEmptyMessage(1003);
      }
    } catch (Exception e) {
      topicPhotoHandler.sendEmptyMessage(1005);
      e.printStackTrace();
    } finally {
      // Runs on every path, including a non-200 status and an exception, so the client's
      // connections are always released.
      client.getConnectionManager().shutdown();
    }
  }
  
    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choosetopictitlelayout);
    titleEditText = (EditText)findViewById(R.id.titletopiccontent);
    topicListView = (ListView)findViewById(R.id.topic_title_list);
    usedTopicListView = (ListView)findViewById(R.id.used_topic_title_list);
    submitButton = (Button) findViewById(R.id.submit_title);
    cancelButton = (Button) findViewById(R.id.cancel_btn);
    cancelButton.setOnClickListener(new CloseActivityClickListener(this));
    submitButton.setOnClickListener(new TopicTitleConfirmListener(this));
    
    joinedTopics = SettingsPrefs.getUsedTopicTitles(this);
    LinearLayout usedlayout = (LinearLayout)findViewById(R.id.hasjoinlayout);
    // For example, "a#b" becomes two rows, "a" and "b". When ApiUtils.isEmpty reports the string
    // empty, hasjoinlayout keeps the visibility the layout gives it and no adapter is set.
    if(!ApiUtils.isEmpty(joinedTopics)){
      usedlayout.setVisibility(View.VISIBLE);     // 已参加主题可见
      String[] topictitles = joinedTopics.split("#");
      ArrayAdapter usedadapter = new ArrayAdapter(this,
          R.layout.topictitlesitem, R.id.topic_title_name,
          topictitles);
      usedTopicListView.setAdapter(usedadapter);
      // The listener gets the same array the adapter shows, so a clicked position maps straight to
      // its title.
      usedTopicListView.setOnItemClickListener(new TopicTitleItemClickListener(this,topictitles));
    }
    
    // The adapter wraps topicTitles while it is still empty, so later additions show up in place
    // once notified.
    topicAdapter = new ArrayAdapter(this,
        R.layout.topictitlesitem, R.id.topic_title_name,
        topicTitles);
    topicListView.setAdapter(topicAdapter);
    topicListView.setOnItemClickListener(new TitleTopicItemClickListener(this));
    // Started last, after topicAdapter exists.
    ChooseTopicPhotoTask task = new ChooseTopicPhotoTask(this);
    task.execute(new Void[0]);
    
  }
}
