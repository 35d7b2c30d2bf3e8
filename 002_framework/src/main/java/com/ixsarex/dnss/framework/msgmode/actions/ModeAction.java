package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * One step of a mode task. An action reports failure through the context (setSucceed,
 * setErrorMsg) rather than by throwing.
 */
public interface ModeAction {

    public void execute(TaskContext ctx);
}
