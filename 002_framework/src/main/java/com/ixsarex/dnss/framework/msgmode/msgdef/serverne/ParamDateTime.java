/*
 * Write-only param for a date and time that takes six bytes, one per part, as the constructor
 * notes; its length stays at the default -1.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamDateTime extends SimpleField
{

    public ParamDateTime(String name)
    {
        // 类型总是固定为1字节表示年，1字节表示月，1字节表示日，1字节表示时，1字节表示分，1字节表示秒。
        setName(name);
    }

    public void build(ByteArray buf, String value)
    {
        try
        {
            ParamUtil.setParamDate(buf.buf, buf.pos, value);
            // The position moves only after a successful write. Any failure is rethrown as an
            // IllegalArgumentException naming the field and the value, with the cause kept.
            buf.pos += 6;
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Bad date of " + getName() + ": " + value, e);
        }
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public Field newField()
    {
        return new ParamDateTime(getName());
    }
}
