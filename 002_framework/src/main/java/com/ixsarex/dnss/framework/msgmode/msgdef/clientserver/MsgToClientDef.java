package com.ixsarex.dnss.framework.msgmode.msgdef.clientserver;

import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * A client response definition: the named context values the response carries.
 */
public class MsgToClientDef {

	private String name = "";

	private String[] paramNames = new String[0];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
	}

	/**
	 * Writes each named context value into the response, and the result: "0" when the context
	 * succeeded, else "1" with the context's error message as reason.
	 */
	public void build(TaskContext ctx) {
		DNSSResponse resp = ctx.getDnssResponse();
		for (int i = 0; i < paramNames.length; i++) {
			resp.setParamValue(paramNames[i], ctx.getValues(paramNames[i]));
		}
		if (ctx.succeed()) {
			resp.setResult("0");
		} else {
			resp.setResult("1");
			resp.setReason(ctx.getErrorMsg());
		}
	}
}
