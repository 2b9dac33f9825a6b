/*
 * Recommended-follow list of groups, each row showing a name, a picture and a follow button. Rows
 * reuse convertView through a PhotoShowHolder kept as the view tag, and pictures go through
 * BaseImageAdapter.loadImage. The button's background is picked from the activity's followedIds
 * each time a row is bound.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.RecommendFollowActivity;
import com.obvotix.app.model.GroupBrief;

import java.util.ArrayList;

/**
 *推荐关注列表：显示名称、头像和关注按钮
 *
 */
public final class RecommendFollowAdapter extends BaseImageAdapter {

	Handler handler=new FollowResultHandler(this);
	RecommendFollowActivity recommendActivity;
	ProgressDialog progressDialog;

	public RecommendFollowAdapter(Context context, ArrayList data,
			RecommendFollowActivity recommendActivity) {
		super(context, R.layout.groupmagarecommenditem, data);
		this.recommendActivity = recommendActivity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		PhotoShowHolder holder = null;
		final GroupBrief item = (GroupBrief) getItem(position);

		if (view == null) {
			holder = new PhotoShowHolder(this);
			view = inflater.inflate(R.layout.groupmagarecommenditem, null);
			holder.joinButton = (Button) view.findViewById(R.id.follow);
			holder.title = (TextView) view.findViewById(R.id.groupmaga_name);
			holder.photoView = (ImageView) view
					.findViewById(R.id.groupmaga_pic);
			view.setTag(holder);
		} else {
			holder = (PhotoShowHolder) view.getTag();
		}

		holder.title.setText(item.name);
		// The background shows whether the group is followed, also on a recycled row.
		if(!recommendActivity.followedIds.contains(item.groupId)){
			holder.joinButton.setBackgroundResource(R.drawable.follower_her);
		} else {
			holder.joinButton.setBackgroundResource(R.drawable.cancel_follow_her);
		}
		// 载入头像
		if (!TextUtils.isEmpty(item.pictureUrl)) {
			// If the URL is empty, nothing is loaded, so a recycled row keeps the previous group's
			// picture.
			loadImage(item.pictureUrl, holder.photoView);
		}

        // A new listener is set on every bind, so a recycled button acts on the group its row now
        // shows.
        holder.joinButton.setOnClickListener(new FollowClickListener3(this, item));

		return view;
	}
}
