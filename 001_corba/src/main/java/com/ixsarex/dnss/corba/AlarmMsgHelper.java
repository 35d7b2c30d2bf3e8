/*
 * Marshals AlarmMsg as a struct of two members, paramList then valueList, through the string
 * sequence helpers, and wraps it into and out of Any values.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * AlarmMsg 辅助类。
 *
 */
public final class AlarmMsgHelper
{
	/**
	 * Built on the first type() call and reused after that; nothing stops two threads from each
	 * building one on their first calls.
	 */
	private static TypeCode _type = null;

	public static TypeCode type()
	{
		if (_type == null)
		{
			_type = ORB.init().create_struct_tc(
					AlarmMsgHelper.id(), "AlarmMsg",
					new StructMember[]
					{

					new StructMember("paramList",
							stringSeqHelper.type(), null),

					new StructMember("valueList",
							stringFieldHelper.type(), null),

					});
		}
		return _type;
	}

	public static void insert(Any any, AlarmMsg s)
	{
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static AlarmMsg extract(Any any)
	{
		return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/AlarmMsg:1.0";
	}

	/**
	 * Fields are read in the order write emits them; changing one order without the other corrupts
	 * the stream.
	 */
	public static AlarmMsg read(InputStream in)
	{
		AlarmMsg result = new AlarmMsg();
		result.paramList = stringSeqHelper.read(in);
		result.valueList = stringFieldHelper.read(in);
		return result;
	}

	public static void write(OutputStream out,
			AlarmMsg s)
	{
		stringSeqHelper.write(out, s.paramList);
		stringFieldHelper.write(out, s.valueList);
	}

}
