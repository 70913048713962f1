package com.selvavik.hotel.utility;

import java.security.MessageDigest;

/**
 * Digests.
 */
public final class HashUtil {

	private HashUtil() {
	}

	/** MD5 of the UTF-8 text as 32 lower-case hex characters (of "" for null). */
	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
