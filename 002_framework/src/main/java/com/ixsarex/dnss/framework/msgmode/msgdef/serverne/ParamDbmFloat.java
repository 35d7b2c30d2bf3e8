/*
 * Float param for dBm values, written and read through ParamUtil with the configured length. Both
 * building and parsing always advance the position by four bytes, whatever that length is.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * 表示DBM的浮点数参数
 */
public class ParamDbmFloat extends SimpleField
{

    public ParamDbmFloat(String name, int length)
    {
        setName(name);
        setLength(length);
    }

    @Override
    public void build(ByteArray buf, String value)
    {
        ParamUtil.setParamDbmFloat(buf.buf, buf.pos, getLength(), Float.parseFloat(value));
        buf.pos += 4;
    }

    @Override
    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        float value = ParamUtil.getParamDbmFloat(body, offset, getLength());
        // The value is stored as a one-element array in Float.toString form, so -3.5 gives "-3.5".
        ctx.put(getName(), new String[] {value + ""});
        return offset + 4;
    }

    @Override
    public Field newField()
    {
        return new ParamDbmFloat(getName(), getLength());
    }

}
