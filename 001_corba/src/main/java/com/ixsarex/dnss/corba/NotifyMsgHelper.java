/*
 * Marshals NotifyMsg structs for CORBA: the type field goes on the wire as a narrow string,
 * followed by paramList through stringSeqHelper and valueList through stringFieldHelper. type
 * builds the struct TypeCode once from those helpers' own TypeCodes. insert and extract reuse read
 * and write for Any values.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : NotifyMsg
 */
public final class NotifyMsgHelper
{

	/**
	 * Created on the first call to type and kept for every later call.
	 */
	private static TypeCode _type = null;

	public static TypeCode type() {

		if (_type == null) {

			ORB orb = ORB.init();

			_type = orb.create_struct_tc(
				id(),
				"NotifyMsg",
				new StructMember[] {
					new StructMember(
						"type",
						orb.create_string_tc(0),
						null
					),
					new StructMember(
						"paramList",
						com.ixsarex.dnss.corba.stringSeqHelper.type(),
						null
					),
					new StructMember(
						"valueList",
						com.ixsarex.dnss.corba.stringFieldHelper.type(),
						null
					)
				}
			);

		} // if

		return _type;

	} // type()

	public static void insert(Any a, NotifyMsg that)
	{

		a.type(type());
		write(a.create_output_stream(), that);

	} // insert

	public static NotifyMsg extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/NotifyMsg:1.0";
	}

	public static NotifyMsg read(InputStream istream)
	{

		NotifyMsg value = new NotifyMsg();
		// Read order must mirror write: type, paramList, then valueList.
		value.type = istream.read_string();
		value.paramList = com.ixsarex.dnss.corba.stringSeqHelper.read(istream);
		value.valueList = com.ixsarex.dnss.corba.stringFieldHelper.read(istream);

		return value;

	} // read

	public static void write(OutputStream ostream, NotifyMsg value)
	{

		ostream.write_string(value.type);
		com.ixsarex.dnss.corba.stringSeqHelper.write(ostream, value.paramList);
		com.ixsarex.dnss.corba.stringFieldHelper.write(ostream, value.valueList);

	} // write

} // class NotifyMsgHelper
