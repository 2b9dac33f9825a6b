/*
 * Maps a goods JSON object to fields through the static parse. The private constructor makes parse
 * the only way to build one, and a null object gives null rather than an empty instance.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class Goods {
	public String goodsId = null;
	public String goodsTitle = null;
	/**
	 * goodsPrice starts as an empty string, but parse overwrites it with whatever
	 * JsonUtil.getString returns for goods_price.
	 */
	public String goodsPrice = "";
	public String goodsUrl = null;
	private String picUrl = null;
	private int picWidth = 0;
	private int picHeight = 0;

	private Goods() {
	}

	public static Goods parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		Goods po = new Goods();
		po.goodsId = JsonUtil.getString(json, "goods_id");
		po.goodsTitle = JsonUtil.getString(json, "goods_title");
		po.goodsPrice = JsonUtil.getString(json, "goods_price");
		po.goodsUrl = JsonUtil.getString(json, "goods_url");
		po.picUrl = JsonUtil.getString(json, "pic_url");
		po.picWidth = JsonUtil.getInteger(json, "pic_width");
		po.picHeight = JsonUtil.getInteger(json, "pic_height");
		return po;
	}

}
