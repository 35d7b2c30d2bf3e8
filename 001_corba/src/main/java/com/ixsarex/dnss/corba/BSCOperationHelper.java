/*
 * Converts BSCOperation references to and from Any values and marshalled streams. It narrows
 * generic CORBA object references to the interface, wrapping foreign references in a
 * _BSCOperationStub that takes over their delegate.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * BSCOperation 辅助类。
 *
 */
public final class BSCOperationHelper
{
	public static void insert(Any any, BSCOperation s)
	{
		any.insert_Object(s);
	}

	public static BSCOperation extract(Any any)
	{
		return narrow(any.extract_Object());
	}

	public static TypeCode type()
	{
		// Creates a new interface TypeCode from the singleton ORB on each call.
		return ORB.init().create_interface_tc(
				"IDL:com/ixsarex/dnss/corba/BSCOperation:1.0", "BSCOperation");
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/BSCOperation:1.0";
	}

	public static BSCOperation read(InputStream in)
	{
		return narrow(in.read_Object());
	}

	public static void write(OutputStream _out,
			BSCOperation s)
	{
		_out.write_Object(s);
	}

	public static BSCOperation narrow(java.lang.Object obj)
	{
		// Null, or any object that is not a CORBA object reference, ends in BAD_PARAM.
		if (obj instanceof BSCOperation) return (BSCOperation) obj;
		else if (obj instanceof org.omg.CORBA.Object) return narrow((org.omg.CORBA.Object) obj);
		throw new BAD_PARAM("Failed to narrow in helper");
	}

	public static BSCOperation narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null) return null;
		try
		{
			return (BSCOperation) obj;
		}
		catch (ClassCastException c)
		{
			// For a reference that is not already a BSCOperation, _is_a asks the target whether it
			// supports the repository ID before a stub is built.
			if (obj._is_a("IDL:com/ixsarex/dnss/corba/BSCOperation:1.0"))
			{
				_BSCOperationStub stub = new _BSCOperationStub();
				stub._set_delegate(((ObjectImpl) obj)
						._get_delegate());
				return stub;
			}
			throw new BAD_PARAM("Narrow failed");
		}
	}

	public static BSCOperation unchecked_narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null) return null;
		try
		{
			return (BSCOperation) obj;
		}
		catch (ClassCastException c)
		{
			// No _is_a check is made, so the stub is returned even if the target implements
			// another interface.
			_BSCOperationStub stub = new _BSCOperationStub();
			stub._set_delegate(((ObjectImpl) obj)
					._get_delegate());
			return stub;
		}
	}

}
