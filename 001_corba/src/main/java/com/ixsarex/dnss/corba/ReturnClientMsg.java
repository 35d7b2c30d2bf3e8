/*
 * Reply struct returned through send_r_i, holding a header, a result, a reason and parameter and
 * value lists.
 */
package com.ixsarex.dnss.corba;

/**
 *	Generated from IDL definition of struct "ReturnClientMsg"
 */
public final class ReturnClientMsg
	implements org.omg.CORBA.portable.IDLEntity
{
	public MsgHeader header;
	public String result;
	public String reason;
	public String[] paramList;
	public String[][] valueList;

	/**
	 * Only result and reason get empty strings here; header, paramList and valueList stay null
	 * until assigned.
	 */
	public ReturnClientMsg()
	{

		result = "";
		reason = "";
	}
	public ReturnClientMsg (
		MsgHeader header,
		String result,
		String reason,
		String[] paramList,
		String[][] valueList )
	{

		this.header = header;
		this.result = result;
		this.reason = reason;
		this.paramList = paramList;
		this.valueList = valueList;
	}
} // class ReturnClientMsg
