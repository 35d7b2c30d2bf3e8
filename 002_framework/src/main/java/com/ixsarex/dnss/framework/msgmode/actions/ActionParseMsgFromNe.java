/*
 * Fills the task context from the device's reply using the configured message definition, and does
 * nothing when an earlier step failed or no reply was stored.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgFromNeDef;
import com.ixsarex.dnss.framework.necomm.NEMessage;

/**
 * 解析来自设备端的消息放入上下文
 * 
 */
public class ActionParseMsgFromNe implements ModeAction {
	private MsgFromNeDef msgDef;

	/**
	 * 设置设备端消息字段定义
	 * 
	 * @param msgDef
	 */
	public void setMsgDef(MsgFromNeDef msgDef) {
		this.msgDef = msgDef;
	}

	public MsgFromNeDef getMsgDef() {
		return msgDef;
	}

	/*
	 * 按照msgDef解析设备端返回的消息，并放入上下文。
	 * 
	 */
	public void execute(TaskContext ctx) {
		// A context already marked failed, for example by a send error, is left unchanged.
		if (!ctx.succeed()) {
			return;
		}
		NEMessage retmsg = ctx.getMsgFromNe();
		if (retmsg != null) {
			//解析Message，把值放到上下文内
			msgDef.parse(retmsg, ctx);
		}
	}
}
