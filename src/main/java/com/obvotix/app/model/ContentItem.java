/*
 * A plain holder of five public fields, with no parsing or behavior.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;

public final class ContentItem {
	public String label;
	public String value;
	public String detail;
	public JSONObject payload;
	public String link;
}
