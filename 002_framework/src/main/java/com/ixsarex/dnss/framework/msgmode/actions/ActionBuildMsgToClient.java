/*
 * Delegates to the configured MsgToClientDef, which builds the reply from the TaskContext; unlike
 * the database actions it runs even after an earlier step has failed.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgToClientDef;

public class ActionBuildMsgToClient implements ModeAction {

    private MsgToClientDef msgDef;

    public void setMsgDef(MsgToClientDef msgDef) {
        this.msgDef = msgDef;
    }

    public MsgToClientDef getMsgDef() {
        return msgDef;
    }

    public void execute(TaskContext ctx) {
        msgDef.build(ctx);
    }
}
