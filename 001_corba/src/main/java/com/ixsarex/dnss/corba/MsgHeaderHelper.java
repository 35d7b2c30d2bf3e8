/*
 * Marshals MsgHeader structs for CORBA: type builds and keeps the struct TypeCode, and read and
 * write move the three header strings as wide strings in a fixed order. insert and extract wrap
 * the same stream routines for Any values.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : MsgHeader
 */
public final class MsgHeaderHelper
{

	/**
	 * Built on the first call to type and reused by every later call.
	 */
	private static TypeCode _type = null;

	public static TypeCode type() {

		if (_type == null) {

			ORB orb = ORB.init();

			// Each of the three members is a wide string of bound 0, meaning unbounded in CORBA.
			_type = orb.create_struct_tc(
				id(),
				"MsgHeader",
				new StructMember[] {
					new StructMember(
						"authID",
						orb.create_wstring_tc(0),
						null
					),
					new StructMember(
						"operID",
						orb.create_wstring_tc(0),
						null
					),
					new StructMember(
						"action",
						orb.create_wstring_tc(0),
						null
					)
				}
			);

		} // if

		return _type;

	} // type()

	public static void insert(Any a, MsgHeader that)
	{

		// The type is set before writing so the Any describes the struct it carries.
		a.type(type());
		write(a.create_output_stream(), that);

	} // insert

	public static MsgHeader extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/MsgHeader:1.0";
	}

	public static MsgHeader read(InputStream istream)
	{

		MsgHeader value = new MsgHeader();
		// Fields are read in the same order write emits them: authID, then operID, then action;
		// changing one order without the other garbles every header.
		value.authID = istream.read_wstring();
		value.operID = istream.read_wstring();
		value.action = istream.read_wstring();

		return value;

	} // read

	public static void write(OutputStream ostream, MsgHeader value)
	{

		ostream.write_wstring(value.authID);
		ostream.write_wstring(value.operID);
		ostream.write_wstring(value.action);

	} // write

} // class MsgHeaderHelper
