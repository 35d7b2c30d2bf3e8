/*
 * A configured field value: either a constant returned as it is, or a context key whose current
 * String[] is looked up on each call.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class FieldValue
{

    /**
     * 在isRef为false时，直接保存字段的值；在isRef为true时，则是保存可以从上下文中取值的key。
     */
    private String value[] = new String[1];

    /**
     * 是否保存的是引用
     */
    private boolean isRef = true;

    public FieldValue(String value, boolean isRef)
    {
        this.value[0] = value;
        this.isRef = isRef;
    }

    public String[] getValue(TaskContext ctx)
    {
        if (isRef==true)
        {
            return (String[]) ctx.get(value[0]);
        }
        else
        {
            // The same one-element array is returned each time, so a caller that writes into it
            // changes the constant.
            return value;
        }
    }

}
