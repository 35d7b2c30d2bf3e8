/*
 * Internal notification message: ParameterizedMsg carries the named parameters, and this class
 * adds a type string and an array of target server node codes. TARGET_ALL and TARGET_UNKNOWN are
 * ready-made target arrays that can be passed to setTarget.
 */
package com.ixsarex.dnss.framework.biz;

/***************************************************************************************************
 * 系统的消息通知类，该类设计为内部接口，由收集和处理发送
 */
public class DNSSNotification extends ParameterizedMsg {

	public static String[] TARGET_ALL = new String[] { "all" };
	public static String[] TARGET_UNKNOWN = new String[] { "unknown" };

	/** 消息类型 */
	private String type = "";

	/** 目标节点 */
	private String target[] = { "" };

	/**
	 * 设置消息类型
	 * 
	 * @param type
	 *            String
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 返回消息类型
	 * 
	 * @return String
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param target
	 *            设置目标节点
	 */
	public void setTarget(String[] target) {
		// Keeps the caller's array itself, so later changes to that array show through getTarget.
		this.target = target;
	}

	/**
	 * 返回目标服务器编码
	 * 
	 * @return String[]
	 */
	public String[] getTarget() {
		return this.target;
	}

	public DNSSNotification() {
		super();
	}

	public DNSSNotification(String[] names) {
		super(names);
	}

	/**
	 * These overrides only forward to ParameterizedMsg.
	 */
	public void setParamNames(String[] names) {
		super.setParamNames(names);
	}

	public void setParamsValue(String[] names, String[][] values) {
		super.setParamsValue(names, values);
	}

	public void setParamValue(String name, String value) {
		super.setParamValue(name, value);
	}

	public void setParamValue(String name, String[] value) {
		super.setParamValue(name, value);
	}
}
