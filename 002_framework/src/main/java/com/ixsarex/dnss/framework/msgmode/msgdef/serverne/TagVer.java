/*
 * Builds and parses a fixed-length version field: building writes the hex string through
 * TagUtil.setTagHex, and parsing turns the value bytes back into dot-joined pairs of hex digits.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * Version tag: hex bytes, parsed into dot-separated byte pairs.
 */

public class TagVer extends SimpleTag {

    public TagVer(String name, int id, int length) {
        setName(name);
        setLength(length);
        setId(id);
    }

    public void build(ByteArray buf, String value) {
        buf.pos = TagUtil.setTagHex(buf.buf, buf.pos, getId(), getLength(), value);
    }

    public int parse(byte[] body, int offset, TaskContext ctx) {
        String value = TagUtil.getValueHex(body, offset, getLength());
        StringBuffer docValue = new StringBuffer();
        int len = value.length();
        // Takes the hex text two characters at a time and puts a dot after each pair, so "0a1b"
        // becomes "0a.1b."; an odd trailing character is dropped.
        for (int i = 0; i < len / 2; i++) {
            docValue.append(value.substring(i * 2, i * 2 + 2));
            docValue.append(".");
        }
        // Removes the trailing dot, giving "0a.1b".
        docValue.deleteCharAt(docValue.length() - 1);
        ctx.putValue(getName(), docValue.toString());
        return offset + 4 + getLength();
    }

    public Field newField() {
        return new TagVer(getName(), getId(), getLength());
    }
}
