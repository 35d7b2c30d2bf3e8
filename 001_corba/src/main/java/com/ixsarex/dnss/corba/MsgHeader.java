package com.ixsarex.dnss.corba;

/**
 *	Generated from IDL definition of struct "MsgHeader"
 */
public final class MsgHeader
	implements org.omg.CORBA.portable.IDLEntity
{
	public String authID;
	public String operID;
	public String action;

	/**
	 * The fields start as empty strings rather than null, so a default header always has string
	 * values.
	 */
	public MsgHeader()
	{

		authID = "";
		operID = "";
		action = "";
	}
	public MsgHeader (
		String authID,
		String operID,
		String action )
	{

		this.authID = authID;
		this.operID = operID;
		this.action = action;
	}
} // class MsgHeader
