package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagLong define long type tag field about parsing msg and building
 * msg.<br>
 * the tag field has 2 bytes id, 2 bytes length and length bytes value,
 * the most significant byte first
 */

public class TagLong extends SimpleTag {
    
    public TagLong() {
    }
    
    public TagLong(String name, int id, int length) {
        setName(name);
        setId(id);
        setLength(length);
    }
    
    /**
     * put a tag field
     * @param buf
     * @param value
     *        the input value string of field
     */
    public void build(ByteArray buf, String value) {
        // Long.parseLong throws on non-numeric text. Only the low length bytes are written, so the
        // full value survives only when length is 8 or the value fits.
        TagUtil.setTagLong(buf.buf, buf.pos, getId(), getLength(), Long
                .parseLong(value));
        buf.pos += (4 + getLength()); // tag tag(2bytes), length(2bytes) and variance
        // bytes value
    }
    
    /**
     * parses field value of long type and put it into TaskContext instance
     * according to field name.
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
        // Read unsigned, most significant first. A length of 8 with the top bit set yields a
        // negative long.
        long value = TagUtil.getValueLong(body, offset, getLength());
        ctx.putValue(getName(), value + "");
        return offset + 4 + getLength();
    }
    
    public Field newField() {
        return new TagLong(getName(), getId(), getLength());
    }
    
}
