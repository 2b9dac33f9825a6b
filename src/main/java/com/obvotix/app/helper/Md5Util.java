/*
 * MD5-hashes a byte array into lowercase hex using Integer.toHexString without zero padding, so
 * byte 0x0a adds "a". Null input returns an empty string.
 */
package com.obvotix.app.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5Hex(byte[] data) {
		if (data != null)
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.reset();
				digest.update(data);
				byte[] a = digest.digest();
				StringBuilder buffer = new StringBuilder();
				for (byte element : a) {
					int v = element & 0xff;
					buffer.append(Integer.toHexString(v)).append("");
				}
				return buffer.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		return "";
	}
}
