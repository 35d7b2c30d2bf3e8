/*
 * Double param written and read through ParamUtil with the configured length, always advancing
 * eight bytes in both directions.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamDouble extends SimpleField
{

    public ParamDouble(String name, int length)
    {
        setName(name);
        setLength(length);
    }

    public void build(ByteArray buf, String value)
    {
        ParamUtil.setParamDouble(buf.buf, buf.pos, getLength(), Double.parseDouble(value));
        buf.pos += 8;
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        double value = ParamUtil.getParamDouble(body, offset, getLength());
        // The value is stored as a one-element array in Double.toString form, so 2.0 gives "2.0",
        // and the offset just past the eight bytes is returned.
        ctx.put(getName(), new String[] { value + "" });
        return offset + 8;
    }

    public Field newField()
    {
        return new ParamDouble(getName(), getLength());
    }
}
