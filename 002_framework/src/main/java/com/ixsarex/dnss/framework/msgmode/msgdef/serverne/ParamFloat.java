/*
 * Converts one named float parameter between text and bytes: build parses the text and writes it
 * at the buffer cursor, and parse reads it back into the task context as a one-element string
 * array.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamFloat</p>
 */
public class ParamFloat extends SimpleField {
    public ParamFloat(String paramName, int len) {
        setName(paramName);
        setLength(len);
    }

    public void build(ByteArray ba, String value) {
        ParamUtil.setParamFloat(ba.buf, ba.pos, getLength(),
                                Float.parseFloat(value));
        // The cursor moves a fixed four bytes, the size of a Java float, and parse below steps the
        // same four.
        ba.pos += 4;
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        float ret = ParamUtil.getParamFloat(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});
        return offset + 4;
    }

    public Field newField() {
        return new ParamFloat(getName(), getLength());
    }

}
