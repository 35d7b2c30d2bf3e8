/*
 * Converts a named long of configurable byte width: build parses decimal text and writes it at the
 * cursor, and parse reads the same width and stores the value as decimal text.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamLong</p>
 */
public class ParamLong extends SimpleField {
    public ParamLong(String paramName, int len) {
        setName(paramName);
        setLength(len);
    }

    /**
     * Long.parseLong throws NumberFormatException on non-numeric text before any byte is written
     * or the cursor moves.
     */
    public void build(ByteArray ba, String value) {
        ParamUtil.setParamLong(ba.buf, ba.pos, getLength(),
                               Long.parseLong(value));
        ba.pos += getLength();
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        long ret = ParamUtil.getParamLong(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});
        return offset + getLength();
    }

    public Field newField() {
        return new ParamLong(getName(), getLength());
    }

}
