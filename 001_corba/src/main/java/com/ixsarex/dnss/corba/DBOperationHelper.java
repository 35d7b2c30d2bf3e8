/*
 * Converts DBOperation object references to and from CORBA Any values and marshalling streams, and
 * narrows plain references to DBOperation. read and extract hand their object to narrow. narrow
 * returns a local DBOperation unchanged, or wraps a remote reference that passes the _is_a check
 * in a _DBOperationStub sharing the same delegate.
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
 * Helper class for : DBOperation
 */
public final class DBOperationHelper
{
	public static void insert(Any a, DBOperation that)
	{
		a.insert_Object(that);
	}

	public static DBOperation extract(Any a)
	{
		return narrow(a.extract_Object());
	}

	/**
	 * A fresh ORB is initialised and the interface TypeCode rebuilt on each call; no result is
	 * kept.
	 */
	public static TypeCode type() {
		ORB orb = ORB.init();
		return orb.create_interface_tc(id(), "DBOperation");
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/DBOperation:1.0";
	}

	public static DBOperation read(InputStream istream)
	{
		return DBOperationHelper.narrow(istream.read_Object());
	}

	public static void write(OutputStream ostream, DBOperation value)
	{
		ostream.write_Object(value);
	}

	/**
	 * A null argument fails both instanceof tests and ends in BAD_PARAM, while the
	 * org.omg.CORBA.Object overload returns null for it.
	 */
	public static DBOperation narrow(java.lang.Object obj)
	{
		if (obj instanceof DBOperation)
			return (DBOperation) obj;
		else if (obj instanceof org.omg.CORBA.Object)
			return narrow((org.omg.CORBA.Object) obj);

		throw new BAD_PARAM("Failed to narrow in helper");
	}

	public static DBOperation narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null) {
			return null;
		}

		try {
			return (DBOperation) obj;
		} catch (ClassCastException c) {
			// The object itself is asked whether it supports the DBOperation id; a reference that
			// does not is rejected with BAD_PARAM.
			if (obj._is_a("IDL:com/ixsarex/dnss/corba/DBOperation:1.0")) {
				_DBOperationStub stub = new _DBOperationStub();
				stub._set_delegate(((ObjectImpl) obj)._get_delegate());
				return stub;
			}

			throw new BAD_PARAM("Narrow failed");
		}
	}

	public static DBOperation unchecked_narrow(org.omg.CORBA.Object obj)
	{

		if (obj == null) {
			return null;
		}

		try {
			return (DBOperation) obj;
		} catch (ClassCastException c) {
			// Builds the stub without asking the object about its type, so no remote call happens
			// here.
			_DBOperationStub stub = new _DBOperationStub();
			stub._set_delegate(((ObjectImpl) obj)._get_delegate());
			return stub;
		}
	}
}
