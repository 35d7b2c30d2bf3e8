/*
 * Carries one NotifyMsg for out and inout parameters, marshalling it through NotifyMsgHelper;
 * value is null until assigned or read.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : NotifyMsg
 */
public final class NotifyMsgHolder
	implements Streamable
{

	/**
	 * Starts null; a NotifyMsg made with its no-argument constructor itself leaves paramList and
	 * valueList null.
	 */
	public NotifyMsg value = null;

	public NotifyMsgHolder()
	{

	}

	public NotifyMsgHolder(NotifyMsg initialValue)
	{
		value = initialValue;
	}

	public TypeCode _type()
	{
		return NotifyMsgHelper.type();
	}

	public void _read(InputStream istream)
	{
		value = NotifyMsgHelper.read(istream);
	}

	public void _write(OutputStream ostream)
	{
		NotifyMsgHelper.write(ostream, value);
	}

} // class NotifyMsgHolder
