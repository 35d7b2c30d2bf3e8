package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagString define String type tag field about parsing msg and building msg
 * <p>
 * the tag field has 2 bytes id, 2 bytes length and a fixed length of
 * character bytes; shorter values are padded with 0 bytes.
 * </p>
 * 
 */

public class TagString extends SimpleTag {
    
    public TagString(String name, int id, int length) {
        setName(name);
        setLength(length);
        setId(id);
    }
    
    /**
     * put a tag field
     * 
     * @param buf
     * @param value
     *        the input value string of field
     */
    public void build(ByteArray buf, String value) {
        // Value bytes come from the platform default charset and are cut or zero-padded to the
        // configured length. The cut counts bytes, so a multi-byte character can be split.
        buf.pos = TagUtil.setTagString(buf.buf, buf.pos, getId(),
                getLength(), value);
    }
    
    /**
     * parses field value of string type and put it into TaskContext instance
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
        // The zero padding is not stripped, so a short value comes back with trailing NUL
        // characters.
        String value = TagUtil.getValueString(body, offset, getLength());
        ctx.putValue(getName(), value);
        return offset + 4 + getLength();
    }
    
    public Field newField() {
        return new TagString(getName(), getId(), getLength());
    }
    
}
