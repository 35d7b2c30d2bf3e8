/*
 * Converts a named string parameter of configured length to and from bytes, storing the read text
 * in the task context.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamString extends SimpleField {
	/**
	 * 
	 * @param paramName
	 *            attribute
	 * @param len
	 *            attribute
	 */
	public ParamString(String paramName, int len) {
		setName(paramName);
		setLength(len);
	}

	public void build(ByteArray ba, String value) {
		// The new cursor is whatever setParamString returns, while parse always steps exactly
		// getLength() bytes.
		ba.pos = ParamUtil.setParamString(ba.buf, ba.pos, getLength(), value);
	}

	public int parse(byte[] b, int offset, TaskContext ctx) {
		String ret = ParamUtil.getParamString(b, offset, getLength());
		ctx.put(getName(), new String[] { ret });
		return offset + getLength();
	}

	public Field newField() {
		return new ParamString(getName(), getLength());
	}

}
