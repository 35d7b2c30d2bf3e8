/*
 * Converts a named float through ParamUtil's NewFloat routines: build parses the text and writes
 * it at the cursor, and parse stores the value read back as text in the task context.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamNewFloat</p>
 */
public class ParamNewFloat extends SimpleField {
    public ParamNewFloat(String paramName, int len) {
        setName(paramName);
        setLength(len);
    }

    public void build(ByteArray ba, String value) {
        ParamUtil.setParamNewFloat(ba.buf, ba.pos, getLength(),
                                   Float.parseFloat(value));
        // A fixed four bytes, as in parse, whatever length was configured.
        ba.pos += 4;
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        float ret = ParamUtil.getParamNewFloat(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});
        return offset + 4;
    }

    public Field newField() {
        return new ParamNewFloat(getName(), getLength());
    }

}
