/*
 * Turns deep-link URIs and Banner objects into activity launches, alongside a few UI and network
 * helpers. The URI router takes the service from the authority and a JSON document from the query,
 * while dispatchAction takes the same kinds of target from a Banner's type and params. Both build
 * the same extras for each target, so a change to a target's keys must be made in both places.
 * Single-tweet targets hand their Tweet over through the static FeedCache.bannerItems rather than
 * through the intent. No intent sets FLAG_ACTIVITY_NEW_TASK, so the context passed in is expected
 * to be an Activity.
 */
package com.obvotix.app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.FeedCache;
import com.obvotix.app.activity.CategoryFenleiActivity;
import com.obvotix.app.activity.FollowActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.activity.NewMessageActivity;
import com.obvotix.app.activity.NewShareActivity;
import com.obvotix.app.activity.SelectContactsActivity;
import com.obvotix.app.activity.SelectContactsActivityForLowVersion;
import com.obvotix.app.activity.TopicActivity;
import com.obvotix.app.activity.TwitterHaibaoListActivity;
import com.obvotix.app.activity.TwitterListActivity;
import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.activity.WeiboInviteActivity;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.model.Banner;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

public final class UriRouter {
    /**
     * hideSoftInputFromWindow is only called while an input method is active; view is used only
     * for its window token.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String normalizeMentions(String location) {
        char[] chars = location.toCharArray();
        int flag = 0;

        StringBuffer sb = new StringBuffer();
        // flag becomes 1 once a trailing mention is consumed, which ends the loop.
        for (int i = 0; i <= chars.length - 1 && flag == 0; ) {
            if (chars[i] == '@') {
                // found one: skip the mention up to the next space
                sb.append(' ');
                boolean foundSpace = false;
                // Advances i until the character before it is a space, which leaves i just past
                // that space; the first check sees the '@' itself. If no space follows, the scan
                // stops at the last index.
                while (i+ 1 != location.length()) {
                    i ++;
                    if (chars[i - 1] == ' ' ) {
                        foundSpace = true;
                        break;
                    }
                }
                if (!foundSpace) {
                    sb.append(' ');
                    flag = 1;
                }
            }
            else {
                // Spaces outside mentions are dropped here, so words run together, e.g. "a b"
                // gives "ab".
                if (chars[i] != ' ') {
                    sb.append(chars[i]);
                }
                i ++;
            }
        }

        return sb.toString();
    }

    /**
     * Does nothing unless the URI starts, ignoring case, with the prefix checked below and also
     * contains "://". The whole route runs inside one try, so a bad query, a missing field or a
     * failed cast prints a stack trace and no activity starts. The service name is compared in
     * lower case, so "Group.x" routes as group.
     */
    public static void routeMeilishuoUri(String uri, Context context) {
        if (uri == null || !uri.toLowerCase().startsWith("meilishuo")) {
            return;
        }

        boolean serviceOK = false;
        if (uri.contains("://")) {
            serviceOK = true;
        }

        try {
            if (serviceOK) {
                // new URI rejects raw braces and quotes, so the JSON in the query must be
                // percent-encoded; getQuery returns it decoded.
                URI u = new URI(uri);
                String authority = u.getAuthority();
                String query = u.getQuery();
                if (query != null) {
                    // Keeps everything after the first '=', so only one parameter is read and its
                    // name is ignored, e.g. "q={...}" gives "{...}"; with no '=' the whole query
                    // is kept.
                    query = query.substring(query.indexOf("=")+1);
                }
                String service = null;
                if (authority != null) {
                    // The service is the authority up to its first dot, e.g. "person.x" gives
                    // "person". An authority with no dot makes substring throw, and the catch
                    // below absorbs it.
                    service = authority.substring(0, authority.indexOf("."));
                }

                // A URI with no authority leaves service null and routes nowhere.
                if (service != null) {
                    if (service.toLowerCase().equals("group")) {
                        if (query != null) {
                            // The name comes from params.name, falling back to the top-level
                            // group_name, and group_id is read only from params. Nothing starts
                            // without a name, and is_followed is always sent as "0".
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String groupName = null;
                            String groupId = null;
                            JSONObject params = JsonUtil.getJsonObject(queryMap, "params");
                            if (params != null) {
                                groupName = JsonUtil.getString(params,"name");
                                groupId = JsonUtil.getString(params, "group_id");
                            }
                            if (groupName == null) {
                                groupName = JsonUtil.getString(queryMap, "group_name");
                            }
                            if (groupName != null) {
                                // direct to group
                                Intent intent = new Intent(context, GroupMagaActivity.class);
                                intent.putExtra("groupmaga_name", groupName);
                                if (groupId != null) {
                                    intent.putExtra("group_id", groupId);
                                }
                                intent.putExtra("is_followed", "0");
                                context.startActivity(intent);
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("person")) {
                        if (query != null) {
                            // The nickname is passed under the key "username" and must be
                            // non-empty for the profile to open.
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String nickname = JsonUtil.getString(queryMap, "nickname");

                            Intent intent = new Intent(context, HerProfileActiviy.class);
                            Bundle bundle = new Bundle();
                            if (nickname != null && nickname.length() > 0) {
                                bundle.putString("username", nickname);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("twitter_list")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String title = JsonUtil.getString(queryMap, "title");
                            String action = JsonUtil.getString(queryMap, "method");

                            Intent intent = new Intent();

                            // A display of "list" picks TwitterListActivity, and any other or
                            // missing value picks the other list screen. params must be present,
                            // because toJSONString on null throws and ends the route.
                            if ("list".equals(JsonUtil.getString(queryMap, "display"))) {
                                intent.setClass(context, TwitterListActivity.class);
                            }
                            else {
                                intent.setClass(context, TwitterHaibaoListActivity.class);
                            }

                            intent.putExtra("topictitle", title);
                            JSONObject params = JsonUtil.getJsonObject(queryMap, "params");
                            intent.putExtra("innerParam", params.toJSONString());
                            intent.putExtra("action",action);
                            context.startActivity(intent);
                        }
                    }
                    else if (service.toLowerCase().equals("catalog_list")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            // category_id must parse as an int; a missing value or the text "null"
                            // makes parseInt throw, and the launch is skipped.
                            String categoryId = JsonUtil.getString(queryMap, "category_id");

                            Intent intent = new Intent(context, CategoryFenleiActivity.class);

                            intent.putExtra("category_id", Integer.parseInt(categoryId));

                            context.startActivity(intent);
                        }
                    }
                    else if (service.toLowerCase().equals("user_list")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String method = JsonUtil.getString(queryMap, "method");

                            JSONObject params = JsonUtil.getJsonObject(queryMap, "params");
                            if (params != null) {
                                // user_id is rejected when it is missing, "-1" or "null", the last
                                // being how getString renders a JSON null. The follower list
                                // always opens in mode "follower".
                                String userId = JsonUtil.getString(params, "user_id");
                                Intent intent = new Intent(context, FollowActivity.class);
                                Bundle bundle = new Bundle();
                                if (userId != null && !"-1".equals(userId) && !"null".equals(userId)) {
                                    bundle.putString("id", userId);
                                    bundle.putString("mode", "follower");
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("twitter_single")) {
                        // Unlike the other branches, this one runs without a query check. The
                        // Tweet goes through the static FeedCache.bannerItems, replacing any list
                        // held there, and only its id travels in the bundle.
                        JSONObject queryObj = (JSONObject) JsonUtil.parse(query);
                        JSONObject tweet = JsonUtil.getJsonObject(queryObj, "twitter_info");
                        Tweet t = Tweet.parse(tweet);

                        String twitterId = t.twitterId;
                        if (twitterId != null && twitterId.length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("twitterid", twitterId);
                            bundle.putInt("mode", 30008);
                            ArrayList<Tweet> list = new ArrayList<Tweet>();
                            list.add(t);
                            FeedCache.bannerItems = list;
                            Intent intent = new Intent(context, ItemShowActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                    else if (service.toLowerCase().equals("topic")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            // The title is wrapped in '#' at both ends, e.g. "summer" becomes
                            // "#summer#".
                            String named = JsonUtil.getString(queryMap, "topic_title");

                            Intent intent = new Intent(context, TopicActivity.class);
                            Bundle bundle = new Bundle();
                            if (named != null && named.length() > 0) {
                                bundle.putString("topictitle", "#" + named + "#");
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("editor")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String six3 = JsonUtil.getString(queryMap, "default_text");
                            if (six3 != null && six3.length() > 0) {
                                Intent intent = new Intent(context, NewShareActivity.class);
                                // Drops the first and last characters, e.g. "#summer#" gives
                                // "summer". A two-character text gives an empty title, and a
                                // one-character text throws, which the catch absorbs.
                                intent.putExtra("topic_title", "" + six3.substring(1, six3.length() - 1));
                                context.startActivity(intent);
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("private_message")) {
                        if (query != null) {
                            JSONObject queryMap = (JSONObject) JsonUtil.parse(query);
                            String name = JsonUtil.getString(queryMap, "nickname");

                            // The message screen opens even without a name; toname is added only
                            // when the name is non-empty.
                            Intent intent = new Intent(context, NewMessageActivity.class);
                            if (name != null && name.length() > 0) {
                                intent.putExtra("toname", "" + name);
                            }
                            context.startActivity(intent);

                        }
                    }
                    else if (service.toLowerCase().equals("openurl")) {
                        if (query != null) {
                            JSONObject params = (JSONObject) JsonUtil.parse(query);
                            String url = JsonUtil.getString(params, "url");
                            String inApp = JsonUtil.getString(params, "inApp");
                            if (url != null && url.length() > 0) {
                                // An inApp of "1" (a string or a number, through getString) opens
                                // WebActivity with the URL under "uri"; any other or missing value
                                // hands the URL to the system browser.
                                if ("1".equals(inApp)) {
                                    // wap
                                    Intent intent = new Intent(context, WebActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("uri", url);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                else {
                                    // call default browser
                                    openInBrowser(context, url);
                                }
                            }
                        }
                    }
                    else if (service.toLowerCase().equals("invite_contacts")) {
                        int api= MeilishuoApplication.sdkVersion;
                        Intent intent=null;
                        // An sdkVersion below 5 picks the low-version contacts screen; this target
                        // needs no query.
                        if(api<5)
                            intent=new Intent(context, SelectContactsActivityForLowVersion.class);
                        else
                            intent = new Intent(context, SelectContactsActivity.class);
                        context.startActivity(intent);
                    }
                    else if (service.toLowerCase().equals("invite_weibo_friends")) {
                        // The URI service here is "invite_weibo_friends", while the banner type
                        // for the same screen is "invite_weibo".
                        Intent intent = new Intent(context, WeiboInviteActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        }
        catch (Exception e) {
            // Every routing failure ends here without any visible result.
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-size LinearLayout that centres an indeterminate ProgressBar drawn with
     * R.drawable.myprogressdrawable; the caller attaches the returned view.
     */
    public static View createLoadingView(Context context) {
        LinearLayout loadingView= new LinearLayout(context);
        loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setGravity(Gravity.CENTER);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.myprogressdrawable));
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        loadingView.addView(spinner);

        return loadingView;
    }

    /**
     * Conversion multiplies by the display density and the cast truncates, e.g. 10 dp at density
     * 1.5 gives 15 px, and at 1.33 gives 13.
     */
    public static int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Matches the banner type case-sensitively, unlike the URI router, and ignores unknown types.
     * There is no try here, so exceptions such as a failed parseInt reach the caller. The callback
     * receives the title before bn is checked, so bn must be non-null whenever a callback is
     * given.
     */
    public static void dispatchAction(Context context, Banner bn, ResultCallback callback) {
        // notify the banner title
        if (callback != null) {
            callback.onResult(bn.getTitle());
        }

        if (bn != null && bn.getType() != null) {
            String action = bn.getType();
            if (action.equals("openURL")) {
                String uri = bn.getParams().getUrl();
                if (uri != null && uri.length() > 0) {
                    // Here inApp is an int: 1 opens WebActivity, 0 opens the system browser, and
                    // any other value does nothing. In both branches a trackClick of "1" posts
                    // banner_click before the launch.
                    if (1 == bn.getParams().getInApp()) {
                        if (bn.getParams() != null && "1".equals(bn.getParams().getTrackClick())) {
                            StatsReporter.postEvent(context, "banner_click", "");
                        }
                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uri", uri);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    else if (bn.getParams().getInApp() == 0) {
                        // call default browser
                        if (bn.getParams() != null && "1".equals(bn.getParams().getTrackClick())) {
                            StatsReporter.postEvent(context, "banner_click", "");
                        }
                        openInBrowser(context, uri);
                    }
                }
            }
            else if (action.equals("topic")) {
                Intent intent = new Intent(context, TopicActivity.class);
                Bundle bundle = new Bundle();
                String topicnameStr = bn.getParams().getTopicTitle();
                if (topicnameStr != null && topicnameStr.length() > 0) {
                    // Uses the same '#' wrapping as the URI topic route.
                    bundle.putString("topictitle", "#"+bn.getParams().getTopicTitle()+"#");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            else if (action.equals("twitter_list")) {
                // The screen title comes from the banner's title. The nested params object must be
                // non-null, since its JSON text is passed as innerParam.
                String title = bn.getTitle();
                String router = bn.getParams().getMethod();
                Intent intent = new Intent();
                if ("list".equals(bn.getParams().getDisplay()))
                    intent.setClass(context, TwitterListActivity.class);
                else
                    intent.setClass(context, TwitterHaibaoListActivity.class);
                intent.putExtra("topictitle", title);
                intent.putExtra("innerParam", bn.getParams().getParams().toJSONString());
                intent.putExtra("action", router);
                context.startActivity(intent);
            }
            else if (action.equals("twitter_single")) {
                // Same hand-off as in the URI route: the Tweet goes into FeedCache.bannerItems and
                // only its id goes into the bundle.
                Tweet t = bn.getParams().getTwitterInfo();
                String twitterId = bn.getParams().getTwitterInfo().twitterId;

                if (twitterId != null && twitterId.length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("twitterid", twitterId);
                    bundle.putInt("mode", 30008);
                    ArrayList<Tweet> list = new ArrayList<Tweet>();
                    list.add(t);
                    FeedCache.bannerItems = list;
                    Intent intent = new Intent(context, ItemShowActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            else if (action.equals("share")) {
                Intent intent = new Intent(context, NewShareActivity.class);
                // The share screen opens with selTabShare set to "sharePic" and needs no params.
                intent.putExtra("selTabShare", "sharePic");
                context.startActivity(intent);
            }
            else if (action.equals("editor")) {
                String six3 = bn.getParams().getDefaultText();
                if (six3 != null && six3.length() > 0) {
                    Intent intent = new Intent(context, NewShareActivity.class);
                    // Trims one character from each end, as in the URI editor route; here a
                    // one-character text throws to the caller.
                    intent.putExtra("topic_title", "" + six3.substring(1, six3.length() -1 ));
                    context.startActivity(intent);
                }
            }
            else if (action.equals("person")) {
                Intent intent = new Intent(context, HerProfileActiviy.class);
                Bundle bundle = new Bundle();
                String username = bn.getParams().getNickname();
                // A non-empty nickname is required, and it is passed under "username".
                if (username != null && username.length() > 0) {
                    bundle.putString("username", username);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            else if (action.equals("private_message")) {
                Intent intent = new Intent(context, NewMessageActivity.class);
                String name = bn.getParams().getNickname();
                if (name != null && name.length() > 0) {
                    // 如果有name，则intent中添加extra
                    intent.putExtra("toname", ""+name);
                }
                // The screen opens whether or not a name was added.
                context.startActivity(intent);
            }
            else if (action.equals("user_list")) {
                Intent intent = new Intent(context, FollowActivity.class);
                Bundle bundle = new Bundle();
                JSONObject params1 = bn.getParams().getParams();
                String userId = null;
                if (params1 != null) {
                    // getString renders a JSON null as "null", so that text is rejected below
                    // along with "-1" and a missing id.
                    userId = JsonUtil.getString(params1, "user_id");
                }
                if (userId != null && !"-1".equals(userId) && !"null".equals(userId)) {
                    bundle.putString("id", userId);
                    bundle.putString("mode", "follower");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            else if (action.equals("invite_contacts")) {
                int api= MeilishuoApplication.sdkVersion;
                Intent intent=null;
                if(api<5)
                    intent=new Intent(context, SelectContactsActivityForLowVersion.class);
                else
                    intent = new Intent(context, SelectContactsActivity.class);
                // Uses the same SDK switch as the URI route.
                context.startActivity(intent);
            }
            else if (action.equals("invite_weibo")) {
                Intent intent = new Intent(context, WeiboInviteActivity.class);
                context.startActivity(intent);
            }
            else if (action.equals("catalog_list")) {
                Intent intent = new Intent(context, CategoryFenleiActivity.class);
                intent.putExtra("name",bn.getTitle());
                // category_id must parse as an int, or NumberFormatException reaches the caller;
                // the banner title goes in as name.
                intent.putExtra("category_id", Integer.parseInt(bn.getParams().getCategoryId()));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens uri with ACTION_VIEW; any failure, such as there being no app to handle it, is
     * ignored.
     */
    public static void openInBrowser(Context context, String uri) {
        try {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(in);
        }
        catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Posts the add_follow event against the application instance before the request, so it counts
     * attempts rather than successes. Sends user_id and the stored access token as a GET to
     * follow/add and closes the client in finally.
     */
    public static int followUser(String uid, Context context) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", uid));
        params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(context)));
        DefaultHttpClient httpClient = HttpRequester.createClient();
        HttpRequester2 httpRequester = new HttpRequester(httpClient);
        StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_follow", "");
        HttpGet httpGet = httpRequester.buildGet(ApiUtils.buildUrl("follow/add"), params);

        int resultCode = 2; // 2 non-200 response; 1 success; 3 error
        try {
            HttpResponse httpResponse = httpRequester.execute(httpGet);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if(responseCode == 200) {
                resultCode = 1;
            }
        }
        catch(Exception e) {
            resultCode = 3;
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }

        return resultCode;
    }
}
