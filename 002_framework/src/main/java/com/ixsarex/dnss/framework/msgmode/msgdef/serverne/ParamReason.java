/*
 * Reads a reason code and turns it into an error message through two lookups: a field-local map
 * filled by addConvert, then the context's own reason conversion. Parse marks the context failed
 * and returns -1 instead of a next offset.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.HashMap;

/**
 * <p>Title: ParamReason</p>
 * 公共协议中有可能返回错误信息，错误信息分为2类：
 * 1、无错误。
 *    处理发生。
 * 2、有错误。
 */
public class ParamReason
        extends ParamInt {

    /**
     * Read once when the class loads, from the resource bundle key DEVICE_RETFAIL, and appended to
     * every message parse builds.
     */
    private static final String deviceFail = DNSSConfig.getInstance().
                                                 getResourceBundle().
                                                 getString("DEVICE_RETFAIL");

    /**
     * 本地原因映射数据哈希表
     */
    private HashMap convertMap = new HashMap();

    public ParamReason(String paramName, int len) {
        super(paramName, len);
    }

    public String getConvert(String localReason) {
        return (String)convertMap.get(localReason);
    }

    /**
     * A second mapping for the same key is rejected with an Exception, so the first one registered
     * stays in force.
     */
    public void addConvert(String localReason, String errCode) throws
            Exception {
        if (convertMap.containsKey(localReason)) {
            throw new Exception("Duplicate local reason value exist: " +
                                localReason);
        }
        convertMap.put(localReason, errCode);
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        // If the context already reports success, nothing is read and the offset comes back
        // unchanged.
        if (ctx.succeed()) {
            return offset;
        }

        int ret = ParamUtil.getParamInt(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});

        // The key is the decimal code, so code 5 looks up "5"; without a mapping local_reason
        // stays null.
        String local_reason = getConvert(ret + "");

        String err_msg = ctx.getReasonConvert().get(local_reason);
        if (err_msg != null) {
            local_reason = err_msg;
        } else if (local_reason == null) {
            local_reason = ret + "";
        }
        // The message is the converted reason, or the code without a conversion, followed by the
        // device-failure text.
        ctx.setErrorMsg(local_reason + deviceFail);
        ctx.setSucceed(false);
        return -1;
    }

    public Field newField() {
        // Returns this instance itself, so every copy shares one conversion map.
        return this;
    }
}
