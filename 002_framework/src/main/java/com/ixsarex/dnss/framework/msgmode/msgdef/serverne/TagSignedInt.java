package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagSignedInt define signed integer type tag field about parsing msg
 * and building msg.<br>
 * the tag field has 2 bytes id, 2 bytes length and up to 4 bytes value
 * (the most significant bit used as sign), the most significant byte first,
 * e.g, a 2 bytes field with value 1111000011110000
 * will be parsed as -3856.
 * 
 */

public class TagSignedInt extends SimpleTag {
    
    public TagSignedInt() {
    }
    
    public TagSignedInt(String name, int id, int length) {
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
        // Negative values survive because setTagInt keeps the low bytes of the two's complement
        // form: -3856 with length 2 is written F0 F0.
        TagUtil.setTagInt(buf.buf, buf.pos, getId(), getLength(), Integer
                .parseInt(value));
        buf.pos += (4 + getLength()); // tag tag(2bytes),length(2bytes) and max 4bytes
    }
    
    /**
     * parses field value of integer type which contains sign and put it into
     * TaskContext instance according to field name.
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
        // A length over 4 is read as 4, so such a field still advances by the configured length
        // but only its first 4 value bytes count.
        int value = TagUtil.getValueSignedInt(body, offset, getLength());
        ctx.putValue(getName(), value + "");
        return offset + 4 + getLength();
    }
    
    public Field newField() {
        return new TagSignedInt(getName(), getId(), getLength());
    }
    
}
