package com.ixsarex.dnss.corba;

/**
 *	Generated from IDL definition of struct "NotifyMsg"
 */
public final class NotifyMsg
	implements org.omg.CORBA.portable.IDLEntity
{
	public String type;
	public String[] paramList;
	public String[][] valueList;

	/**
	 * Only type gets a default; paramList and valueList stay null until assigned.
	 */
	public NotifyMsg()
	{
		type = "";
	}
	public NotifyMsg (
		String type,
		String[] paramList,
		String[][] valueList )
	{

		this.type = type;
		this.paramList = paramList;
		this.valueList = valueList;
	}
} // class NotifyMsg
