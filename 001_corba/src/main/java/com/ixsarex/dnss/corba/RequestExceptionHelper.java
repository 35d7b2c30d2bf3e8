/*
 * Marshals RequestException for CORBA: on the wire the exception is only its repository id, as an
 * exception TypeCode with no members. read checks that id and always returns an exception made
 * with the no-argument constructor. insert and extract reuse the same stream routines for Any
 * values.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : RequestException
 */
public final class RequestExceptionHelper
{

	/**
	 * Built on the first call to type and reused afterwards.
	 */
	private static TypeCode _type = null;

	public static TypeCode type() {
		if (_type == null) {
			ORB orb = ORB.init();
			_type = orb.create_exception_tc(
				id(),
				"RequestException",
				new StructMember[] {
				}
			);
		} // if
		return _type;
	}

	public static void insert( Any _a, RequestException _that )
	{
		_a.type(type());
		OutputStream _out = _a.create_output_stream();
		write(_out,_that);
	}

	public static RequestException extract( Any _a )
	{
		InputStream _in = _a.create_input_stream();
		return read( _in );
	}

	public static String id() {
		return "IDL:com/ixsarex/dnss/corba/RequestException:1.0";
	}

	public static RequestException read( InputStream _in )
	{
		RequestException _result = new RequestException();
		String _id = _in.read_string();
		// A stream whose first string is not this id, for example another exception's id, is
		// rejected with MARSHAL.
		if (!_id.equals(id())) {
			throw new MARSHAL("wrong id");
		}
		return _result;
	}

	public static void write( OutputStream _out, RequestException _s )
	{
		// Only the id is written, so a reason given to RequestException(String) does not reach the
		// receiver.
		_out.write_string( id() );
	}
}
