/*
 * Common base of every message field. Each field has a name that serves as its context key, a byte
 * length whose meaning depends on the type, and an optional configured value. Each one knows how
 * to write itself, read itself and copy itself.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public abstract class Field {

    private String name="";

    /**
     * 对于int，float等类型的固定长度以byte为单位
     * 对于string类型，则是size
     */
    private int length=-1;

    /** 字段配置的常量值信息。 */
    private FieldValue value=null;

    public void setName(String name)
    {
        this.name = name;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public void setValue(FieldValue value) {
        this.value = value;
    }

    /**
     * 是否是复杂类型。
     */
    public abstract boolean isComplex();

    /**
     * 将给定的值写入消息缓冲区。
     */
    public abstract void build(ByteArray buf, String value);

    /**
     * 根据上下文把字段写入消息缓冲区。
     */
    public abstract void build(ByteArray buf, TaskContext ctx);

    /**
     * 从消息体的指定位置解析字段，结果放入上下文，返回解析后的位置，失败时返回-1。
     */
    public abstract int parse(byte[] body, int offset, TaskContext ctx);

    /**
     * 取得该字段定义对应的字段对象。
     */
    public abstract Field newField();

    public String getName()
    {
        return name;
    }

    /**
     * Null means no value was configured, and ComplexParam and ComplexTag then read the field's
     * value from the context under getName().
     */
    public FieldValue getValue() {
        return value;
    }

}
