/*
 * Holds the public fields of one show item, such as title, price, image URL, counts, rating and
 * liked state, for a MeilishuoShowViewOld. The constructor sets imageUrl and userName to null and
 * type to 0.
 */
package com.obvotix.app.views;

/**
 * 秀数据封装类
 *
 */
public final class ShowItemData {
	
	public long timestamp;
	public String userName;
	public int type;
	public String title;
	public float price;
	public float discount;
	public String imageUrl;
	public int commentCount;
	public int likeCount;
	public float rating;
	public boolean liked;
	public int id;

	private MeilishuoShowViewOld owner;
		
	/**
	 * 构造一个ShowItemData实例，并为实例变量赋初值
	 * @param view 数据所关联的MeilishuoShowViewOld实例
	 */
	public ShowItemData(MeilishuoShowViewOld view) {
		this.owner = view;
		this.imageUrl = null;
		this.userName = null;
		this.type = 0;
	}
}
