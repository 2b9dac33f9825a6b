/*
 * Binds each tweet in the list to a full-page row: author header, goods picture, counters, buy
 * bar, and an embedded reply list with its own edit box and pull-to-refresh. When a tweet carries
 * a source tweet, the picture, like state, counts and author come from the source, while the text
 * stays the item's own. Each bind attaches new listeners that capture the current tweet and
 * holder. Only the row whose position equals the constructor's mode starts a reply load; other
 * rows reuse the replies cached in the tweet's extras. Login state is read once, in the
 * constructor.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.dialog.NoLoginDialog;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.views.GallaryView;
import com.obvotix.app.views.MeilishuoShowViewOld;
import com.obvotix.app.views.PullView2;
import com.obvotix.app.views.RaiseContent2;

import java.util.ArrayList;

public final class DanbaoAdapter extends BaseImageAdapter {

	/**
	 * Position of the one row that fetches replies on bind; every other position only shows the
	 * replies already stored on its tweet.
	 */
	private int viewMode;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final DanbaoViewHolder holder;
		final Tweet item = (Tweet) this.getItem(position);
		// A new row inflates the page layout and the body layout separately and caches every
		// lookup in a holder stored as the tag. Recycled rows reuse that holder, so the steps
		// below must overwrite whatever the previous tweet left behind.
		if (convertView == null) {
			holder = new DanbaoViewHolder(this);
			convertView = inflater.inflate(R.layout.danbao_view_v343, null);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name_text);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.user_header_img);
			holder.postTime = (TextView) convertView.findViewById(R.id.user_post_time);
			holder.zazhiName = (TextView) convertView.findViewById(R.id.user_zazhi_name);

			final View bodyView = inflater.inflate(R.layout.danbao_body_layout, null);
			holder.goodsImage = (ImageView) bodyView.findViewById(R.id.goods_image);
			holder.recommendView = (MeilishuoShowViewOld) bodyView.findViewById(R.id.goods_recommand_text);
			holder.likeNumText = (TextView) bodyView.findViewById(R.id.tv_shoujin_zazhi_num_value);
			holder.likeCountText = (TextView) bodyView.findViewById(R.id.like_num_value);

			holder.shoujinzazhiText = (TextView) convertView.findViewById(R.id.tvShoujinzazhi);
			holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.layout_button_gobuy);
			holder.replyButton = (Button) convertView.findViewById(R.id.send_reply);
			holder.replyEdit = (EditText) convertView.findViewById(R.id.reply_edit);
			holder.replyList = (ListView) convertView.findViewById(R.id.reply_list);
			// the tweet body is shown as the header of the reply list
			final LinearLayout headerLayout = new LinearLayout(activity);
			headerLayout.setGravity(Gravity.CENTER);
			headerLayout.addView(bodyView);
			holder.goodsImage.setScaleType(ScaleType.FIT_CENTER);
			holder.goodsImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// The header is added before any adapter is set, so ListView later returns its adapter
			// wrapped in a HeaderViewListAdapter, which the casts below depend on. It also makes
			// list position 0 this body view.
			holder.replyList.addHeaderView(headerLayout);

			holder.shoujinzazhiLabel = (TextView) convertView.findViewById(R.id.tvShoujinzazhi);
			holder.likeTextView = (TextView) convertView.findViewById(R.id.like_textview);
			holder.shareSinaText = (TextView) convertView.findViewById(R.id.tvShareToSina);
			holder.shareWeixinText = (TextView) convertView.findViewById(R.id.weixinShare);
			holder.goodPriceText = (TextView) convertView.findViewById(R.id.good_price);
			holder.relayLayout = (RelativeLayout) convertView.findViewById(R.id.relay_layout);
			holder.fromZazhiLayout = (LinearLayout) convertView.findViewById(R.id.layout_from_zazhi);
			holder.pullView = (PullView2) convertView.findViewById(R.id.pullview);
			holder.raiseContent = (RaiseContent2) convertView.findViewById(R.id.raise_content);
			convertView.setTag(holder);
		} else {
			holder = (DanbaoViewHolder) convertView.getTag();
		}
		UriRouter.hideKeyboard(activity, holder.replyEdit);
		if (item != null && item.source != null) {
			// The picture height is the stored height plus 150, and the width keeps the stored
			// aspect ratio; the float cast avoids integer division. For example, 300 by 450 gives
			// a height of 600 and a width of round(300 / 450 * 600) = 400.
			final int height = item.source.picHeight + 150;
			final int width = Math.round((float) item.source.picWidth / item.source.picHeight * height);
			holder.goodsImage.setLayoutParams(new LayoutParams(width, height));
		} else {
			final int heightx = item.picHeight + 150;
			final int widthx = Math.round((float) item.picWidth / item.picHeight * heightx);
			holder.goodsImage.setLayoutParams(new LayoutParams(widthx, heightx));
		}
		holder.raiseContent.extraOffset = UriRouter.dipToPx(activity, 45);
		// The buy bar and relay bar start hidden on every bind. The buy bar is shown again below
		// only when the tweet or its source has goods, so a recycled row never keeps the previous
		// tweet's bar.
		holder.buyLayout.setVisibility(View.GONE);
		holder.relayLayout.setVisibility(View.GONE);
		if (item.source != null) {
			holder.likeCountText.setText("" + item.source.countLike);
			holder.likeNumText.setText("" + item.source.countForward);
		} else {
			holder.likeCountText.setText("" + item.countLike);
			holder.likeNumText.setText("" + item.countForward);
		}
		// Listeners are rebuilt on each bind; otherwise a recycled holder would still act on the
		// tweet it showed before.
		holder.likeTextView.setOnClickListener(new FollowClickListener(this, item, holder));
		holder.pullView.setRefreshListener(new RefreshCallbackListener(this, holder, item));
		// A holder's reply list gets an adapter only once, built on the tweet's extras. After
		// that, getAdapter returns the header wrapper, so the inner ReplyListAdapter is unwrapped
		// and only its edit box and listener are rebound. The first bind uses
		// MentionSelectListener; later binds of the same holder use MentionSelectSimpleListener.
		if (holder.replyList.getAdapter() == null) {
			holder.replyAdapter = new ReplyListAdapter(this.activity, item.extras, this.isLoggedIn);
			holder.replyList.setAdapter(holder.replyAdapter);
			holder.replyAdapter.setEditText(holder.replyEdit);
			holder.replyAdapter.notifyDataSetChanged();
			holder.replyAdapter.setListener(new MentionSelectListener(this, item, holder));
		} else {
			final HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) holder.replyList.getAdapter();
			((ReplyListAdapter) headerAdapter.getWrappedAdapter()).setEditText(holder.replyEdit);
			((ReplyListAdapter) headerAdapter.getWrappedAdapter()).setListener(new MentionSelectSimpleListener(this, item, holder));
		}
		// Position 0 is the body header, so selecting 1 jumps to the first reply row.
		holder.replyList.setSelection(1);
		// only the row at the adapter's mode position loads its replies; others show the cached ones
		if (viewMode == position) {
			// The load runs on its own thread, so getView returns without waiting for it.
			new LoadRepliesThread(this, holder, item).start();
		} else {
			// Rows that do not load point the inner adapter at this tweet's cached extras and
			// clear any text typed for the previous tweet.
			final HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) holder.replyList.getAdapter();
			((ReplyListAdapter) headerAdapter.getWrappedAdapter()).setReplies(item.extras);
			((ReplyListAdapter) headerAdapter.getWrappedAdapter()).notifyDataSetChanged();
			((ReplyListAdapter) headerAdapter.getWrappedAdapter()).setEditText(holder.replyEdit);
			holder.replyEdit.setText("");
		}
		holder.replyButton.setOnClickListener(new CommentSubmitClickListener(this, holder, item));
		holder.shoujinzazhiText.setOnClickListener(new CollectClickListener(this, item));
		holder.shareSinaText.setOnClickListener(new ShareWeiboClickListener(this, item));
		holder.shareWeixinText.setOnClickListener(new WeixinShareClickListener(this, holder, item));

		holder.headerImage.setOnClickListener(new ProfileClickListener(this, item));
		if (item != null) {
			holder.goodsImage.setVisibility(View.VISIBLE);
			if (item.source == null) {
				if (item.beautyMe) {
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like_active, 0, 0);
				} else {
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like, 0, 0);
				}
				holder.likeCountText.setText("" + item.countLike);
				if (item.picUrl != null) {
					// Cached bytes for the small picture, or failing that the medium one, are
					// decoded and shown at once; loadImage then fetches the full picture into the
					// same view.
					if (GallaryView.imageBytes.containsKey(item.smallPicUrl)) {
						final byte[] bytes = (byte[]) GallaryView.imageBytes.get(item.smallPicUrl);
						final Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						holder.goodsImage.setImageBitmap(b);
					} else if (GallaryView.imageBytes.containsKey(item.mediumPicUrl)) {
						final byte[] bytes = (byte[]) GallaryView.imageBytes.get(item.mediumPicUrl);
						final Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						holder.goodsImage.setImageBitmap(b);
					}
					this.loadImage(item.picUrl, holder.goodsImage);
				} else {
					holder.goodsImage.setVisibility(View.GONE);
				}
				holder.goodsImage.setScaleType(ScaleType.FIT_CENTER);
				holder.userName.setText(item.author.nickname);
				holder.recommendView.setText(item.content);
				this.loadImage(item.author.avatar, holder.headerImage);
			} else {
				if (item.source.beautyMe) {
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like_active, 0, 0);
				} else {
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like, 0, 0);
				}
				holder.likeCountText.setText("" + item.source.countLike);
				if (item.source.picUrl != null) {
					// Same placeholder order as above, small then medium, but using the source
					// tweet's URLs.
					if (GallaryView.imageBytes.containsKey(item.source.smallPicUrl)) {
						final byte[] bytes = (byte[]) GallaryView.imageBytes.get(item.source.smallPicUrl);
						final Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						holder.goodsImage.setImageBitmap(b);
					} else if (GallaryView.imageBytes.containsKey(item.source.mediumPicUrl)) {
						final byte[] bytes = (byte[]) GallaryView.imageBytes.get(item.source.mediumPicUrl);
						final Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						holder.goodsImage.setImageBitmap(b);
					}
				} else {
					holder.goodsImage.setVisibility(View.GONE);

				}
				this.loadImage(item.source.picUrl, holder.goodsImage);
				holder.goodsImage.setScaleType(ScaleType.FIT_CENTER);
				holder.userName.setText(item.source.author.nickname);
				// The text is the reposting tweet's own content, not the source's.
				holder.recommendView.setText(item.content);
				this.loadImage(item.source.author.avatar, holder.headerImage);
			}
			// createTime holds seconds as a decimal string, and multiplying by 1000 gives
			// milliseconds; for example, "60" becomes 60000. A non-numeric value makes parseLong
			// throw NumberFormatException.
			final long postTime = Long.parseLong(item.createTime) * 1000;
			holder.postTime.setText(ApiUtils.formatTime(postTime));
			String zazhiname;
			if (!TextUtils.isEmpty(item.sourceGroup.text)) {
				holder.fromZazhiLayout.setVisibility(View.VISIBLE);
				zazhiname = item.sourceGroup.text;
				if (!TextUtils.isEmpty(zazhiname)) {
					holder.zazhiName.setText(zazhiname);
					// measure(0, 0) passes UNSPECIFIED specs, so the view reports the width its
					// whole text wants. That width is then capped; for example, a 260 px
					// measurement against a 200 px cap gives 200.
					holder.zazhiName.measure(0, 0);
					// limit the magazine name to 100dp
					int name_len = holder.zazhiName.getMeasuredWidth();
					if (name_len > UriRouter.dipToPx(activity, 100)) {
						name_len = UriRouter.dipToPx(activity, 100);
					}
					holder.zazhiName.getLayoutParams().width = name_len;
				} else {
					holder.fromZazhiLayout.setVisibility(View.GONE);
				}
			} else {
				holder.fromZazhiLayout.setVisibility(View.GONE);
			}
			holder.zazhiName.setOnClickListener(new GroupMagaClickListener(this, item));

			// The tweet's own goods take priority over the source's goods. The two cases format
			// the price differently and use different click listeners. With neither, the bar stays
			// hidden from the reset above.
			if (item.goods != null) {
				holder.buyLayout.setVisibility(View.VISIBLE);
				holder.goodPriceText.setText("¥" + item.goods.goodsPrice);
				holder.buyLayout.setOnClickListener(new DanbaoBuyClickListener(this, item));

			} else if (item.source != null && item.source.goods != null) {
				holder.buyLayout.setVisibility(View.VISIBLE);
				holder.goodPriceText.setText("¥" + item.source.goods.goodsPrice + "元");
				holder.buyLayout.setOnClickListener(new BuyClickListener(this, item));
			}
		}
		return convertView;
	}

	/**
	 * Field initializers below run right after super returns and before this body, so the
	 * isLoggedIn = false default cannot overwrite the value set here.
	 */
	public DanbaoAdapter(Context activity, ArrayList<Object> items, int mode) {
		super(activity, R.layout.danbao_view_new, items);
		viewMode = mode;
		// A stored user id counts as logged in; otherwise a NoLoginDialog is built and the flag
		// stays false.
		if (SettingsPrefs.getUserId(this.activity) != null) {
			this.isLoggedIn = true;
		} else {
			dataLoader = new NoLoginDialog(this.activity);
		}
	}

	/**
	 * Passed to every ReplyListAdapter this adapter creates.
	 */
	boolean isLoggedIn = false;
	private NoLoginDialog dataLoader = null;
	ProgressDialog progressDialog;
	Handler handler = new ResultToastHandler(this);
}
