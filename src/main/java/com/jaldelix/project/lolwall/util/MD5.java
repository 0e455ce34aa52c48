/*
 * Turns a string's UTF-8 bytes into their MD5 digest, written as 32 lowercase hex characters, two
 * per byte.
 */
package com.jaldelix.project.lolwall.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 接口校验码：字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String getvldcode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns byte -1 into 255, printed as ff, and %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
