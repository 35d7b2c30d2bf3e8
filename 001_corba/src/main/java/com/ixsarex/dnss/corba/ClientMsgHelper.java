/*
 * Marshals ClientMsg as a three-member struct (header, paramList, valueList, in that order), hands
 * each member to its own helper, and puts the struct into or takes it out of an Any.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * ClientMsg 辅助类。
 *
 */
public final class ClientMsgHelper
{
	/**
	 * Cached after the first type() call; the member TypeCodes are fetched from the other helpers
	 * at that moment.
	 */
	private static TypeCode _type = null;

	public static TypeCode type()
	{
		if (_type == null)
		{
			_type = ORB.init().create_struct_tc(
					ClientMsgHelper.id(),
					"ClientMsg",
					new StructMember[]
					{

					new StructMember("header",
							MsgHeaderHelper.type(), null),

					new StructMember("paramList",
							stringSeqHelper.type(), null),

					new StructMember("valueList",
							stringFieldHelper.type(), null),

					});
		}
		return _type;
	}

	public static void insert(Any any, ClientMsg s)
	{
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static ClientMsg extract(Any any)
	{
		return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:com/ixsarex/dnss/corba/ClientMsg:1.0";
	}

	public static ClientMsg read(InputStream in)
	{
		// Read and write must keep the same member order, since the stream carries no field names.
		ClientMsg result = new ClientMsg();
		result.header = MsgHeaderHelper.read(in);
		result.paramList = stringSeqHelper.read(in);
		result.valueList = stringFieldHelper.read(in);
		return result;
	}

	public static void write(OutputStream out,
			ClientMsg s)
	{
		MsgHeaderHelper.write(out, s.header);
		stringSeqHelper.write(out, s.paramList);
		stringFieldHelper.write(out, s.valueList);
	}

}
