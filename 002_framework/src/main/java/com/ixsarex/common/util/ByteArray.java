package com.ixsarex.common.util;

/**
 * A byte buffer that fields write into directly: buf holds the bytes and pos is the next free
 * position, so the bytes written so far are buf[0..pos).
 */
public class ByteArray {

	public byte[] buf;

	public int pos = 0;

	public ByteArray(int size) {
		buf = new byte[size];
	}
}
