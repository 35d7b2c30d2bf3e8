/*
 * Writes a time-zone offset as one sign-and-magnitude byte; parse is unsupported and always throws
 * UnsupportedOperationException.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * 时区
 * 符号	bit	数据	长度
 * 符号：取值0/1；	8bit	Int(byte)	1字节
 */
public class ParamTimeZone
		extends SimpleField {
	public ParamTimeZone(String paramName, int len) {
		setName(paramName);
		setLength(len);
	}

	public void build(ByteArray ba, String value) {
		int INT_DATA_LEN = 1;
		int val = Integer.parseInt(value);
		int abs_val = Math.abs(val);

		if (val < 0) {
			// A negative value sets the top bit over its magnitude: -8 becomes 0x80 | 8 = 0x88,
			// while 8 is written as 0x08. Only one byte is written, whatever getLength() holds.
			ba.buf[ba.pos++] = (byte) ((1 << ((INT_DATA_LEN * 8) - 1))
					| abs_val);
		} else {
			ba.buf[ba.pos++] = (byte) (val & 0xff);
		}
	}

	public int parse(byte[] b, int offset, TaskContext ctx) {
	  throw new UnsupportedOperationException();
	}

	public Field newField() {
		return new ParamTimeZone(getName(), getLength());
	}

}
