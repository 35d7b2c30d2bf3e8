/*
 * Response message holding the request's header fields, a result code and a reason text, plus the
 * named parameters from ParameterizedMsg. The no-argument constructor sets result to "0", while
 * the header constructor leaves it empty. getResult and getReason never return null, and
 * clearAllParams resets both to empty before clearing the parameters. toString writes every field,
 * then the parameters, as one semicolon-separated string.
 */
package com.ixsarex.dnss.framework.biz;

/***********************************************************************************************************************
 * 约定：当且仅当异常时需要显式设置响应reason，其他无需设置
 */
public class DNSSResponse extends ParameterizedMsg {
    /**
     * 认证信息
     */
    private String authID = "";
    /**
     * 操作信息
     */
    private String operID = "";
    /**
     * 交易码
     */
    private String action = "";
    
    /**
     * 响应结果
     */
    private String result = "";
    /**
     * 响应原因，如果在操作异常情况下，表示异常原因
     */
    private String reason = "";

    /**
     * Starts with result "0" and with the header fields and reason empty.
     */
    public DNSSResponse() {
    	// 默认结果码
    	result = "0";
    }



    /**
     * 构造函数
     * @param authID String
     * @param operID String
     * @param action String
     */
    public DNSSResponse(String authID, String operID, String action) {
        this.authID = authID;
        this.operID = operID;
        this.action = action;
    }

    /**
     * 获取认证信息
     * @return String
     */
    public String getAuthID() {
        return this.authID;
    }

    /**
     * 获取操作信息
     * @return String
     */
    public String getOperID() {
        return this.operID;
    }

    /**
     * 设置操作信息
     * @param operID String
     */
    public void setOperID(String operID) {
        this.operID = operID;
    }

    /**
     * 设置交易码
     * @param action String
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 返回交易码
     * @return String
     */
    public String getAction() {
        return this.action;
    }

    public void setHeader(String authID, String operID, String action) {
        this.authID = authID;
        this.operID = operID;
        this.action = action;
    }

    /**
     * 设置操作结果
     * @param result String
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 返回操作结果
     * @return String
     */
    public String getResult() {
        // A null set through setResult is replaced by an empty string on the first read, and that
        // empty string is kept in the field.
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 设置操作失败原因
     * @param reason String
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 返回操作失败原因
     * @return String
     */
    public String getReason() {
        // Handles null the same way as getResult.
        if (reason == null) {
            reason = "";
        }
        return reason;
    }

	/**
	 * The parameter setters only forward to ParameterizedMsg.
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

	public void clearAllParams() {
		// Both become empty rather than the constructor's "0", so a cleared response has result ""
		// until setResult is called.
		result = "";
		reason = "";
		super.clearAllParams();
	}

	/**
	 * Fields are written in a fixed order, each as name=value followed by a semicolon, e.g.
	 * authID=a;operID=b;action=c;result=0;reason=; and then the parent's text.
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
    	buf.append("result=");
    	buf.append(result);
    	buf.append(";");
    	buf.append("reason=");
    	buf.append(reason);
    	buf.append(";");
    	buf.append(super.toString());
    	return buf.toString();
    }
}
