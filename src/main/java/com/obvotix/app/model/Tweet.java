/*
 * Parses a tweet JSON object into a Tweet. Counts and picture sizes go through
 * JsonUtil.getInteger. The nested author, goods and source objects go to UserFollowInfo.parse,
 * Goods.parse and TweetDetail.parse, and source_group becomes an Options. The constructor is
 * private, so parse is the only way to build one, and it returns null for a null object.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;

public final class Tweet {
	public String twitterId = null;
	public String createTime = null;
	private String showType = null;
	private String sourceTid = null;
	public String authorUid = null;
	private String goodsId = null;
	public int countLike = 0; // 喜欢的个数
	public int countReply = 0; // 评论
	public int countForward = 0; // 转发
	public UserFollowInfo author = null;

	public String picUrl = null;
	public int picWidth = 0;
	public int picHeight = 0;
	public String bigPicUrl = null;
	public String smallPicUrl = null;
	public String mediumPicUrl = null;

	public Goods goods = null;
	public String content = null;
	public String sourceCode = null;

	public boolean beautyMe = false;

	/**
	 * source is parsed as a TweetDetail, whose parse reads no source key, so nesting stops at one
	 * level.
	 */
	public TweetDetail source = null;

	private boolean pinned = false;

	/**
	 * sourceGroup is never null after parse, because a missing source_group still gives a fresh
	 * Options with its defaults.
	 */
	public Options sourceGroup = new Options();

	public ArrayList extras = new ArrayList();

	private Tweet() {
	}

	public static Tweet parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Tweet po = new Tweet();
			po.twitterId = JsonUtil.getString(json, "twitter_id");
			po.createTime = JsonUtil.getString(json, "twitter_create_time");
			po.showType = JsonUtil.getString(json, "twitter_show_type");
			po.sourceTid = JsonUtil.getString(json, "twitter_source_tid");
			po.authorUid = JsonUtil.getString(json, "twitter_author_uid");
			po.goodsId = JsonUtil.getString(json, "twitter_goods_id");
			po.countLike = JsonUtil.getInteger(json, "count_like");
			po.countReply = JsonUtil.getInteger(json, "count_reply");
			po.countForward = JsonUtil.getInteger(json, "count_forward");
			po.author = UserFollowInfo
					.parse(JsonUtil.getJsonObject(json, "author"));
			po.picUrl = JsonUtil.getString(json, "pic_url");
			po.picWidth = JsonUtil.getInteger(json, "pic_width");
			po.picHeight = JsonUtil.getInteger(json, "pic_height");
			po.bigPicUrl = JsonUtil.getString(json, "b_pic_url");
			po.goods = Goods.parse(JsonUtil.getJsonObject(json, "goods"));
			// q_pic_url fills mediumPicUrl and j_pic_url fills smallPicUrl, while b_pic_url fills
			// bigPicUrl above.
			po.mediumPicUrl = JsonUtil.getString(json, "q_pic_url");
			po.smallPicUrl = JsonUtil.getString(json, "j_pic_url");
			po.source = TweetDetail.parse(JsonUtil.getJsonObject(json, "source"));
			po.content = JsonUtil.getString(json, "content");
			JSONObject sourceGroupJson = JsonUtil.getJsonObject(json, "source_group");
			Options origin = new Options();
			if(sourceGroupJson != null) {
				// enabled is true only when followStatus is exactly "1".
				origin.enabled = "1".equals(JsonUtil.getString(sourceGroupJson, "followStatus"));
				origin.text = JsonUtil.getString(sourceGroupJson, "group_name");
				// count receives group_id read as an integer, so the group id travels in the count
				// field of Options.
				origin.count = JsonUtil.getInteger(sourceGroupJson, "group_id");
			}
			po.sourceGroup = origin;
			po.sourceCode = JsonUtil.getString(json, "source_code");
			po.beautyMe = JsonUtil.getBoolean(json, "beauty_me");
			return po;
		}
	}
}
