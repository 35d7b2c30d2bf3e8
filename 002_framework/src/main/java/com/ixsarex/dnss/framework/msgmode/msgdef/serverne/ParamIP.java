/*
 * Maps a named parameter between its string form and bytes through ParamUtil's IP routines; build
 * writes at the buffer cursor and parse stores the read text in the task context.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamIP</p>
 */
public class ParamIP extends SimpleField {
    public ParamIP(String paramName) {
        // No length is set; both directions step a fixed four bytes.
        setName(paramName);
    }

    public void build(ByteArray ba, String value) {
        ParamUtil.setParamIP(ba.buf, ba.pos, value);
        ba.pos += 4;
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        String ret = ParamUtil.getParamIP(b, offset);
        ctx.put(getName(), new String[] {ret});
        return offset + 4;
    }

    public Field newField() {
        return new ParamIP(getName());
    }

}
