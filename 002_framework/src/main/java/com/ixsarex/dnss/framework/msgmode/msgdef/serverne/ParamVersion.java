/*
 * Decodes a fixed-length version field into dotted hex text and stores it in the task context
 * under the field name. Name and length pass through ParamInt's constructor, and newField returns
 * a new instance with the same two values.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ParamVersion extends ParamInt {
    public ParamVersion(String name, int length) {
        super(name, length);
    }

    @Override
    public void build(ByteArray buf, String value) {
    }

    /**
     * Reads getLength() bytes and writes each as two lowercase hex digits joined by dots, so 01 0A
     * 03 gives "01.0a.03". If too few bytes remain, it marks the context failed with a message
     * naming the field and returns -1; otherwise it returns offset + getLength().
     */
    @Override
    public int parse(byte[] body, int offset, TaskContext ctx) {
        int x = 0;
        int index = offset;
        int len = this.getLength();
        StringBuffer val = new StringBuffer();
        if (offset + len > body.length) {
            ctx.setSucceed(false);
            ctx.setErrorMsg("message format error ,message length is not enough." + "\nparam:" + getName());
            return -1;
        }
        for (int i = 0; i < len - 1; i++) {
            try {
                x =body[index++] & 0xFF;
            } catch (Exception ex) {
            }
            // Values up to 0xF get a leading zero so every byte shows as two digits.
            if (x <= 0xF)
                val.append("0");
            val.append(Integer.toHexString(x));
            val.append(".");
        }

        // The last byte is written after the loop so no dot follows it.
        try {
            x = body[index++] & 0xFF;
        } catch (Exception ex) {
        }
        if (x <= 0xF)
            val.append("0");
        val.append(Integer.toHexString(x));
        ctx.putValue(this.getName(), val.toString());
        return offset + getLength();
    }

    @Override
    public Field newField() {
        return new ParamVersion(getName(),getLength());
    }
}
