/*
 * Carries a single CommClient reference for out and inout parameters, reading and writing it
 * through CommClientHelper; value stays null until set or read.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : CommClient
 */
public final class CommClientHolder implements Streamable
{
	public CommClient value = null;

	public CommClientHolder()
	{
	}

	public CommClientHolder(CommClient initialValue)
	{
		value = initialValue;
	}

	public TypeCode _type()
	{
		return CommClientHelper.type();
	}

	public void _read(InputStream in)
	{
		value = CommClientHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		CommClientHelper.write(out, value);
	}
}
