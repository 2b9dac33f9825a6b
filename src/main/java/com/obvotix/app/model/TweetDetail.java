/*
 * Parses the nested source tweet that Tweet.parse stores in Tweet.source. It reads the same keys
 * as Tweet.parse except source, source_group and source_code, so it carries no nested source of
 * its own. parse is the only factory and returns null for a null object. It hands author to
 * UserFollowInfo.parse and goods to Goods.parse, and Goods.parse returns null when its object is
 * missing.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class TweetDetail {

	public String twitterId = null;
	private String createTime = null;
	private String showType = null;
	private String sourceTid = null;
	public String authorUid = null;
	private String goodsId = null;
	public int countLike = 0; // 喜欢的个数
	public int countReply = 0; // 评论
	public int countForward = 0; // 转发
	public UserFollowInfo author = null;
	public Goods goods = null;
	public String picUrl = null;
	public int picWidth = 0;
	public int picHeight = 0;
	public String bigPicUrl = null;
	public String smallPicUrl = null;
	public String mediumPicUrl = null;
	public String content = null;
	
	/**
	 * beautyMe has no initializer, so it starts false by Java default until parse sets it from
	 * beauty_me.
	 */
	public boolean beautyMe;

	private TweetDetail() {
	}

	public static TweetDetail parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			TweetDetail po = new TweetDetail();
			po.twitterId = JsonUtil.getString(json, "twitter_id");
			po.createTime = JsonUtil.getString(json, "twitter_create_time");
			po.showType = JsonUtil.getString(json, "twitter_show_type");
			po.sourceTid = JsonUtil.getString(json, "twitter_source_tid");
			po.authorUid = JsonUtil.getString(json, "twitter_author_uid");
			po.goodsId = JsonUtil.getString(json, "twitter_goods_id");
			// The counts start at 0 in their declarations, but parse always overwrites them with
			// what JsonUtil.getInteger returns for each key.
			po.countLike = JsonUtil.getInteger(json, "count_like");
			po.countReply = JsonUtil.getInteger(json, "count_reply");
			po.countForward = JsonUtil.getInteger(json, "count_forward");
			po.author = UserFollowInfo
					.parse(JsonUtil.getJsonObject(json, "author"));
			po.goods = Goods.parse(JsonUtil.getJsonObject(json, "goods"));
			po.content = JsonUtil.getString(json, "content");
			po.picUrl = JsonUtil.getString(json, "pic_url");
			po.bigPicUrl = JsonUtil.getString(json, "b_pic_url");
			po.mediumPicUrl = JsonUtil.getString(json, "q_pic_url");
			po.smallPicUrl = JsonUtil.getString(json, "j_pic_url");
			po.beautyMe = JsonUtil.getBoolean(json, "beauty_me");
			po.picWidth = JsonUtil.getInteger(json, "pic_width");
			po.picHeight = JsonUtil.getInteger(json, "pic_height");
			return po;
		}
	}
}
