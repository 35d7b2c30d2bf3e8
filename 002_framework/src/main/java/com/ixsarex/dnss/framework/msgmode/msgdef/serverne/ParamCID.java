/*
 * Write-only param that takes a hex string and writes it as an unsigned big-endian integer of
 * exactly getLength() bytes; parsing is unsupported.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamCID extends SimpleField
{

    public ParamCID(String name, int length)
    {
        setName(name);
        setLength(length);
    }

    public void build(ByteArray buf, String value)
    {
        long val = Long.parseLong(value, 16);

        // For example, length 2 and "1ABCD" write 0xAB, 0xCD, because bytes above the length are
        // dropped.
        for (int i = getLength() - 1; i >= 0; i--)
        {
            // 高字节在前依次写入
            buf.buf[buf.pos++] = (byte) ((val >> i * 8) & 0xFF);
        }
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public Field newField()
    {
        return new ParamCID(getName(), getLength());
    }
}
