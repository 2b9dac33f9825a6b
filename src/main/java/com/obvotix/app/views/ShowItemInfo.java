/*
 * Pairs a text fragment with its type number for display in a MeilishuoShowView.
 */
package com.obvotix.app.views;

/**
 * 需要在[秀]上显示的信息体
 */
public final class ShowItemInfo {
	private MeilishuoShowView owner;
	public String text = null;
	public int type;
	
	public ShowItemInfo(MeilishuoShowView owner, String text, int type) {
 		this.owner = owner;
		this.text = text;
		this.type = type;
	}

}
