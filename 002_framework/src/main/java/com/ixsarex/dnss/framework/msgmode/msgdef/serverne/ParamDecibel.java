/*
 * Param that occupies no bytes: building writes nothing and leaves the position where it was, and
 * parsing is unsupported.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamDecibel extends SimpleField
{

    public ParamDecibel(String name, int length)
    {
        setName(name);
        setLength(length);
    }

    public void build(ByteArray buf, String value)
    {
        // 不写入任何内容
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public Field newField()
    {
        return new ParamDecibel(getName(), getLength());
    }
}
