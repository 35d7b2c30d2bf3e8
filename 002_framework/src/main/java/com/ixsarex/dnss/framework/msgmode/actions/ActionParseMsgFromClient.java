/*
 * Copies every request parameter into the task context and marks the context as a query when the
 * message definition's action is 11 or 1. It then lets the message definition parse the context. A
 * request with no parameter names returns before the flag and the parse; msgDef must be set before
 * execute.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgFromClientDef;

/**
 * 解析来自客户端的参数到上下文
 * 
 */
public class ActionParseMsgFromClient implements ModeAction {
	private MsgFromClientDef msgDef;

	/**
	 * 设置客户端消息字段定义
	 * 
	 * @param msgDef
	 */
	public void setMsgDef(MsgFromClientDef msgDef) {
		this.msgDef = msgDef;
	}

	/**
	 * 获取客户端消息字段定义
	 * 
	 * @return
	 */
	public MsgFromClientDef getMsgDef() {
		return msgDef;
	}

	/*
	 * 将DNSSRequest中的参数，全部放入上下文中
	 * 
	 */
	public void execute(TaskContext ctx) {
		DNSSRequest req = ctx.getDnssRequest();
		String[] paramNames = req.getParamNames();
		if (paramNames == null) {
			return;
		}
		for (int i = 0; i < paramNames.length; i++) {
			// Stored under the parameter name, holding whatever getParamValues returns.
			ctx.put(paramNames[i], req.getParamValues(paramNames[i]));
		}
		// 设置查询标志
		if (msgDef.getAction().equalsIgnoreCase("11")
				|| msgDef.getAction().equalsIgnoreCase("1")) {
			ctx.setQueryFlag(true);
		}
		// 解析上下文，生成参数名：值 集合列表
		msgDef.parse(ctx);
	}
}
