/*
 * Shows one private-message conversation with another user and lets the signed-in user reply.
 * loadMessages fetches the thread one page at a time from private_msg/talklist, and sendMessage
 * posts a reply to private_msg/send. Both make a blocking HTTP call and report only through two
 * handlers: updateHandler for rows and resultHandler for status codes. Paging state (pageNum,
 * allLoaded) and both avatars live in fields that loadMessages updates. PrivateMessageTask
 * requests the first page from onCreate, and the screen finishes itself when stopped.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.PrivateMessageAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.model.Message2;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.Requester;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PrivateMessageThreadActivity extends BaseActivity {
    private ImageView headerImage = null;
    private Bitmap headerBitmap = null;
    EditText inputEdit = null;

    private Button backButton = null;
    private Button refreshButton = null;
    private Button extraButton = null;
    private Button deleteButton = null;
    Button sendButton = null;

    private TextView titleView = null;

    String herId = null;
    private String herName = null;
    String myAvatar = null;
    private String subtitle = null;
    String herAvatar = null;

    ListView messageList = null;
    ArrayList messages = new ArrayList();
    PrivateMessageAdapter messageAdapter = null;

    /**
     * Becomes true after a page shorter than messagePageSize arrives; from then on loadMessages
     * returns without making a request.
     */
    boolean allLoaded = false;
    int pageNum = 0;
    private int messagePageSize = 20;

    ProgressDialog loadDialog = null;
    ProgressDialog sendDialog;

    /**
     * Receives status codes only: 1003 for a non-200 reply and 1005 for a thrown request from
     * either method, plus 1000, 1006 or 1007 from sendMessage.
     */
    private Handler resultHandler = new PrivateMessageHandler(this);


    /**
     * Receives row updates: 100001 with the list of loaded messages and 100002 with a single sent
     * message.
     */
    private Handler updateHandler = new PrivateMessageListHandler(this);


    private AbsListView.OnScrollListener scrollListener = new PrivateMessageScrollListener(this);


    /**
     * Fetches the next page of the thread with herUserId and blocks on the network, so it must be
     * called off the UI thread. synchronized stops two calls from sending the same pageNum at
     * once. Each outcome dismisses loadDialog and posts to one handler: the rows with 100001 on
     * success, 1003 on a non-200 status and 1005 on any exception.
     */
    final synchronized void loadMessages(String herUserId) {
        if (!this.allLoaded) {
            List inputs = new ArrayList();

            inputs.add(new BasicNameValuePair("her_userId", herUserId));

            // The current page is sent; the counter advances only after the page is parsed, so a
            // retry asks for the same page.
            inputs.add(new BasicNameValuePair("pageNum", "" + this.pageNum));

            inputs.add(new BasicNameValuePair("num", "" + this.messagePageSize));

            inputs.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));

            DefaultHttpClient client = HttpRequester.createClient();
            Requester requester = new HttpRequester(client);
            HttpPost httpPost = requester.buildPost(ApiUtils.buildUrl("private_msg/talklist"), inputs);
            try {
                HttpResponse httpResponse = requester.execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }

                    String returnContent = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject root = (JSONObject) JsonUtil.parse(returnContent);

                    JSONArray jsonArray = null;
                    // The rows are added to the list shown by the handler, on the UI thread.
                    ArrayList loaded = new ArrayList();
                    // A failure while reading talk_msg is treated as an empty page, and because 0
                    // rows is a short page, the thread is also marked fully loaded below.
                    try {
                        jsonArray = JsonUtil.getJsonArray(root, "talk_msg");
                    } catch (Exception e) {
                        jsonArray = new JSONArray();
                    }
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                        Logger.warn("Array is null userid: " + herUserId);
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // A null row is added to the list as null rather than skipped, so the list
                        // keeps the server array's row count.
                        Message2 privateMessage = null;
                        if (jsonObject != null) {
                            privateMessage = new Message2();
                            privateMessage.fromShowType = JsonUtil.getString(jsonObject, "from_show_type");
                            privateMessage.fromUserId = JsonUtil.getString(jsonObject, "from_user_id");
                            privateMessage.isSysMsg = JsonUtil.getString(jsonObject, "issysmesg");
                            privateMessage.messageContent = JsonUtil.getString(jsonObject, "message_content");
                            privateMessage.messageId = JsonUtil.getString(jsonObject, "message_id");
                            privateMessage.messageReadType = JsonUtil.getString(jsonObject, "message_read_type");
                            // Parsing the time as a long means a missing or non-numeric
                            // message_time throws and falls to the outer catch. The whole page is
                            // then discarded, pageNum does not advance and 1005 is posted.
                            privateMessage.messageTime = String.valueOf(Long.parseLong(JsonUtil.getString(jsonObject, "message_time")));
                            privateMessage.toShowType = JsonUtil.getString(jsonObject, "to_show_type");
                            privateMessage.toUserId = JsonUtil.getString(jsonObject, "to_user_id");
                            privateMessage.fromAvatar = JsonUtil.getString(jsonObject, "from_avatar");
                        }
                        loaded.add(privateMessage);
                    }

                    // a short page means there is nothing more to load
                    if (jsonArray.size() < messagePageSize) {
                        // With the page size of 20, a reply of 13 rows ends paging; a last page of
                        // exactly 20 rows needs one more request, which returns 0 rows.
                        this.allLoaded = true;
                    }
                    // Like talk_msg, a missing userInfo array is replaced with an empty one.
                    jsonArray = JsonUtil.getJsonArray(root, "userInfo");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }

                    // Each user entry sets one avatar: the signed-in user's becomes myAvatar and
                    // any other becomes herAvatar, so with several others the last one wins. A
                    // missing user_id makes equals throw, and the page fails as described above.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String userId = JsonUtil.getString(jsonObject, "user_id");
                        String avatar = JsonUtil.getString(jsonObject, "avatar_b");

                        if (userId.equals(SettingsPrefs.getUserId(getBaseContext()))) {
                            this.myAvatar = avatar;
                        } else {
                            this.herAvatar = avatar;
                        }

                    }
                    // Advanced only after the whole page has parsed, just before the rows are
                    // handed to updateHandler.
                    this.pageNum++;
                    Message msg = new Message();
                    msg.what = 100001;
                    msg.obj = loaded;
                    updateHandler.sendMessage(msg);

                } else {
                    if ((loadDialog != null) && (loadDialog.isShowing())) {
                        loadDialog.dismiss();
                    }
                    Message msg = new Message();
                    msg.what = 1003;
                    resultHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if ((loadDialog != null) && (loadDialog.isShowing())) {
                    loadDialog.dismiss();
                }
                Message msg = new Message();
                msg.what = 1005;
                resultHandler.sendMessage(msg);

            } finally {
                // Each call builds its own client, so its connection manager is shut down on every
                // path, whether the call succeeds or fails.
                client.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Sends content to herId with a blocking POST and, when the reply has no error, builds the
     * sent message locally instead of reloading the thread. Status goes to resultHandler: 1000
     * when sent, 1006 for the "not follow" error, 1007 with a looked-up error text, 1003 for a
     * non-200 status and 1005 for an exception.
     */
    final void sendMessage(String herId, String content) {
        List inputs = new ArrayList();
        inputs.add(new BasicNameValuePair("account", herId));
        inputs.add(new BasicNameValuePair("text", content));
        inputs.add(new BasicNameValuePair("accountType", "2"));
        inputs.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
        DefaultHttpClient client = HttpRequester.createClient();
        Requester requester = new HttpRequester(client);
        HttpPost httpPost = requester.buildPost(ApiUtils.buildUrl("private_msg/send"), inputs);
        try {
            HttpResponse httpResponse = requester.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (sendDialog != null && sendDialog.isShowing()) {
                    sendDialog.dismiss();
                }

                Message2 pm = new Message2();
                pm.fromAvatar = myAvatar;
                pm.fromUserId = SettingsPrefs.getUserId(getBaseContext());
                pm.messageContent = content;
                // The local copy is stamped with the device clock in whole seconds; for example,
                // 1234567 ms becomes "1234".
                pm.messageTime = String.valueOf(System.currentTimeMillis() / 1000);

                String returnContent = EntityUtils.toString(httpResponse.getEntity());

                try {
                    JSONObject jsonObject = (JSONObject) JsonUtil.parse(returnContent);
                    if (jsonObject != null && jsonObject.containsKey("error") && "not follow".equals(JsonUtil.getString(jsonObject, "error"))) {
                        resultHandler.sendEmptyMessage(1006);
                    } else if (jsonObject != null && jsonObject.containsKey("error")) {
                        // The server error code is looked up in AppConstants.errorMessages, and
                        // the result is sent as the message object with 1007.
                        resultHandler.sendMessage(resultHandler.obtainMessage(1007, AppConstants.errorMessages.get(JsonUtil.getString(jsonObject, "error"))));
                    } else {
                        resultHandler.sendEmptyMessage(1000);
                        Message msg = new Message();
                        msg.what = 100002;
                        msg.obj = pm;
                        updateHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debug(" send  private  message  , return  contnet ," + returnContent);

            } else {
                if (sendDialog != null && sendDialog.isShowing()) {
                    sendDialog.dismiss();
                }
                // On a non-200 status, the typed text is put back into the input on the UI thread
                // so it can be sent again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        inputEdit.setText(content);
                    }
                });

                resultHandler.sendEmptyMessage(1003);
            }

        } catch (Exception e) {
            // A thrown request does not put the text back, unlike the non-200 branch.
            if (sendDialog != null && sendDialog.isShowing()) {
                sendDialog.dismiss();
            }
            resultHandler.sendEmptyMessage(1005);
            e.printStackTrace();

        } finally {
            client.getConnectionManager().shutdown();
        }

    }


    /**
     * Redraws and re-lays out the visible rows after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (messageList != null) {
            messageList.invalidateViews();
            messageList.requestLayout();
        }
    }

    /**
     * The launching intent must carry extras, because herid, hername and heravatar are read
     * without a null check. A loaded page's userInfo can later replace herAvatar.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.private_view);
        pageName = "sixin_qipao";

        Intent intent = getIntent();

        herId = intent.getExtras().getString("herid");
        herName = intent.getExtras().getString("hername");
        herAvatar = intent.getExtras().getString("heravatar");


        inputEdit = ((EditText) findViewById(R.id.edit));

        findViewById(R.id.back).setOnClickListener(new PrivateMessageCloseListener(this));
        findViewById(R.id.refresh).setOnClickListener(new PrivateMessageRefreshListener(this));
        sendButton = ((Button) findViewById(R.id.send));
        sendButton.setOnClickListener(new PrivateMessageSendListener(this));

        TextView title = ((TextView) findViewById(R.id.title));
        title.setText(herName);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        messageList = ((ListView) findViewById(R.id.list));
        messageList.setOnScrollListener(scrollListener);

        PrivateMessageTask messageTask = new PrivateMessageTask(this);
        messageTask.execute();
    }

    /**
     * Back finishes the screen and then applies the hold and push-up exit animation. If the
     * reflective call fails, the error is only printed and the screen still closes; back always
     * returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            try {
                // exit transition, looked up by reflection
                Method method = MainActivity.class.getMethod("overridePendingTransition", new Class[]{int.class, int.class});
                method.invoke(this, new Object[]{Integer.valueOf(R.anim.hold), Integer.valueOf(R.anim.push_up_out)});
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Clears the adapter's cache and finishes, so this screen is not kept once it leaves the
     * foreground and must be opened again from its intent.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (messageAdapter != null) {
            messageAdapter.clearCache();
        }
        finish();
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (messageList != null) {
            messageList.invalidateViews();
            messageList.requestLayout();
        }
    }

    String hint;

}
