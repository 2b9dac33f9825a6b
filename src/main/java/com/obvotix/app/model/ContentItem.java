package com.obvotix.app.model;

import a.a.a.b;

/**
 * A plain holder with public fields and no parsing of its own.
 */
public final class ContentItem {
	public String label;
	public String value;
	public String detail;
	public b payload;
	public String link;
}
