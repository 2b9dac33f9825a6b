/*
 * Parses a titled list. parse reads the title and turns each element of the "words" array into a
 * TitleColor. A missing array leaves words as an empty list rather than null. getWords returns
 * that same list instance.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class WordList {
	private String title = null;
	private List words = new ArrayList();

	private WordList() {
	}

	public static WordList parse(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			WordList po = new WordList();
			po.title = JsonUtil.getString(json, "title");
			JSONArray array = JsonUtil.getJsonArray(json, "words");
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					TitleColor tc = TitleColor.parse((JSONObject) array.get(i));
					po.words.add(tc);
				}
			}
			return po;
		}
	}


	public final String getTitle() {
		return title;
	}

	public final List getWords() {
		return words;
	}
	
	
}
