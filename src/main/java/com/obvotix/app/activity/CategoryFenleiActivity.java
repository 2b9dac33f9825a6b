/*
 * Shows one category's catalog as a grid. onCreate reads the name and id from the intent extras
 * and starts CategoryLoadTask, and loadCatalog requests category/catalog for that id and appends
 * the parsed BridgeAction items to the list the grid adapter holds. When the intent marks a push
 * launch, opening and closing the screen each post a stats event.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.adapter.ShoppingAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.model.BridgeAction;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CategoryFenleiActivity extends BaseActivity
{

    private Button backButton;
    private TextView titleView;
    private GridView gridView;
    ProgressBar progressBar2;
    /**
     * Read with getInt, so it is 0 when the extra is missing.
     */
    int categoryId;
    private String categoryName;
    ShoppingAdapter categoryAdapter;
    /**
     * Filled only on the UI thread, by the runnable in loadCatalog.
     */
    ArrayList items = new ArrayList();
    Handler categoryHandler = new CategoryHandler(this);

    // 加载分类目录，带 list 的分组会展开为子项
    static void loadCatalog(final CategoryFenleiActivity activity)
    {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("category_id", "" + activity.categoryId));
        String json = HttpUtil.requestString(list, "category/catalog", true, activity.categoryHandler);
        // An empty response returns without touching the grid or sending a message.
        if (!ApiUtils.isEmpty(json))
        {
            JSONArray data = JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(json), "data");
            final List loaded = new ArrayList();
            for (int i = 0; i < data.size(); i++)
            {
                JSONObject group = (JSONObject) data.get(i);
                // A group with a list is replaced by its children, and any other entry counts as
                // one item. For example, data [{list:[a, b]}, c] yields a, b, c in that order.
                if (group.containsKey("list"))
                {
                    JSONArray children = JsonUtil.getJsonArray(group, "list");
                    for (int j = 0; j < children.size(); j++)
                    {
                        BridgeAction item = BridgeAction.parse((JSONObject) children.get(j));
                        loaded.add(item);
                    }
                }
                else
                {
                    BridgeAction item = BridgeAction.parse(group);
                    loaded.add(item);
                }
            }
            // The items join the grid's list on the UI thread, and its adapter is told at once.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.items.addAll(loaded);
                    activity.categoryAdapter.notifyDataSetChanged();
                }
            });
            // Message 200 is sent after the UI-thread update has been posted.
            activity.categoryHandler.sendEmptyMessage(200);
            return;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.categoryfenleilayout );
        Intent i = this.getIntent();
        // Push launches are recorded on open here and on close in onDestroy.
        String bootTypeValue = i.getStringExtra(AppConstants.bootTypeKey);
        if(AppConstants.pushBootValue.equals(bootTypeValue)){
        	StatsReporter.postEvent(this, "pushed_view_controller_opened", "");
        }
        this.backButton = ((Button)this.findViewById( R.id.back ));
        this.titleView = ((TextView)this.findViewById( R.id.title ));
        this.gridView = ((GridView)this.findViewById( R.id.gridview ));
        this.progressBar2 = ((ProgressBar)this.findViewById( R.id.progressbar ));
        Intent intent = this.getIntent();
        this.categoryName = intent.getExtras().getString("name");
        this.categoryId = intent.getExtras().getInt("category_id");
        this.titleView.setText( this.categoryName );
        this.categoryAdapter = new ShoppingAdapter(this, this.items);
        this.gridView.setAdapter( this.categoryAdapter);
        this.backButton.setOnClickListener( new CategoryCloseClickListener(this) );

        // Loading starts after the adapter is set, so the runnable in loadCatalog has an adapter
        // to notify.
        new CategoryLoadTask( this ).execute(new Void[0]);
    }
    
    protected void onDestroy() {
    	Intent i = this.getIntent();
        String bootTypeValue = i.getStringExtra(AppConstants.bootTypeKey);
        if(AppConstants.pushBootValue.equals(bootTypeValue)){
        	StatsReporter.postEvent(this, "pushed_view_controller_closed", "");
        }
    	super.onDestroy();
    }
}
