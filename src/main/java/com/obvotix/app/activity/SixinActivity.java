/*
 * Lists the user's private-message conversations page by page and lets the user delete one or open
 * its thread. loadMessages and deleteMessage run blocking HTTP requests on whichever thread calls
 * them. They report back by posting integer codes to activity.handler, and onMessage turns those
 * codes into view and toast changes. Loaded rows are added to messages on the UI thread, and the
 * adapter wraps that same list. The page, hasMore and loading fields carry paging state between
 * calls, and the reset helpers put them back for a reload.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.MessageAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.model.Message2;
import com.obvotix.app.net.HttpExecutor;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SixinActivity extends BaseActivity {
    ListView listView = null;
    /**
     * Created in the constructor, so it already exists when onCreate hands it to the adapter;
     * loadMessages appends to it and the delete branch of onMessage removes from it.
     */
    ArrayList<Message2> messages;
    /**
     * Set false when a page comes back empty; set true again only by resetHasMore.
     */
    boolean hasMore = true;
    /**
     * Blocks a second loadMessages request while one is running; it is set just before the request
     * and cleared after it, whatever the outcome.
     */
    boolean loading = false;
    MessageAdapter adapter = null;

    View loadMoreView = null;
    View noDataView = null;

    /**
     * Conversation the context menu acts on; onContextItemSelected and the delete-success branch
     * of onMessage read it and do nothing while it is null.
     */
    Message2 selectedMessage = null;

    /**
     * Zero-based page number sent with the next list request; it rises by one after each response
     * that holds a private_msg array.
     */
    int page = 0;
    int pageSize = 20;

    private AbsListView.OnScrollListener scrollListener = new SixinScrollListener(this);

    public SixinActivity() {
        super();
        messages = new ArrayList<Message2>();
    }

    /**
     * Does nothing, and posts no code, when either id is empty. Success needs a 200 status and a
     * "message" value of "succ", which posts 2313. A 200 with any other body posts nothing, while
     * another status or any exception posts 592263.
     */
    static void deleteMessage(SixinActivity activity, String userId, String otherUserId) {
        DefaultHttpClient client = HttpExecutor.createClient();
        RequestExecutor executor = new HttpExecutor(client);
        if (!ApiUtils.isEmpty(userId) && !ApiUtils.isEmpty(otherUserId)) {
            Logger.log("test", "test getData");
            List list = new ArrayList();
            // 使用会话中对方的用户 id
            if (!otherUserId.equals(SettingsPrefs.getUserId(activity))) {
                // Example: logged in as "5" and called with userId "7" and otherUserId "5", the
                // ids match, so user_id stays "7"; called with "5" and "7", userId becomes "7".
                // Either way the request names the side that is not the current user.
                userId = otherUserId;
            }
            list.add(new BasicNameValuePair("user_id", userId));
            Logger.log("test", "test getData herUserId ：" + userId);
            list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
            Logger.log("test", "test getData access_token ：***");
            HttpGet get = executor.buildGet(ApiUtils.buildUrl("private_msg/deleteMsg"), list);
            try {
                HttpResponse response = executor.execute(get);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String content = EntityUtils.toString(response.getEntity(), "UTF-8");
                    JSONObject json = (JSONObject) JsonUtil.parse(content);
                    if (json.containsKey("message") && "succ".equals(JsonUtil.getString(json, "message"))) {
                        activity.handler.sendEmptyMessage(2313);
                    }
                    Logger.log("return json   , delete  conent :" + content);
                } else {
                    activity.handler.sendEmptyMessage(592263);
                }
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(592263);
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, so two threads cannot both pass the loading check at once. The
     * page number is sent as both page and pageNum, with pageSize as limit. Outcomes: a missing
     * private_msg key posts 4129 then 400, a null array posts 4129, an empty array posts 4113, a
     * non-empty one posts 200, and any exception, including a failed parse, posts 4129.
     */
    static synchronized void loadMessages(SixinActivity activity) {
        if (!activity.loading) {
            ArrayList list = new ArrayList();
            list.add(new BasicNameValuePair("page", "" + activity.page));
            list.add(new BasicNameValuePair("pageNum", "" + activity.page));
            list.add(new BasicNameValuePair("limit", "" + activity.pageSize));
            list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
            activity.loading = true;
            try {
                JSONObject json = (JSONObject) JsonUtil.parse(HttpUtil.requestString(list, "private_msg/list", true,
                        activity.handler));
                if (json.containsKey("private_msg")) {
                    JSONArray array = JsonUtil.getJsonArray(json, "private_msg");
                    if (array != null) {
                        final ArrayList<Message2> loaded = new ArrayList<Message2>();
                        for (int i = 0; i < array.size(); i++) {
                            Message2 message = Message2.parse((JSONObject) array.get(i));
                            loaded.add(message);
                        }
                        // The list shown is changed on the UI thread only, told at once.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.messages.addAll(loaded);
                                activity.adapter.notifyDataSetChanged();
                            }
                        });
                        // Counted before the empty check, so an empty page also moves page
                        // forward; example: page 2 returns nothing, page becomes 3 and hasMore
                        // becomes false.
                        activity.page++;
                        if (array.size() <= 0) {
                            activity.hasMore = false;
                            activity.handler.sendEmptyMessage(4113);
                            // hasMore now stops paging; loading is cleared so that a refresh still runs.
                            activity.loading = false;
                            return;
                        }
                        activity.handler.sendEmptyMessage(200);
                    } else {
                        activity.handler.sendEmptyMessage(4129);
                    }
                } else {
                    activity.handler.sendEmptyMessage(4129);
                    activity.handler.sendEmptyMessage(400);
                }
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(4129);
                e.printStackTrace();
            }
            // Reached on every path except the empty-page return, which clears the flag itself.
            activity.loading = false;
        }
    }

    /**
     * Together with resetHasMore and resetLoading, restores the start values so the next
     * loadMessages call asks for page 0 with paging enabled.
     */
    static void resetPage(SixinActivity activity) {
        activity.page = 0;
    }

    static void resetHasMore(SixinActivity activity) {
        activity.hasMore = true;
    }

    static void resetLoading(SixinActivity activity) {
        activity.loading = false;
    }

    /**
     * Codes 4113 and 4129 both hide the load-more footer; only 4113 shows the no-data view.
     */
    protected final void onMessage(int what) {
        super.onMessage(what);
        if (what == 4113) {
            this.loadMoreView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.VISIBLE);
        }
        if (what == 4129) {
            this.loadMoreView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.GONE);
        }
        // 删除成功后从列表中移除该私信
        if (what == 2313) {
            // The list position is used as the index into messages. The two line up because the
            // adapter wraps messages and no header view is added here. Only the first row whose
            // sender and receiver ids both match is removed. An exception on one row is printed
            // and the scan goes on.
            for (int i = 0; i < listView.getCount(); i++) {
                try {
                    Message2 ms = (Message2) listView.getItemAtPosition(i);
                    if (ms != null && selectedMessage != null
                            && ms.fromUserId.equals(selectedMessage.fromUserId)
                            && ms.toUserId.equals(selectedMessage.toUserId)) {
                        this.messages.remove(i);
                        this.adapter.notifyDataSetChanged();

                        Toast.makeText(SixinActivity.this, "删除成功！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (what == 592263) {
            Toast.makeText(SixinActivity.this, "删除异常！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Hides both footer views and redraws the list from messages after a load.
     */
    protected final void onDataLoaded() {
        super.onDataLoaded();

        this.loadMoreView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Item 1 starts the delete on a new thread, keeping the request off the UI thread, and
        // passes the selected message's sender and receiver ids. Both items return true even when
        // nothing is selected.
        case 1:
            if (selectedMessage != null) {
                new Thread(new SixinMessageRunnable(this,
                        selectedMessage.fromUserId, selectedMessage.toUserId)).start();
            }
            return true;
        case 2:
            if (selectedMessage != null) {
                // Item 2 opens the thread screen with the sender's id, nickname and avatar, under
                // request code 200001.
                Bundle bundle = new Bundle();
                bundle.putString("herid", selectedMessage.fromUserId);
                bundle.putString("hername", selectedMessage.fromNickname);
                bundle.putString("heravatar", selectedMessage.fromAvatar);
                Intent intent = new Intent(SixinActivity.this,
                        PrivateMessageThreadActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200001);
                overridePendingTransition(R.anim.push_up_in,
                        R.anim.hold);
            }
            return true;
        default:
            return super.onContextItemSelected(item);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sixin_layout);
        this.listView = (ListView) findViewById(R.id.list);
        this.loadMoreView = findViewById(R.id.load_more);
        this.noDataView = findViewById(R.id.load_more_nodata);
        listView.setOnScrollListener(this.scrollListener);

        // The adapter wraps the messages list itself, so rows added or removed there appear after
        // notifyDataSetChanged.
        this.adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);

        registerForContextMenu(listView);
        listView.setOnCreateContextMenuListener(new SixinContextMenuListener(this));
        listView.setOnItemClickListener(new SixinItemClickListener(this));
        listView.setOnItemLongClickListener(new SixinItemLongClickListener(this));
        // The first reload starts off the UI thread, after the adapter and all list listeners are
        // in place.
        new Thread(new SixinReloadRunnable(this)).start();

        findViewById(R.id.meilishuo_back).setOnClickListener(
                new SixinBackClickListener(this));
        findViewById(R.id.refresh_button).setOnClickListener(
                new SixinRefreshClickListener(this));
    }

}
