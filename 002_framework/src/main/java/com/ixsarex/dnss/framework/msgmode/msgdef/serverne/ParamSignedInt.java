/*
 * Writes a named integer through the same routine as ParamInt but reads it back with ParamUtil's
 * signed variant, storing the decimal text through putValue; both directions move by the
 * configured length.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamSignedInt extends SimpleField {
	public ParamSignedInt(String paramName, int len) {
		setName(paramName);
		setLength(len);
	}

	public void build(ByteArray ba, String value) {
		ParamUtil.setParamInt(ba.buf, ba.pos, getLength(), Integer.parseInt(value));
		ba.pos += getLength();
	}

	public int parse(byte[] b, int offset, TaskContext ctx) {
		int ret = ParamUtil.getParamSignedInt(b, offset, getLength());
		ctx.putValue(getName(),String.valueOf(ret));
		return offset + getLength();
	}

	public Field newField() {
		return new ParamSignedInt(getName(), getLength());
	}

}
