/*
 * Builds the body of a message sent to an NE. It first puts its configured properties into the
 * context, then writes each field in order into one buffer. Complex fields are written from the
 * context and simple ones from their configured value.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class MsgToNeDef
{

    private String name = "";

    private Field[] fields = new Field[0];

    private Property[] props = new Property[0];

    public Field[] getFields()
    {
        return fields;
    }

    public void setProps(Property[] props)
    {
        this.props = props;
    }

    public void setFields(Field[] fields)
    {
        this.fields = fields;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Property[] getProps()
    {
        return props;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 根据消息映射和上下文内容生成消息体
     *
     * @param ctx
     * @return
     */
    public ByteArray buildBody(TaskContext ctx)
    {
        // 属性记录在上下文中
        for (int i = 0; i < props.length; i++)
        {
            // Done first, so field values and repeat counts that refer to these keys can find
            // them.
            ctx.put(props[i].name, props[i].value);
        }

        // 作为建立中间状态，使用ByteArray分析字段长度
        ByteArray buf = new ByteArray(4096);

        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].isComplex()) {
				fields[i].build(buf, ctx);
			} else{
				// A top-level simple field must have a configured value, and only the first
				// element of that value is written.
				String value = fields[i].getValue().getValue(ctx)[0];
				fields[i].build(buf, value);
			}
        }

        return buf;
    }
}
