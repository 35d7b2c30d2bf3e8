package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagFloat define float type tag field about parsing msg and building msg.<br>
 * the tag field has 2 bytes id, 2 bytes length and 4 bytes value,
 * the least significant byte first
 * 
 */

public class TagFloat extends SimpleTag {

    public TagFloat(){ 
    };
    
    public TagFloat(String name, int id, int length) {
        setName(name);
        setId(id);
        setLength(length);
    }

    /**
     * put a tag field
     * 
     * @param buf
     * @param value
     *            the input value string of field
     */
    public void build(ByteArray buf, String value) {
        // Float.valueOf throws NumberFormatException on non-numeric text. The header length is
        // forced to 4 and the bits go least significant byte first, so 1.0f is written as 00 00 80
        // 3F.
        TagUtil.setTagFloat(buf.buf, buf.pos, getId(), getLength(), Float.valueOf(value));
        buf.pos += (4 + 4); // tag tag(2bytes), length(2bytes) and
        // 4bytes value
    }

    /**
     * parses field value of float type and put it into TaskContext instance
     * according to field name
     * 
     * @param body
     *            dnss message string
     * @param offset
     *            the offset of message
     * @param ctx
     *            TaskContext instance
     * @return the new offset of message
     */
    public int parse(byte[] body, int offset, TaskContext ctx) {
        // Reading also ignores the configured length: exactly 4 bytes, so the offset always
        // advances 8.
        float value = TagUtil.getValueFloat(body, offset, getLength());
        ctx.putValue(getName(), value + "");
        return offset + 4 + 4;
    }

    public Field newField() {
        return new TagFloat(getName(), getId(), getLength());
    }

}
