package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the tagHEX define Hex value type tag field about parsing msg and building
 * msg
 * <p>
 * the tag has 2 bytes id, 2 bytes length and n bytes value, given as a hex
 * string such as 111122333344<br>
 * Every byte has one Hex value.
 * </p>
 */

public class TagHex extends SimpleTag {
    
    public TagHex(String name, int id, int length) {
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
        // The hex string is packed two digits per byte, then cut or zero-padded to the configured
        // length, so pos ends 4 + length past the start whatever the string's length.
        buf.pos = TagUtil.setTagHex(buf.buf, buf.pos, getId(),
                getLength(), value);
    }
    
    /**
     * parses field value of hex type and put it into TaskContext instance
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
        String value = TagUtil.getValueHex(body, offset, getLength());
        ctx.putValue(getName(), value);
        // Advances by the configured length, matching what build writes.
        return offset + 4 + getLength();
    }
    
    public Field newField() {
        return new TagHex(getName(), getId(), getLength());
    }
    
}
