/*
 * Lets the user collect a story into one of their magazines, optionally share it to Weibo or
 * QZone, or create a new magazine in a dialog. onCreate reads the "url", "suid", "stid" and "msg"
 * extras and starts CollectMagazineLoadTask to fill magazines, which backs selectAdapter. Another
 * load starts each time the pull view reports completion. onStart runs CollectMagazineTask
 * whenever the user is logged in. The static helpers loadConnectStatus and updateShareButtons keep
 * connectStatus, the two bound flags and the share button backgrounds in line. Every action except
 * back sends a logged-out user to LoginActivity.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.ContactSelectAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.OnLoadCompleteListener;
import com.obvotix.app.views.PullView;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public class CollectMagazineActivity extends BaseActivity implements OnClickListener,
    OnLoadCompleteListener {

  ContactSelectAdapter selectAdapter;

  /**
   * Holds Group entries and is indexed with the adapter's selected position when the finish button
   * is pressed.
   */
  ArrayList magazines = new ArrayList();
  
  /**
   * Starts as an empty ShareTargets and is replaced only when the status response is non-empty.
   */
  ShareTargets connectStatus = new ShareTargets();

  ProgressDialog progressDialog;

  private ListView listView;

  private PullView pullView;

  private Button backButton;

  private Button finishButton;

  private MeilishuoImageView coverImage;

  EditText messageEdit;

  ImageButton sinaButton;

  ImageButton qzoneButton;
  
  private ImageButton magazineButton;
  
  private Dialog createDialog;

  /**
   * The on/off state of the QZone share toggle, mirrored by the button background. It is set from
   * connectStatus and flipped on each tap.
   */
  boolean qzoneBound = false;

  /**
   * The same toggle state for Weibo.
   */
  boolean sinaBound = false;
  
  /**
   * Comes from the "suid" extra and stays null without it. The same holds for sourceStoryId
   * ("stid") and initialMessage ("msg").
   */
  private String sourceUserId = null;
  
  private String sourceStoryId = null;
  
  private String initialMessage = null;
  
  // 查询各分享平台的绑定状态
  static void loadConnectStatus(CollectMagazineActivity activity) {
    // Asks "connect/status" with no parameters. A null or empty reply leaves the previous
    // connectStatus in place.
    String result = HttpUtil.requestString(new ArrayList(), "connect/status", false, null);
    if (!TextUtils.isEmpty(result)) {
      activity.connectStatus = ShareTargets.parse(JsonUtil.getJsonObject(
          (JSONObject) JsonUtil.parse(result), "status"));
    }
  }

  /**
   * Sets both flags and both backgrounds from connectStatus. Because it touches views, it must run
   * on the UI thread.
   */
  static void updateShareButtons(CollectMagazineActivity activity) {
    if (activity.connectStatus != null) {
      if (activity.connectStatus.weibo) {
        activity.sinaBound = true;
        activity.sinaButton.setBackgroundResource(R.drawable.ico_small_sina_active);
      } else {
        activity.sinaBound = false;
        activity.sinaButton.setBackgroundResource(R.drawable.ico_small_sina);
      }
      if (activity.connectStatus.qzone) {
        activity.qzoneBound = true;
        activity.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone_active);
      } else {
        activity.qzoneBound = false;
        activity.qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone);
      }
    }
  }

  @Override
  protected final void onDataLoaded() {
    // Ends the pull-refresh animation and redraws the list from the current magazines.
    refreshEnabled = false;
    pullView.onRefreshComplete();
    selectAdapter.notifyDataSetChanged();
  }
  
  @Override
  protected final void onMessage(int what) {
    super.onMessage(what);
  }

  @Override
  public final void onCompleted() {
    // The refresh animation is ended only while loading is set. A new load starts in every case.
    if (loading) {
      pullView.onRefreshComplete();
    }
    CollectMagazineLoadTask task = new CollectMagazineLoadTask(this);
    task.execute(new Void[0]);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        CollectMagazineActivity.this.finish();
        break;
        
      case R.id.finish:
        if (SettingsPrefs.isLoggedIn(this)) {
          // The name is read only when the list is non-empty. With no magazines it stays "" and
          // the toast is shown instead of the forward task.
          int pos = this.selectAdapter.getSelectedPosition();
          String magazineName = "";
          if(magazines.size() > 0){
            magazineName = ((Group)magazines.get(pos)).name;
          }
          if(!TextUtils.isEmpty(magazineName)){
            ForwardTweetTask task = new ForwardTweetTask(this);
            // Arguments, in order: source user id, story id, magazine name. The ids are null when
            // their extras were missing.
            task.execute(new String[]{sourceUserId,sourceStoryId,magazineName});
          } else {
            Toast.makeText(this, "亲，你没有要收进的杂志社哦", Toast.LENGTH_SHORT).show();
          }
        } else {
          startActivity(new Intent(this, LoginActivity.class));
        }
        break;
        
      case R.id.share_sina:
        if (SettingsPrefs.isLoggedIn(this)) {
          // The local toggle flips first. If the server reports Weibo as not connected,
          // WebActivity also opens the connect/auth page with type=weibo and bind=true.
          if (sinaBound) {
            sinaBound = false;
            sinaButton.setBackgroundResource(R.drawable.ico_small_sina);
          } else {
            sinaBound = true;
            sinaButton.setBackgroundResource(R.drawable.ico_small_sina_active);
          }
          if (connectStatus != null && !connectStatus.weibo) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("bind", true);
            intent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils
                .buildUrl("connect/auth"))).append("?type=weibo").toString());
            startActivity(intent);
          }
        } else {
          startActivity(new Intent(this, LoginActivity.class));
        }
        break;
        
      case R.id.share_qzone:
        if (SettingsPrefs.isLoggedIn(this)) {
          // Same pattern as Weibo, with type=qzone for the auth page.
          if (qzoneBound) {
            qzoneBound = false;
            qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone);
          } else {
            qzoneBound = true;
            qzoneButton.setBackgroundResource(R.drawable.ico_small_qzone_active);
          }
          if (connectStatus != null && !connectStatus.qzone) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("bind", true);
            intent.putExtra("uri", new StringBuilder(String.valueOf(ApiUtils
                .buildUrl("connect/auth"))).append("?type=qzone").toString());
            startActivity(intent);
          }
        } else {
          startActivity(new Intent(this, LoginActivity.class));
        }
        break;
        
      case R.id.magazine:
        if (SettingsPrefs.isLoggedIn(this)) {
          // The dialog is built once and reused, so text typed into its EditText is still there
          // the next time it is shown.
          if (createDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("创建杂志社");
            EditText content = new EditText(this);
            content.setHint("请输入杂志社名字");
            builder.setView(content);
            builder.setNegativeButton("取消", new CollectDismissClickListener(this));
            builder.setPositiveButton("确定", new CollectConfirmClickListener(this,content));
            createDialog = builder.create();
          }
          createDialog.show();
        } else {
          startActivity(new Intent(this, LoginActivity.class));
        }
        break;    
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.collectmagazinelayout);
    // Set before the first load task starts, so that load already sees 10.
    pageSize = 10;
    listView = (ListView) findViewById(R.id.list);
    // A blank footer with 10 pixels of padding above and below adds space under the last row.
    TextView view = new TextView(this);
    view.setText("");
    view.setPadding(0, 10, 0, 10);
    listView.addFooterView(view);
    pullView = (PullView) findViewById(R.id.pullview);
    pullView.setOnLoadListener(this);
    backButton = (Button) findViewById(R.id.back);
    finishButton = (Button) findViewById(R.id.finish);
    coverImage = (MeilishuoImageView) findViewById(R.id.item_image);
    messageEdit = (EditText) findViewById(R.id.edit_message);
    sinaButton = (ImageButton) findViewById(R.id.share_sina);
    qzoneButton = (ImageButton) findViewById(R.id.share_qzone);
    magazineButton = (ImageButton) findViewById(R.id.magazine);
    
    messageEdit.setFocusableInTouchMode(true);
    backButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    sinaButton.setOnClickListener(this);
    qzoneButton.setOnClickListener(this);
    magazineButton.setOnClickListener(this);
    // Keeps the keyboard hidden on entry even though the message box can take focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    selectAdapter = new ContactSelectAdapter(this,magazines);
    listView.setAdapter(selectAdapter);
    listView.setFadingEdgeLength(0);
    
    Intent intent = getIntent();
    if(intent.hasExtra("url")){
      coverImage.loadImage(intent.getExtras().getString("url"));
      coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    if(intent.hasExtra("suid")){
      sourceUserId = intent.getExtras().getString("suid");
    }
    if(intent.hasExtra("stid")){
      sourceStoryId = intent.getExtras().getString("stid");
    }
    if(intent.hasExtra("msg")){
      initialMessage = intent.getExtras().getString("msg");
      messageEdit.setText(""+initialMessage);
      // The cursor goes to the trimmed length. For "hi  " that is 2, so the cursor lands after
      // "hi" rather than at the very end.
      messageEdit.setSelection(messageEdit.getText().toString().trim().length());
    }

    CollectMagazineLoadTask task = new CollectMagazineLoadTask(this);
    task.execute(new Void[0]);
  }
  
  @Override
  protected void onDestroy() {
    
    super.onDestroy();
  }
  
  @Override
  protected void onStart() {
    // onStart also runs when the user returns from LoginActivity or WebActivity, so the task
    // reruns after a login or a bind.
    if(SettingsPrefs.isLoggedIn(this)){
      CollectMagazineTask task = new CollectMagazineTask(this);
      task.execute(new Void[0]);
    }
    super.onStart();
  }

 
}
