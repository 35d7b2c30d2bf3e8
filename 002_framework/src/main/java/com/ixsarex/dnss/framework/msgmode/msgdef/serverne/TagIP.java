package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * the TagIP define IP address type tag field about parsing msg and building
 * msg.
 * <p>
 * the tag field has 2 bytes id, 2 bytes length and 4 bytes value, one byte
 * for each part of the dotted IP string.
 * </p>
 */

public class TagIP extends SimpleTag {
    
    public TagIP(String name, int id, int length) {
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
        // Only the first four dot-separated parts are used, each narrowed to a byte, so 256 wraps
        // to 0. Fewer than four parts throws, and the configured length is not used.
        TagUtil.setTagIP(buf.buf, buf.pos, getId(), value);
        buf.pos += (4 + 4); // tag tag(2bytes),length(2bytes) and fixed
        // length(4bytes) IP
    }
    
    /**
     * parses field value of ip string type and put it into TaskContext
     * instance according to field name.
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
        String value = TagUtil.getValueIP(body, offset);
        ctx.putValue(getName(), value);
        return offset + 4 + 4;
    }
    
    public Field newField() {
        return new TagIP(getName(), getId(), getLength());
    }
    
}
