/*
 * Plain holder with fields for a row's photo, title and join button, plus the
 * RecommendFollowAdapter that created it. The constructor only stores the adapter; the view fields
 * start null.
 */
package com.obvotix.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PhotoShowHolder {
	/** 外部类引用 */
	private RecommendFollowAdapter adapter;
	/** 图片 */
	ImageView photoView;
	/** 标题 */
	TextView title;
	/** 参与按钮 */
	Button joinButton;

	/**
	 * 构造
	 * 
	 * @param adapter
	 *            外部对象引用
	 */
	PhotoShowHolder(RecommendFollowAdapter adapter) {
		this.adapter = adapter;
	}
}
