/*
 * Carries one BSCOperation reference for use as an out or inout argument, or anywhere a Streamable
 * is expected, and marshals it through BSCOperationHelper as an object reference.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * BSCOperation 持有类。
 *
 */
public final class BSCOperationHolder
	implements Streamable
{
	public BSCOperation value;

	public BSCOperationHolder()
	{
	}

	public BSCOperationHolder(BSCOperation initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return BSCOperationHelper.type();
	}

	public void _read(InputStream in)
	{
		value = BSCOperationHelper.read(in);
	}

	public void _write(OutputStream _out)
	{
		BSCOperationHelper.write(_out, value);
	}

}
