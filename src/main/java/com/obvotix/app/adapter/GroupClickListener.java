/*
 * Click handler for a BridgeAction that opens one of two screens, chosen by the action's method.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.ClassificationActivity;
import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.BridgeAction;
import com.obvotix.app.stats.StatsReporter;

final class GroupClickListener implements View.OnClickListener
{
  private ShoppingAdapter adapter;
  private final BridgeAction item;

  GroupClickListener(ShoppingAdapter adapter, BridgeAction item)
  {
	this.adapter = adapter;
    this.item = item;
  }

  public final void onClick(View v)
  {
	  Intent intent;
	  // Comparing from the constant side means a null method does not throw and falls to the else
	  // branch. group/feed opens GroupMagaActivity with the name and group_id read from params.
	  // Any other method opens ClassificationActivity with the whole item and logs a page view
	  // named fenlei_ plus the title, for example fenlei_Shoes for the title Shoes.
	  if ("group/feed".equals(item.method)){
	     intent = new Intent(adapter.activity, GroupMagaActivity.class);
	     intent.putExtra("groupmaga_name", JsonUtil.getString(item.params,"name"));
	     intent.putExtra("group_id", JsonUtil.getString(item.params,"group_id"));
	  }else{
		  intent = new Intent(adapter.activity, ClassificationActivity.class);
		  intent.putExtra("goodsMenu",item);
		  StatsReporter.postPageView(this.adapter.activity, "fenlei_" + item.title);
	  }
	  this.adapter.activity.startActivity(intent); 
  }
}
