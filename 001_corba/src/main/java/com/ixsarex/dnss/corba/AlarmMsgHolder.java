/*
 * Holds one AlarmMsg so that it can be passed where a Streamable is needed, such as out or inout
 * parameters; reading and writing go through AlarmMsgHelper.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * AlarmMsg 持有类。
 *
 */
public final class AlarmMsgHolder
	implements Streamable
{
	public AlarmMsg value;

	public AlarmMsgHolder()
	{
	}

	public AlarmMsgHolder(AlarmMsg initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return AlarmMsgHelper.type();
	}

	public void _read(InputStream _in)
	{
		value = AlarmMsgHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		AlarmMsgHelper.write(_out, value);
	}
}
