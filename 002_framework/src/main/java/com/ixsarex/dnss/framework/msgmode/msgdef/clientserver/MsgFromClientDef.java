package com.ixsarex.dnss.framework.msgmode.msgdef.clientserver;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

/**
 * A client request definition: the operID and action that select its task, and the named
 * parameters it carries, each with an optional default value.
 */
public class MsgFromClientDef {

	private String name = "";

	private String operID = "";

	private String action = "";

	private String[] paramNames = new String[0];

	/**
	 * One for each param name; null where no default is given.
	 */
	private String[] defaultValues = new String[0];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperID() {
		return operID;
	}

	public void setOperID(String operID) {
		this.operID = operID;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setParams(String[] paramNames, String[] defaultValues) {
		this.paramNames = paramNames;
		this.defaultValues = defaultValues;
	}

	/**
	 * Puts the request's values of each named param into the context under its name. A param
	 * that the request gives no value takes its default, if it has one.
	 */
	public void parse(TaskContext ctx) {
		DNSSRequest req = ctx.getDnssRequest();
		for (int i = 0; i < paramNames.length; i++) {
			String[] values = req.getParamValues(paramNames[i]);
			if (values.length == 0 && defaultValues[i] != null) {
				values = new String[] {defaultValues[i]};
			}
			ctx.putValues(paramNames[i], values);
		}
	}
}
