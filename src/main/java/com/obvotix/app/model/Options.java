/*
 * Mutable settings holder that starts disabled, with empty text and a count of zero.
 */
package com.obvotix.app.model;

public final class Options {
	public boolean enabled = false;
	public String text = "";
	public Integer count = 0;
}
