/*
 * Wraps one ClientMsg so that it can be used as an out or inout argument or as a generic
 * Streamable, reading and writing the value through ClientMsgHelper.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * ClientMsg 持有类。
 *
 */
public final class ClientMsgHolder
	implements Streamable
{
	public ClientMsg value;

	public ClientMsgHolder()
	{
	}

	public ClientMsgHolder(ClientMsg initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return ClientMsgHelper.type();
	}

	public void _read(InputStream _in)
	{
		value = ClientMsgHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		ClientMsgHelper.write(_out, value);
	}
}
