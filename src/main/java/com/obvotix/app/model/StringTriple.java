/*
 * A mutable holder of three public strings, each null by default.
 */
package com.obvotix.app.model;

public final class StringTriple {

	public StringTriple() {
	}
	
	public String first = null;
	public String second = null;
	public String third = null;
}
