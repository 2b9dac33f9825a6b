/*
 * Plain holder for one tweet row's views, filled by DanbaoAdapter.getView and stored as the row's
 * tag so that recycled rows skip the view lookups. The loading flag is shared with CommentThread,
 * which returns early while the flag is true and sets it before starting a reply load. The
 * constructor's assignments repeat Java's defaults.
 */
package com.obvotix.app.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.MeilishuoShowViewOld;
import com.obvotix.app.views.PullView2;
import com.obvotix.app.views.RaiseContent2;

public final class DanbaoViewHolder {
	public ImageView headerImage;
	public TextView userName;
	public TextView likeNumText;
	public LinearLayout buyLayout;
	public EditText replyEdit;
	public ListView replyList;
	protected boolean loading;
	public Button replyButton;
	public ImageView goodsImage;
	public MeilishuoShowViewOld recommendView;
	private Tweet item;
	private DanbaoAdapter owner;
	public TextView shoujinzazhiText;
	public TextView postTime;
	public TextView zazhiName;
	public ReplyListAdapter replyAdapter;
	public RelativeLayout relayLayout;
	public TextView likeCountText;
	public TextView goodPriceText;
	public TextView shareSinaText;
	public TextView shareWeixinText;
	public LinearLayout fromZazhiLayout;
	public TextView likeTextView;
	public PullView2 pullView;
	public RaiseContent2 raiseContent;
	/**
	 * Looked up from the same view id as shoujinzazhiText, so both fields refer to one view.
	 */
	public TextView shoujinzazhiLabel;

	public DanbaoViewHolder(DanbaoAdapter owner) {
		this.owner = owner;
		loading = false;
		this.item = null;
		replyAdapter = null;
		relayLayout = null;
		likeCountText = null;
		pullView = null;
		this.raiseContent = null;
	}
}
