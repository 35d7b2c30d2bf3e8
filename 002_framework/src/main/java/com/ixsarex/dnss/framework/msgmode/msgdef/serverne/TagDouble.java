package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagDouble define double type tag field about parsing msg and
 * building msg.<br>
 * the tag field has 2 bytes id, 2 bytes length and 8 bytes value,
 * the most significant byte first
 */

public class TagDouble extends SimpleTag {
    
    public TagDouble() {
    }
    
    public TagDouble(String name, int id, int length) {
        setName(name);
        setId(id);
        setLength(length);
    }
    
    /**
     * put a tag field
     * 
     * @param buf
     * @param value
     *        the input value string of field
     */
    public void build(ByteArray buf, String value) {
        // Double.parseDouble throws NumberFormatException on non-numeric text. The value is
        // written as 8 IEEE 754 bytes, most significant first, whatever length is configured.
        TagUtil.setTagDouble(buf.buf, buf.pos, getId(), getLength(), Double
                .parseDouble(value));
        buf.pos += (4 + 8); // tag tag(2bytes), length(2bytes) and 8bytes value
    }
    
    /**
     * parses field value of double type and put it into TaskContext instance
     * according to field name
     * 
     * @param body
     *        dnss message string
     * @param offset
     *        the offset of message
     * @param ctx
     *        TaskContext instance
     * @return the new offset of message
     */
    public int parse(byte[] body, int offset, TaskContext ctx) {
        // Exactly 8 value bytes are always read and the offset always advances 12 (4 header + 8),
        // so the configured length plays no part.
        double value = TagUtil.getValueDouble(body, offset, getLength());
        ctx.putValue(getName(), value + "");
        return offset + 4 + 8;
    }
    
    public Field newField() {
        return new TagDouble(getName(), getId(), getLength());
    }
    
}
