/*
 * Carries one MsgHeader for out and inout parameters, marshalling it through MsgHeaderHelper;
 * value remains null until assigned or read.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : MsgHeader
 */
public final class MsgHeaderHolder
	implements Streamable
{

	/**
	 * Null here, whereas a MsgHeader built with its no-argument constructor has empty strings in
	 * all three fields.
	 */
	public MsgHeader value = null;

	public MsgHeaderHolder()
	{

	}

	public MsgHeaderHolder(MsgHeader initialValue)
	{
		value = initialValue;
	}

	public TypeCode _type()
	{
		return MsgHeaderHelper.type();
	}

	public void _read(InputStream istream)
	{
		value = MsgHeaderHelper.read(istream);
	}

	public void _write(OutputStream ostream)
	{
		MsgHeaderHelper.write(ostream, value);
	}

} // class MsgHeaderHolder
