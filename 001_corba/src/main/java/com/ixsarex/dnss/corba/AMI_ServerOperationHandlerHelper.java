/*
 * Converts between AMI_ServerOperationHandler references and the generic CORBA forms (Any values,
 * marshalled streams and plain object references); narrow decides whether a reference can be used
 * as it is or must be wrapped in a stub.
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
 * AMI_ServerOperationHandler 辅助类。
 *
 */
public final class AMI_ServerOperationHandlerHelper
{
	public static void insert(Any any,
			AMI_ServerOperationHandler s)
	{
		any.insert_Object(s);
	}

	public static AMI_ServerOperationHandler extract(Any any)
	{
		return narrow(any.extract_Object());
	}

	public static TypeCode type()
	{
		// Builds a fresh interface TypeCode on the singleton ORB at every call instead of caching
		// one.
		return ORB
				.init()
				.create_interface_tc(
						"IDL:com/ixsarex/dnss/corba/AMI_ServerOperationHandler:1.0",
						"AMI_ServerOperationHandler");
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/AMI_ServerOperationHandler:1.0";
	}

	public static AMI_ServerOperationHandler read(InputStream in)
	{
		return narrow(in.read_Object());
	}

	public static void write(OutputStream _out,
			AMI_ServerOperationHandler s)
	{
		_out.write_Object(s);
	}

	public static AMI_ServerOperationHandler narrow(java.lang.Object obj)
	{
		// Null, or anything that is not a CORBA object reference, is rejected with BAD_PARAM
		// rather than returned as null.
		if (obj instanceof AMI_ServerOperationHandler) return (AMI_ServerOperationHandler) obj;
		else if (obj instanceof org.omg.CORBA.Object) return narrow((org.omg.CORBA.Object) obj);
		throw new BAD_PARAM("Failed to narrow in helper");
	}

	public static AMI_ServerOperationHandler narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null) return null;
		try
		{
			return (AMI_ServerOperationHandler) obj;
		}
		catch (ClassCastException c)
		{
			// _is_a asks the object whether it supports this repository ID; on success a new stub
			// takes over the original's delegate, so calls reach the same target.
			if (obj
					._is_a("IDL:com/ixsarex/dnss/corba/AMI_ServerOperationHandler:1.0"))
			{
				_AMI_ServerOperationHandlerStub stub = new _AMI_ServerOperationHandlerStub();
				stub
						._set_delegate(((ObjectImpl) obj)
								._get_delegate());
				return stub;
			}
			throw new BAD_PARAM("Narrow failed");
		}
	}

	public static AMI_ServerOperationHandler unchecked_narrow(
			org.omg.CORBA.Object obj)
	{
		if (obj == null) return null;
		try
		{
			return (AMI_ServerOperationHandler) obj;
		}
		catch (ClassCastException c)
		{
			// No _is_a check is made, so the stub is returned even if the target supports another
			// interface.
			_AMI_ServerOperationHandlerStub stub = new _AMI_ServerOperationHandlerStub();
			stub
					._set_delegate(((ObjectImpl) obj)
							._get_delegate());
			return stub;
		}
	}

}
