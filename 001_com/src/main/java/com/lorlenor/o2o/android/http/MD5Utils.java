/*
 * This produces the MD5 text used for request signatures. b & 0xff turns a signed byte into 0 to
 * 255 and %02x pads it, so -1 gives ff and 10 gives 0a, and the 16 digest bytes give 32
 * characters. The checked exceptions are rethrown unchecked.
 */
package com.lorlenor.o2o.android.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：UTF-8 字节的 32 位小写十六进制串
 */
public class MD5Utils {

	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
