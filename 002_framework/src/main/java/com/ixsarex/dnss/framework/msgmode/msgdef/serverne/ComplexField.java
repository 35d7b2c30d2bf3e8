/*
 * Base for fields that contain other fields. It holds the sub-field array and the context key that
 * gives the repeat count. It reports itself as complex, so message code builds it from the whole
 * context rather than from one string.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;

public abstract class ComplexField extends Field
{

    /**
     * 指定嵌套字段的重复次数。属性值保存的是一个在上下文中的key，对应的值即为重复次数。
     * 设置了该属性，程序在打包时，要首先从上下文中取出次数，然后将嵌套字段拼装（或者解析，在消息从NE返回时）相应次数。
     */
    protected String iterateTimesRef;

    protected Field[] subFields;

    public String getIterateTimesRef()
    {
        return iterateTimesRef;
    }

    public Field[] getSubFields()
    {
        return subFields;
    }

    public boolean isComplex()
    {
        return true;
    }

    public void setSubFields(Field[] subFields)
    {
        this.subFields = subFields;
        if (this.subFields == null)
        {
            // A null array becomes an empty one, so the build and parse loops over subFields
            // simply do nothing.
            this.subFields = new SimpleTag[0];
        }
    }

    public void setIterateTimesRef(String iterateTimesRef)
    {
        // an absent attribute arrives as "": the field then repeats once
        this.iterateTimesRef = "".equals(iterateTimesRef) ? null : iterateTimesRef;
    }

    /**
     * Complex fields have no single string value and are built only through build(ByteArray,
     * TaskContext).
     */
    public void build(ByteArray buf, String value)
    {
        throw new UnsupportedOperationException();
    }
}
