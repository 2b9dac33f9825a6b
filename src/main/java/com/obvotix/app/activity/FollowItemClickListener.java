/*
 * Handles a tap on one entry of the interest or style list, branching on the type string of the
 * group held by the adapter's activity. For "follow" it keeps a single chosen style: it hides the
 * previously checked image and remembers the new one. For "interest" and "result" it appends the
 * tapped item's first value to a comma-separated id string on the activity. It then either reloads
 * the list through a background task or saves the progress and switches tabs.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.ImageView;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.model.StringTriple;

final class FollowItemClickListener implements View.OnClickListener {
	private  InterestAdapter adapter;
	private final ImageView checkView;
	private final StringTriple item;

	FollowItemClickListener(InterestAdapter adapter, ImageView imageView,
			StringTriple item) {
		this.adapter = adapter;
		this.checkView = imageView;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if("follow".equals(adapter.activity.interestGroup.type)){
			// A tap only selects; tapping an entry whose check is already visible changes nothing,
			// so there is no deselect here.
			boolean showCheckView = checkView.getVisibility() == View.INVISIBLE;
			if (showCheckView) {
				//只选1个风格
				if(adapter.activity.imageView!=null){
					adapter.activity.imageView.setVisibility(View.INVISIBLE);
				}
				adapter.activity.imageView = checkView;
				checkView.setVisibility(View.VISIBLE);
				adapter.activity.selectedStyle = item;
			}
		}else if("interest".equals(adapter.activity.interestGroup.type)){
			
			// The empty test avoids a leading comma: "" plus id 12 gives "12", and a later 34 then
			// gives "12,34".
			if("".equals(adapter.activity.interestId)){
				adapter.activity.interestId = adapter.activity.interestId + item.first;
			}else{
				adapter.activity.interestId = adapter.activity.interestId + "," + item.first;
			}
			// Clears the shown entries before the task queries with the grown id list, so the old
			// choices vanish while it runs.
			adapter.activity.interestGroup.items.clear();
			adapter.notifyDataSetChanged();
			//查询风格ID
			new InterestFollowTask(adapter.activity).execute(adapter.activity.interestId);
			
			
		}else if("result".equals(adapter.activity.interestGroup.type)){
			
			// Same comma joining as the interest branch, so the saved id list has the same format.
			if("".equals(adapter.activity.interestId)){
				adapter.activity.interestId = adapter.activity.interestId + item.first;
			}else{
				adapter.activity.interestId = adapter.activity.interestId + "," + item.first;
			}
			//保存兴趣中间步骤
			SettingsPrefs.setRecommendFollowStep(adapter.activity, AppConstants.followMiddleStep);
			SettingsPrefs.setRecommendFollowId(adapter.activity, adapter.activity.interestId);
			
			MainActivity.tabHost.setCurrentTabByTag("style_result_tab");
		}
	}
}
