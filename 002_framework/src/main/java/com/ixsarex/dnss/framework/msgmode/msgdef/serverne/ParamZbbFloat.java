/*
 * Message field for a float stored through ParamUtil's Zbb conversion: build parses the text,
 * converts it and writes 4 bytes at buf.pos, and parse reads 4 bytes back and stores the converted
 * value as text under the field name.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamZbbFloat extends SimpleField {
	public ParamZbbFloat(String name, int length) {
		this.setName(name);
		this.setLength(length);
	}

	@Override
	public void build(ByteArray buf, String value) {
		// Float.parseFloat throws NumberFormatException for text that is not a number.
		ParamUtil.setParamZbbFloat(buf.buf, buf.pos, this.getLength(),
				Float.parseFloat(value));
		// Moves pos by 4 whatever getLength() is, matching the fixed 4 bytes setParamZbbFloat
		// writes.
		buf.pos += 4;
	}

	@Override
	public int parse(byte[] body, int offset, TaskContext ctx) {
		float value = ParamUtil.getParamZbbFloat(body, offset, this.getLength());
		// The value goes in as a one-element string array, and parse then returns offset + 4.
		ctx.put(this.getName(), new String[]{value+""});
		return offset+4;
	}

	@Override
	public Field newField() {
		return new ParamZbbFloat(getName(),getLength());
	}
}
