package com.ixsarex.common.utils;

/**
 * Reads numbers and hex text from byte arrays. Numbers are unsigned big-endian, the order the
 * message and licence tags use: bytes 01 02 give 258.
 */
public class ByteArrayUtil {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Two lowercase hex digits for each of the len bytes from offset, e.g. 4E 0A gives "4e0a".
	 */
	public static String toHexString(byte[] buf, int offset, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = offset; i < offset + len; i++) {
			sb.append(HEX_DIGITS[(buf[i] >>> 4) & 0x0F]);
			sb.append(HEX_DIGITS[buf[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * With len above 4 the earliest bytes are shifted out.
	 */
	public static int toInt(byte[] buf, int offset, int len) {
		int value = 0;
		for (int i = offset; i < offset + len; i++) {
			value = (value << 8) | (buf[i] & 0xFF);
		}
		return value;
	}

	/**
	 * With len above 8 the earliest bytes are shifted out.
	 */
	public static long toLong(byte[] buf, int offset, int len) {
		long value = 0;
		for (int i = offset; i < offset + len; i++) {
			value = (value << 8) | (buf[i] & 0xFF);
		}
		return value;
	}
}
