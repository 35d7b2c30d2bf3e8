package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagInt define integer type tag field about parsing msg and building
 * msg.<br>
 * the tag field has 2 bytes id, 2 bytes length and length bytes value,
 * the most significant byte first
 * 
 */

public class TagInt extends SimpleTag {
    
    public TagInt() {
    }
    
    public TagInt(String name, int id, int length) {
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
        // Only the low length bytes of the int are written, most significant first. With length 2,
        // 70000 (0x11170) is stored as 11 70.
        TagUtil.setTagInt(buf.buf, buf.pos, getId(), getLength(), Integer
                .parseInt(value));
        buf.pos += (4 + getLength()); // tag tag(2bytes), length(2bytes) and value
    }
    
    /**
     * parses field value of int type and put it into TaskContext instance
     * according to field name.
     * 
     * @param body
     *        dnss message string
     * @param offset
     *        the offset of message
     * @param ctx
     *        TaskContext
     * @return the new offset of message
     */
    public int parse(byte[] body, int offset, TaskContext ctx) {
        // Bytes are read unsigned and shifted in, so a 4-byte FF FF FF FF comes back as -1 while a
        // 2-byte FF FF gives 65535.
        int value = TagUtil.getValueInt(body, offset, getLength());
        ctx.putValue(getName(), value + "");
        return offset + 4 + getLength();
    }
    
    public Field newField() {
        return new TagInt(getName(), getId(), getLength());
    }
    
}
