/*
 * Reads a result code where 0 means success; any other code marks failure, sets an error message
 * and returns -1. The message comes from the addConvert map, then the context's conversion, else
 * the raw code, with no device-failure text.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamResultReason</p>
 * 公共协议中有可能返回错误信息，错误信息分为2类：
 * 1、无错误。
 *    处理发生。
 * 2、有错误。
 */
public class ParamResultReason
        extends ParamReason {

    public ParamResultReason(String paramName, int len) {
        super(paramName, len);
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        int ret = ParamUtil.getParamInt(b, offset, getLength());
        ctx.putValue(getName(), ret + "");

        if (ret == 0) {
            ctx.setSucceed(true);
            return offset + getLength();
        } else {
            String local_reason = getConvert(ret + "");
            // Example: code 3 mapped to "E3" yields the context's text for "E3" if present,
            // otherwise "E3"; an unmapped code 3 yields "3".
            if (local_reason != null) {

                String err_msg = ctx.getReasonConvert().get(local_reason);
                if (err_msg != null) {
                    local_reason = err_msg;
                }
            }
            else {
                local_reason = String.valueOf(ret);
            }

            ctx.setErrorMsg(local_reason);
            ctx.setSucceed(false);

            return -1;
        }
    }

    public Field newField() {
        return this;
    }
}
