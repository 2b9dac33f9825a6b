/*
 * Copies a private message JSON object into eleven public string fields through parse, which
 * returns null for a null object. Every value, flags and times included, stays the string that
 * JsonUtil.getString gives, so callers compare or convert them themselves.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

/**
 * A private message record. messageTime holds the send time in seconds, as a string.
 */
public final class Message2 {
	public String fromAvatar = null;
	public String fromNickname = null;
	public String fromShowType = null;
	public String fromUserId = null;
	public String isSysMsg = null;
	public String messageContent = null;
	public String messageId = null;
	public String messageReadType = null;
	public String messageTime = null;
	public String toShowType = null;
	public String toUserId = null;

	/**
	 * The public constructor lets callers build a message locally, with every field null until it
	 * is set.
	 */
	public Message2() {
	}

	public static Message2 parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			Message2 po = new Message2();
			po.fromAvatar = JsonUtil.getString(json, "from_avatar");
			po.fromNickname = JsonUtil.getString(json, "from_nickname");
			po.fromShowType = JsonUtil.getString(json, "from_show_type");
			po.fromUserId = JsonUtil.getString(json, "from_user_id");
			// The isSysMsg field is filled from the key issysmesg, which is spelled differently
			// from the field.
			po.isSysMsg = JsonUtil.getString(json, "issysmesg");
			po.messageContent = JsonUtil.getString(json, "message_content");
			po.messageId = JsonUtil.getString(json, "message_id");
			po.messageReadType = JsonUtil.getString(json, "message_read_type");
			po.messageTime = JsonUtil.getString(json, "message_time");
			po.toShowType = JsonUtil.getString(json, "to_show_type");
			po.toUserId = JsonUtil.getString(json, "to_user_id");
			return po;
		}
	}

}
