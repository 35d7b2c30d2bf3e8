/*
 * Builds and parses a group of plain params that may repeat, written back to back with no framing.
 * The repeat count is read from the context under iterateTimesRef, and each pass walks the
 * sub-fields in order. Simple sub-fields take their value from a configured FieldValue or from the
 * context by name, and complex ones handle themselves. Parsing gathers each simple sub-field's
 * value for every pass, then stores the whole column under its name once all passes are done.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class ComplexParam extends ComplexField
{

    public void build(ByteArray buf, TaskContext ctx)
    {
        int iterateTimes = 1;
        if (iterateTimesRef != null)
        {
            // Only element 0 of the stored array counts, so {"3"} gives three passes.
            String[] tempIterTimes = (String[]) ctx.get(iterateTimesRef);
            iterateTimes = Integer.parseInt(tempIterTimes[0]);
        }
        for (int i = 0; i < iterateTimes; i++)
        {
            for (int j = 0; j < subFields.length; j++)
            {
                if (!subFields[j].isComplex())
                {
                    String[] values;
                    if (subFields[j].getValue() != null)
                    {// 表示在配置中指定了字段的取值
                        values = subFields[j].getValue().getValue(ctx);
                    }
                    else
                    {// 表示未指定值，使用上下文中传递过来的值
                        values = (String[]) ctx.get(subFields[j].getName());
                    }
                    // a single value, such as a configured constant, serves every iteration
                    subFields[j].build(buf, values.length == 1 ? values[0] : values[i]);
                }
                else
                {
                    // A nested complex field reads its own repeat count and values from the
                    // context, once per pass of this one.
                    subFields[j].build(buf, ctx);
                }
            }
        }
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        int iterateTimes = 1;
        if (iterateTimesRef != null)
        {
            String[] tempIterTimes = (String[]) ctx.get(iterateTimesRef);
            iterateTimes = Integer.parseInt(tempIterTimes[0]);
        }
        // 构造解析中间存储的bean
        List[] list = new ArrayList[subFields.length];
        // Keeps one list per sub-field, indexed like subFields, and adds one value per pass,
        // because each sub-field's parse overwrites its context entry.
        for (int i = 0; i < subFields.length; i++)
        {
            list[i] = new ArrayList();
        }
        // 循环开始解析
        for (int i = 0; i < iterateTimes; i++)
        {
            for (int j = 0; j < subFields.length; j++)
            {
                if (!subFields[j].isComplex())
                {
                    offset = subFields[j].parse(body, offset, ctx);
                    // ParamReason在设置为true的情况下需要过滤，当结果为true时，会get不到数据
                    if (subFields[j] instanceof ParamReason)
                    {
                        if (!ctx.succeed())
                        {
                            list[j].add(((String[]) ctx.get(subFields[j].getName()))[0]);
                        }
                    }
                    else
                    {// 其余类型直接取数据
                        list[j].add(((String[]) ctx.get(subFields[j].getName()))[0]);
                    }
                }
                else
                {
                    offset = subFields[j].parse(body, offset, ctx);
                }
            }
        }
        // 数据从中间bean复制到上下文中
        for (int i = 0; i < subFields.length; i++)
        {
            // Nested complex fields and sub-fields that collected nothing keep whatever their own
            // parse put. For example, three passes over a field named port store a String[3] under
            // port.
            if (!subFields[i].isComplex() && list[i].size() != 0)
            {
                ctx.put(subFields[i].getName(), (String[]) list[i].toArray(new String[0]));
            }
        }
        return offset;
    }

    /**
     * A copy, so that each message using the field sets its own iterateTimesRef and sub-fields.
     */
    public Field newField()
    {
        ComplexParam field = new ComplexParam();
        field.setName(getName());
        field.iterateTimesRef = iterateTimesRef;
        field.subFields = subFields;
        return field;
    }

}
