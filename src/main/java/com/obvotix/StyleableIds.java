/*
 * Holds fixed arrays of attribute ID values, one array per styleable set. The public final arrays
 * are readable from other code, while the private arrays can be reached only inside this class.
 */
package com.obvotix;

/**
 * 属性ID数组
 */
public final class StyleableIds {
	public static final int attrsFirst[] = new int[] {
		0x7f010001, 0x7f010002, 0x7f010003
	};
	private static int attrsFourth[] = new int[] {
		0x101004c
	};
	public static final int attrsSecond[] = new int[] {
		0x7f01000b
	};
	private static int attrsFifth[] = new int[] {
		0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
	};
	public static final int attrsThird[] = new int[] {
		0x7f010000
	};
}
