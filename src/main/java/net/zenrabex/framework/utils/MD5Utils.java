package net.zenrabex.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5ハッシュ
 */
public class MD5Utils {

	private MD5Utils() {
	}

	/**
	 * Hashes the UTF-8 bytes of input and returns 32 lowercase hex digits, e.g. "" gives
	 * "d41d8cd98f00b204e9800998ecf8427e".
	 */
	public static String crypt(String input) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] hash = digest.digest(input.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
