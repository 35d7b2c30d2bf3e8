package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.HashMap;

/**
 * the TagResultReason define integer type result tag field about parsing msg.
 * <p><br>
 * the value 0 means success; any other value is converted into an error
 * message for the TaskContext
 * </p>
 */

public class TagResultReason extends TagInt {
    /**
     * Maps local result codes, held as decimal strings, to common reason codes.
     */
    private HashMap convertMap = new HashMap<>();

    public TagResultReason(String name, int id, int length) {
        super(name, id, length);
    }
    
    /**
     * getConvert
     * 
     * @param value
     *        the local reason error code value
     * @return
     *         return the common reason error code
     *         if can not get the value,return null
     */
    public String getConvert(String value) {
        return (String) convertMap.get(value);
    }
    
    /**
     * addConvert
     * 
     * @param value
     *        local reason error code value
     * @param toErrorCode
     *        common reason error code
     * @throws Exception
     *         if the local reason value was already added
     */
    public void addConvert(String value, String toErrorCode) throws Exception {
        // Keys are matched against the parsed value printed in decimal, so a key such as "07" or
        // "+7" never matches.
        if (convertMap.containsKey(value)) {
            throw new Exception(
                    "Duplicate local reason value exist: " + value);
        }
        convertMap.put(value, toErrorCode);
    }

    @Override
    public int parse(byte[] body, int offset, TaskContext ctx) {
        int value = TagUtil.getValueInt(body, offset, getLength());
        // The raw code is stored before the check, so it is in the context on both success and
        // failure.
        ctx.putValue(getName(), value + "");
        if (value == 0) { //success
            ctx.setSucceed(true);
            return offset + 4 + getLength();
        } else {
            // Two-step translation: local code to common code here, then the context's own table
            // may rename it. With no local mapping, the raw number becomes the error message.
            String reason = getConvert(value + "");
            if (reason != null) {
                String temp = ctx.getReasonConvert().get(reason);
                if (temp != null) {
                    reason = temp;
                }
            } else {
                reason = String.valueOf(value);
            }
            ctx.setErrorMsg(reason);
            ctx.setSucceed(false);
            // Returns -1 instead of an offset, so no further tag position follows a failed result.
            return -1;
        }
    }
        
    public Field newField() {
        // Returns the same instance rather than a new one, so the converter table stays shared
        // with it.
        return this;
    }
    
}
