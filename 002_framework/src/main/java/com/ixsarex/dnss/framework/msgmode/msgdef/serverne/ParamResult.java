/*
 * Reads a result code where 0 means success and any other value means failure, storing the code in
 * the task context and setting its success flag; on failure the message is the configured
 * device-failure text.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamResult</p>
 * 公共协议中有可能返回错误信息，错误信息分为2类：
 * 1、无错误。
 *    处理发生。
 * 2、有错误。
 */
public class ParamResult
        extends ParamInt {
    private static final String deviceFail = DNSSConfig.getInstance().
                                                 getResourceBundle().
                                                 getString("DEVICE_RETFAIL");

    public ParamResult(String paramName, int len) {
        super(paramName, len);
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        int ret = ParamUtil.getParamInt(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});
        boolean succ = (ret == 0);
        ctx.setSucceed(succ);

        // 若处理失败，记录下处理回应中失败原因
        if (!succ) {
            ctx.setErrorMsg(deviceFail);
        }
        // Unlike ParamReason, the field's bytes are consumed on success and failure alike, so
        // parsing can go on.
        return offset + getLength();
    }

    public Field newField() {
        return new ParamResult(getName(), getLength());
    }
}
