package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.common.utils.ByteArrayUtil;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagVariableHex define variable length hex type tag field about parsing
 * ne's msg.
 * 
 * 2bytes id + 2bytes length of body + body
 * 
 * The body is variable length of Hex value.
 * 
 */

public class TagVariableHex extends TagHex {

	public TagVariableHex(String name, int id, int length) {
		super(name, id, length);
	}

	/**
	 * reads the actual length from the message, then parses the hex value
	 * and puts it into TaskContext instance according to field name.
	 * 
	 * @param body
	 *            dnss message string
	 * @param offset
	 *            the offset of message
	 * @param ctx
	 *            TaskContext instance
	 * @return the new offset of message
	 */
	public int parse(byte[] body, int offset, TaskContext ctx) {
		// The 4-byte header must lie within body before its length can be read.
		if (offset < 0 || body.length - offset < 4) {
			throw new IndexOutOfBoundsException("tag header exceeds message: offset " + offset);
		}
		// The length comes from the message header, not the configured length, so each occurrence
		// can differ in size.
		int actualLen = ByteArrayUtil.toInt(body, offset + 2, 2);
		// A body that would run past the message is rejected before anything is stored in the
		// context.
		if (actualLen < 0 || actualLen > body.length - offset - 4) {
			throw new IndexOutOfBoundsException("tag length exceeds message: " + actualLen);
		}

		String value = TagUtil.getValueHex(body, offset, actualLen);
		ctx.putValue(getName(), value);
		return offset + 4 + actualLen;
	}

	/**
	 * building is not supported for this field
	 * 
	 * @param buf
	 * @param value
	 *            the input value string of field
	 */
	public void build(ByteArray buf, String value) {
		// Only parsing is supported; building always throws.
		throw new UnsupportedOperationException();
	}

	public Field newField() {
		return new TagVariableHex(getName(), getId(), getLength());
	}

}
