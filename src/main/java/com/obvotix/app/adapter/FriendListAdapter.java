/*
 * Backs a friend list with two kinds of rows, chosen by each Member's section: section 0 rows show
 * a member with a follow or cancel-follow button, and section 1 rows show a friend with an invite
 * checkbox. A member flagged as a header becomes a plain title row in either section. Checked
 * invite rows are tracked as positions in selectedPositions, which toggleItem updates and getView
 * reads back to restore the check and its highlight. removeFollow sends the unfollow request on
 * the calling thread and reports 1 or 0.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Member;
import com.obvotix.app.net.HttpRequestHandler;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.MeilishuoImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class FriendListAdapter extends BaseAdapter {
    ResultCallback listener = null;
    private boolean enabled = false;
    List items = null;
    /**
     * Header rows use full width and a height of 40, given in pixels since
     * AbsListView.LayoutParams takes pixels.
     */
    private AbsListView.LayoutParams itemLayoutParams = null;
    boolean multiSelect = false;
    boolean checkable = true;
    /** Set by FollowTask/UnfollowTask after the last follow change succeeded. */
    boolean followed = false;
    /**
     * Holds the list positions of checked invite rows as boxed Integers, so the checks survive
     * getView rebuilding a row.
     */
    HashSet selectedPositions = new HashSet();
    Activity activity;
    private LayoutInflater inflater;

    public FriendListAdapter(Context context, List members) {
        // The context must be an Activity, because it is cast without a check.
        this.activity = (Activity) context;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40);
        this.items = members;
    }

    /**
     * 切换条目的选中状态和背景色
     */
    static void toggleItem(FriendListAdapter adapter, View view, CheckBox checkBox, int position) {
        // checkable is cleared before it is tested, so both inner branches always run. A checked
        // row turns white, loses its position and is unchecked. An unchecked row takes the
        // highlight color, gains its position and is checked.
        adapter.checkable = false;
        if (checkBox.isChecked()) {
            view.setBackgroundColor(Color.rgb(255, 255, 255));
            if (!adapter.checkable) {
                try {
                    // The int position is autoboxed to the same Integer form used by add, so
                    // removal matches; any exception is ignored.
                    adapter.selectedPositions.remove(position);
                } catch (Exception e) {}
                checkBox.setChecked(false);
            }
        } else {
            view.setBackgroundColor(Color.rgb(255, 232, 240));
            if (!adapter.checkable) {
                try {
                    adapter.selectedPositions.add(position);
                } catch (Exception e) {}
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Sends a follow/delete GET with the target user id and the stored access token. It returns 1
     * only for HTTP 200 and returns 0 for any other status or for any exception, for example 1 for
     * 200 and 0 for 500 or a network error.
     */
    public final int removeFollow(String uid) {
        int result = 0;
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("user_id", uid));
        params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this.activity)));
        DefaultHttpClient client = HttpRequester.createClient();
        HttpRequestHandler requester = new HttpRequester(client);
        // The stats event is sent before the request, so it is recorded even when the unfollow
        // later fails.
        StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_follow", "");
        HttpGet httpGet = requester.createGet(ApiUtils.buildUrl("follow/delete"), params);
        try {
            int statusCode = requester.execute(httpGet).getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK)
                result = 1;
            else {
                result = 0;
            }
            // Returning inside try still runs the finally block, so the client is shut down on
            // every path.
            return result;
        } catch (Exception e) {
            result = 0;
        } finally {
            // The client is created per call, so each call shuts down its own connection manager.
            client.getConnectionManager().shutdown();
        }

        return result;
    }


    public final void setListener(ResultCallback resultCallback) {
        this.listener = resultCallback;
    }

    @Override
    public final int getCount() {
        int count = 0;
        // A null list is shown as an empty list rather than throwing.
        if (this.items == null)
            return count;
        count = this.items.size();
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // There is no range check, so an out-of-range position throws from List.get.
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 获取视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end returns the given view unchanged, which may be null. For
        // example, with 5 items, position 5 gives 4 < 5 and returns early.
        if (this.items.size() - 1 < position)
            return convertView;
        // The recycled view is dropped and a new row is built every time, because the layout
        // depends on the section and header rows replace it entirely.
        convertView = null;
        final TextView followTextView;
        TextView fromTextView;
        TextView descTextView;
        TextView nameTextView;
        MeilishuoImageView friendHeader;
        // Members in section 0 are shown with a follow control; section 1 is handled below. Any
        // other section leaves convertView null, and null is returned.
        if (((Member) this.items.get(position)).getSection() == 0) {
            convertView = this.inflater.inflate(R.layout.noneedinvite_item, null);
            followTextView = (TextView) convertView.findViewById(R.id.follow);
            fromTextView = (TextView) convertView.findViewById(R.id.friend_from);
            descTextView = (TextView) convertView.findViewById(R.id.friend_desc);
            nameTextView = (TextView) convertView.findViewById(R.id.friend_name);
            friendHeader = (MeilishuoImageView) convertView.findViewById(R.id.friend_icon);

            // For a header, the inflated row is thrown away and replaced by a title TextView
            // carrying the weibo name.
            if (((Member) this.items.get(position)).isHeader()) {
                TextView headTextView = new TextView(this.activity);
                headTextView.setGravity(Gravity.CENTER_VERTICAL);
                headTextView.setPadding(UriRouter.dipToPx(this.activity, 10), 0, 0, 0);
                headTextView.setLayoutParams(this.itemLayoutParams);
                headTextView.setBackgroundResource(R.drawable.small_titlebar);
                // Appending a null name to the StringBuilder produces the text "null".
                headTextView.setText(new StringBuilder("").append(((Member) this.items.get(position)).getWeiboName()).toString());
                headTextView.setTextColor(Color.BLACK);
                convertView = headTextView;
            } else {
                // Only the exact string "0" shows the follow button. Any other value, including
                // null, shows the cancel-follow style with the toggle listener.
                if ("0".equals(((Member) this.items.get(position)).getFollowing())) {
                    followTextView.setVisibility(View.VISIBLE);
                    followTextView.setText("关注她");
                    // Listeners receive the position and the button so they can update this row
                    // after the request.
                    followTextView.setOnClickListener(new FollowClickHandler(this, position, followTextView));
                    followTextView.setBackgroundResource(R.drawable.btn_white);
                    followTextView.setTextColor(Color.parseColor("#fc7aa6"));
                } else {
                    followTextView.setVisibility(View.VISIBLE);
                    followTextView.setText("");
                    followTextView.setBackgroundResource(R.drawable.cancel_follow_her);
                    followTextView.setOnClickListener(new FollowToggleListener(this, position, followTextView));

                }
                friendHeader.loadImageWithPlaceholder(((Member) this.items.get(position)).getAvatar());
                // String.valueOf turns a null nickname into "null" before the suffix is appended.
                fromTextView.setText(new StringBuilder(String.valueOf(((Member) this.items.get(position)).getMeiliNickname())).append("(美丽说)").toString());
                nameTextView.setText(new StringBuilder(String.valueOf(((Member) this.items.get(position)).getWeiboName())).append("(微博)").toString());
            }

        } else if (((Member) this.items.get(position)).getSection() == 1) {
            // Invite rows in section 1 are inflated from their own layout, which holds the
            // checkbox.
            convertView = this.inflater.inflate(R.layout.needinvite_item, null);
            CheckBox inviteCheckBox = (CheckBox) convertView.findViewById(R.id.radio_invite);
            fromTextView = (TextView) convertView.findViewById(R.id.friend_from);
            descTextView = (TextView) convertView.findViewById(R.id.friend_desc);
            nameTextView = (TextView) convertView.findViewById(R.id.friend_name);
            friendHeader = (MeilishuoImageView) convertView.findViewById(R.id.friend_icon);
            followTextView = (TextView) convertView.findViewById(R.id.follow);

            if (((Member) this.items.get(position)).isHeader()) {
                TextView headTextView = new TextView(this.activity);
                headTextView.setGravity(Gravity.CENTER_VERTICAL);
                headTextView.setPadding(UriRouter.dipToPx(this.activity, 10), 0, 0, 0);
                headTextView.setLayoutParams(this.itemLayoutParams);
                headTextView.setBackgroundResource(R.drawable.small_titlebar);
                headTextView.setText(new StringBuilder("").append(((Member) this.items.get(position)).getWeiboName()).toString());
                convertView = headTextView;
            } else {
                friendHeader.loadImageWithPlaceholder(((Member) this.items.get(position)).getAvatar());
                // Invite rows show a fixed source label instead of a Meilishuo nickname.
                fromTextView.setText("新浪微博好友");
                nameTextView.setText(new StringBuilder(String.valueOf(((Member) this.items.get(position)).getWeiboName())).append("(微博)").toString());
                // The stored position restores both the check and the highlight color used by
                // toggleItem, because every row is rebuilt from scratch.
                if (this.selectedPositions.contains(position)) {
                    inviteCheckBox.setChecked(true);
                    convertView.setBackgroundColor(Color.rgb(255, 232, 240));
                } else
                    inviteCheckBox.setChecked(false);
                // The checkbox listener is set after the state is restored, so a rebind does not
                // report the row to the listener again.
                inviteCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, convertView, position));
                if (convertView != null) {
                    // Clicking anywhere on the row, not only on the checkbox, is routed to
                    // CheckBoxClickListener with the row, the box and the position.
                    convertView.setOnClickListener(new CheckBoxClickListener(this, convertView, inviteCheckBox, position));
                }
            }
        }
        return convertView;
    }
}
