/*
 * Write-only param that parses its value as a decimal int and hands it to ParamUtil.SetParamCRC.
 * The position that call returns becomes the new buffer position, and the configured length is not
 * passed on.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamCRC extends SimpleField
{

    public ParamCRC(String name, int length)
    {
        setName(name);
        setLength(length);
    }

    public void build(ByteArray buf, String value)
    {
        buf.pos = ParamUtil.SetParamCRC(buf.buf, buf.pos, Integer.parseInt(value));
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public Field newField()
    {
        return new ParamCRC(getName(), getLength());
    }
}
