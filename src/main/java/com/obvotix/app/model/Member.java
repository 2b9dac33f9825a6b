/*
 * Flattens a response of member groups into one list for a sectioned display. parseGroups reads
 * the "groups" array and looks at its first two entries. For each entry whose "data" array is not
 * empty, it adds a header Member with the entry's title, then one Member per data element tagged
 * with section 0 or 1. Header rows keep their title in weiboName and are marked by isHeader.
 * Setters let callers update following, avatar and the weibo fields after parsing.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class Member{
	
    private String avatar;
    private String description;
    private String following;
    private String meiliId;
    private String meiliNickname;
    private String weiboId;
    private String weiboName;
    /**
     * Row members get section 0 from groups[0] and section 1 from groups[1], while header rows
     * always get 0.
     */
    private int section;
    private boolean header = false;
	
	
	private static Member parseMember(JSONObject json,int section) {
		if (json == null) {
			return null;
		} else {
			Member member = new Member();
			member.meiliId = JsonUtil.getString(json, "meili_id");
			member.meiliNickname = JsonUtil.getString(json, "meili_nickname");
			member.avatar = JsonUtil.getString(json, "avatar");
			member.description = JsonUtil.getString(json, "description");
			member.weiboId = JsonUtil.getString(json, "weibo_id");
			member.weiboName = JsonUtil.getString(json, "weibo_name");
			member.following = JsonUtil.getString(json, "is_following");
			member.section=section;
			return member;
		}
	}
	
	/**
	 * Returns null when the object or its "groups" array is null, and otherwise a list that may be
	 * empty. Example: [{title:"A",data:[x,y]},{title:"B",data:[]}] gives three rows, which are
	 * header A, x in section 0 and y in section 0. B adds nothing because its data is empty.
	 */
	public static List parseGroups(JSONObject jsonObject){
		List list = null;
		
		if(jsonObject!=null){
			JSONArray groupsArray = JsonUtil.getJsonArray(jsonObject, "groups");
			if(groupsArray!=null){
				// This assumes "groups" has at least one element. Index 0 fills section 0 and
				// index 1, when present, fills section 1.
				JSONObject jsoncrew = (JSONObject) groupsArray.get(0);
				list = new ArrayList();
				if(jsoncrew!=null){
					JSONArray data = JsonUtil.getJsonArray(jsoncrew, "data");
					if(data!=null){
						// A group whose data array is empty adds no header, so a header always has
						// at least one row under it.
						if(data.size()>0){
							Member member = new Member();
							member.setHeaderTitle(JsonUtil.getString(jsoncrew, "title"));
							list.add(member);
							for(int i=0;i<data.size();i++){
								Member memberA = Member.parseMember((JSONObject)data.get(i), 0);
								list.add(memberA);
							}
						}
					}
				}
				
				// An array of one element has no second section.
				JSONObject jsonmaster = groupsArray.size() > 1 ? (JSONObject) groupsArray.get(1) : null;
				if(jsonmaster!=null){
					JSONArray data = JsonUtil.getJsonArray(jsonmaster, "data");
					if(data!=null){
						if(data.size()>0){
							Member member = new Member();
							member.setHeaderTitle(JsonUtil.getString(jsonmaster, "title"));
							list.add(member);
							for(int i=0;i<data.size();i++){
								Member memberB = Member.parseMember((JSONObject)data.get(i), 1);
								list.add(memberB);
							}
						}
					}
				}
				
				
			}
		}
		return list;
		
	}
	
	/**
	 * Header rows store the title in weiboName and take section 0, whichever group they head.
	 */
	private void setHeaderTitle(String headerTitle){
		this.section = 0;
		this.weiboName = headerTitle;
		this.header = true;
	}
	
	public final String getMeiliNickname() {
		return meiliNickname;
	}
	
	public final void setFollowing(String following){
		this.following=following;
	}
	
	public final String getFollowing(){
		return following;
	}
	
	public final void setAvatar(String avatar){
		this.avatar = avatar;
	}
	
	public final String getAvatar() {
		return avatar;
	}
	
	public final void setWeiboId(String weiboId){
		this.weiboId = weiboId;
	}
	
	public final String getWeiboId(){
		return weiboId;
	}
	
	public final void setWeiboName(String weiboName){
		this.weiboName = weiboName;
	}
	
	public final String getWeiboName(){
		return weiboName;
	}
	
	public final String getMeiliId() {
		return meiliId;
	}
	
	public final int getSection(){
		return section;
	}

	public final boolean isHeader(){
		return header;
	}
}
