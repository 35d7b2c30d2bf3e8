/*
 * Request message made of a header (authentication ID, operator ID and action code), the named
 * parameters inherited from ParameterizedMsg, and a free map of attributes keyed by name.
 * setHeader fills the three header fields at once, while the attribute methods read and change the
 * map directly. toString joins all of it into one string.
 */
package com.ixsarex.dnss.framework.biz;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DNSSRequest extends ParameterizedMsg {

	/** 认证信息 */
	private String authID;
	/** 操作信息 */
	private String operID;
	/** 交易码 */
	private String action;
	/** 动态属性 */
	private Map attributes = new HashMap();

	/**
	 * 获取认证信息
	 * 
	 * @return String
	 */
	public String getAuthID() {
		return authID;
	}

	/**
	 * 获取操作信息
	 * 
	 * @return String
	 */
	public String getOperID() {
		return operID;
	}

	/**
	 * 设置操作信息
	 * 
	 * @param operID
	 *            String
	 */
	public void setOperID(String operID) {
		this.operID = operID;
	}

	/**
	 * 设置交易码
	 * 
	 * @param action
	 *            String
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 返回交易码
	 * 
	 * @return String
	 */
	public String getAction() {
		return action;
	}

    /**
     * 根据键名取属性值
     * 
     * @param name
     *            String
     * @return Object
     */
	public Object getAttribute(String name) {
		// Returns null both for a missing name and for a name stored with a null value.
		return attributes.get(name);
	}

	/**
	 * 返回所有属性键名
	 * 
	 * @return Set
	 */
	public Set getAttributeNames() {
		// The returned set is a live view of the map's keys, so removing a name from it removes
		// that attribute.
		return attributes.keySet();
	}

	/**
	 * 设置属性
	 * 
	 * @param name
	 *            String
	 * @param o
	 *            Object
	 */
	public void setAttribute(String name, Object o) {
		attributes.put(name, o);
	}

	/**
	 * 根据键名删除属性
	 * 
	 * @param name
	 *            String
	 */
	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	/**
	 * 获得此请求包的有用信息
	 * 
	 * @return String
	 */
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("authID=");
    	buf.append(authID);
    	buf.append(";");
    	buf.append("operID=");
    	buf.append(operID);
    	buf.append(";");
    	buf.append("action=");
    	buf.append(action);
    	buf.append(";");
    	buf.append(super.toString());
    	// Each entry prints as key=value with no separator between entries, and in HashMap order,
    	// which is not fixed.
    	Iterator iter = attributes.entrySet().iterator();
    	while (iter.hasNext()) {
            buf.append(iter.next());
        }
    	return buf.toString();
    }

	public void setHeader(String authID, String operID, String action) {
		this.authID = authID;
		this.operID = operID;
		this.action = action;
	}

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
