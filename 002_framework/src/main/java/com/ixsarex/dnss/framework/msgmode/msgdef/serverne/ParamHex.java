/*
 * Converts a named text parameter to and from a block of configured length through ParamUtil's hex
 * routines; build writes at the buffer cursor and parse stores the read text in the task context.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamHex</p>
 */
public class ParamHex extends SimpleField {

    public ParamHex(String paramName, int len) {
        setName(paramName);
        setLength(len);
    }

    public void build(ByteArray ba, String value) {
        ParamUtil.setParamHex(ba.buf, ba.pos, getLength(),
                              value);
        ba.pos += getLength();
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        String ret = ParamUtil.getParamHex(b, offset, getLength());
        ctx.put(getName(), new String[] {ret});
        return offset + getLength();
    }

    /**
     * Returns a fresh field with the same name and length instead of sharing this one.
     */
    public Field newField() {
        return new ParamHex(getName(), getLength());
    }

}
