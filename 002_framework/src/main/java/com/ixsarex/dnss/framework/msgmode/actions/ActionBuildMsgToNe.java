/*
 * Turns the context into the outgoing network-element message: the configured MsgToNeDef builds
 * the body, the context's MsgToNeFactory wraps it, and the result is stored with setMsgToNe for
 * later steps.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeFactory;
import com.ixsarex.dnss.framework.necomm.NEMessage;

public class ActionBuildMsgToNe implements ModeAction {

    private MsgToNeDef msgDef;

    public void setMsgDef(MsgToNeDef msgDef) {
        this.msgDef = msgDef;
    }

    public MsgToNeDef getMsgDef() {
        return msgDef;
    }

    public void execute(TaskContext ctx) {
        // Nothing is built once a step has failed.
        if (!ctx.succeed()) {
            return;
        }

        ByteArray body = msgDef.buildBody(ctx);
        MsgToNeFactory factory = ctx.getMsgToNeFactory();
        NEMessage msgToNe = factory.create(body, ctx);
        ctx.setMsgToNe(msgToNe);
    }
}
