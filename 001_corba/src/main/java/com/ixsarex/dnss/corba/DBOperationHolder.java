/*
 * Carries one DBOperation reference for out and inout parameters, marshalling it through
 * DBOperationHelper; value is null until assigned or read.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : DBOperation
 */
public final class DBOperationHolder implements Streamable
{
	public DBOperation value = null;

	public DBOperationHolder()
	{
	}

	public DBOperationHolder(DBOperation initialValue)
	{
		value = initialValue;
	}

	public TypeCode _type()
	{
		return DBOperationHelper.type();
	}

	public void _read(InputStream in)
	{
		value = DBOperationHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		DBOperationHelper.write(out, value);
	}
}
