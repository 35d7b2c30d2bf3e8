/*
 * Reads a result code with inverted sense: only 1 marks the context successful, and 0 or any other
 * value marks it failed.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * <p>Title: ParamReverseResult</p>
 * <p>Description:
 * 用于与通用协议顺序相反的情况
 * 公共构建回应：
 * 执行结果
 * 0失败 1成功
 * </p>
 */
public class ParamReverseResult extends ParamInt {
    public ParamReverseResult(String paramName, int len) {
        super(paramName, len);
    }

    public int parse(byte[] b, int offset, TaskContext ctx) {
        int ret = ParamUtil.getParamInt(b, offset, getLength());
        ctx.put(getName(), new String[] {ret + ""});
        // No error message is set on failure, and the bytes are consumed either way.
        boolean succ = (ret == 1);
        ctx.setSucceed(succ);

        return offset + getLength();
    }

    public Field newField() {
        return new ParamReverseResult(getName(), getLength());
    }
}
