/*
 * Plain public-field holder for a group's texts, links and type, plus an items list that starts
 * empty rather than null.
 */
package com.obvotix.app.model;

import java.util.ArrayList;

public final class ItemGroup {
	public String title;
	public String subtitle;
	public String image;
	public String url;
	public String description;
	public String prompt;
	public String showNext;
	public String type;
	public ArrayList items = new ArrayList();
}
