/*
 * Sends the prepared device message through the context's proxy and stores the reply for the parse
 * step.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.common.exception.DeviceOfflineException;
import com.ixsarex.dnss.framework.biz.SendMsgProxy;
import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.necomm.NEMessage;

/**
 * 对设备端发出消息
 * 
 */
public class ActionSendMsgToNe implements ModeAction {

	/**
	 * 将构造出的发往设备端的消息(msgToNe) ， 发送给设备端，并获得设备端响应消息。
	 * 
	 */
	public void execute(TaskContext ctx) {
		if (!ctx.succeed()) {
			return;
		}
		NEMessage msg = ctx.getMsgToNe();
		SendMsgProxy sender = ctx.getSendMsgProxy();
		try {
			NEMessage retmsg = sender.sendNeMsg(5000, msg);
			//将返回的设备端消息放入上下文
			ctx.setMsgFromNe(retmsg);
		} catch (DeviceOfflineException ex) {
			// An offline device fails only query tasks; other tasks stay successful but have no
			// reply stored. Any other exception fails the task with its message.
			if (ctx.isQuery()) {
				ctx.setSucceed(false);
				ctx.setErrorMsg(ex.getLocalizedMessage());
			}
		} catch (Exception ex) {
			ctx.setSucceed(false);
			ctx.setErrorMsg(ex.getLocalizedMessage());
		}
	}
}
