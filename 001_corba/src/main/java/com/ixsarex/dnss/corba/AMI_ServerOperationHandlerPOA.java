/*
 * Server-side skeleton for the reply handler. The ORB calls _invoke with an operation name, which
 * a static table maps to an index. The arguments are then unmarshalled, a reply stream is created
 * and the matching abstract method is called, which subclasses or the tie implement.
 */
package com.ixsarex.dnss.corba;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.Messaging.ExceptionHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * AMI：BSC返回消息处理接口。
 *
 */
public abstract class AMI_ServerOperationHandlerPOA
	extends Servant
	implements InvokeHandler, AMI_ServerOperationHandlerOperations
{
	// 操作符索引
	private static final Hashtable m_opsHash;

	static
	{
		// Shared by all instances and filled once when the class loads; the keys must match the
		// operation names exactly as they arrive.
		m_opsHash = new Hashtable();

		m_opsHash.put("send_r_i", new Integer(0));
		m_opsHash.put("send_r_i_excep", new Integer(1));
	}

	// 支持接口的Id
	private String[] ids =
	{
		"IDL:com/ixsarex/dnss/corba/AMI_ServerOperationHandler:1.0",
		"IDL:omg.org/Messaging/ReplyHandler:1.0" };

	//
	// Operations from .AMI_ServerOperationHandler
	//
	public abstract void send_r_i(ReturnClientMsg pkgOut);

	//
	// Operations from .AMI_ServerOperationHandler
	//
	public abstract void send_r_i_excep(ExceptionHolder excep_holder);

	public AMI_ServerOperationHandler _this()
	{
		return AMI_ServerOperationHandlerHelper.narrow(_this_object());
	}

	public AMI_ServerOperationHandler _this(ORB orb)
	{
		return AMI_ServerOperationHandlerHelper.narrow(_this_object(orb));
	}

	public OutputStream _invoke(String method,
			InputStream _input,
			ResponseHandler handler)
			throws SystemException
	{
		OutputStream _out = null;
		// 操作名称对应的索引
		Integer opsIndex = (Integer) m_opsHash.get(method);
		// An unknown name fails with BAD_OPERATION before any input is read.
		if (null == opsIndex) { throw new BAD_OPERATION(
				method + " not found"); }
		switch (opsIndex.intValue())
		{
		case 0: // send_r_i
		{
			ReturnClientMsg _arg0;
			_arg0 = ReturnClientMsgHelper.read(_input);
			_out = handler.createReply();
			send_r_i(_arg0);
			break;
		}
		case 1: // send_r_i_excep
		{
			ExceptionHolder _arg0;
			// ExceptionHolder is a valuetype, so it is read with read_value, which only the CORBA
			// 2.3 stream offers; any other stream type fails the cast with ClassCastException.
			_arg0 = (ExceptionHolder) ((org.omg.CORBA_2_3.portable.InputStream) _input)
					.read_value("IDL:omg.org/Messaging/ExceptionHolder:1.0");
			_out = handler.createReply();
			send_r_i_excep(_arg0);
			break;
		}
		default:
			break;
		}
		return _out;
	}

	/**
	 * Returns the same array for every POA and object ID; the second entry lets the servant also
	 * answer as a generic ReplyHandler.
	 */
	public String[] _all_interfaces(POA poa, byte[] obj_id)
	{
		return ids;
	}

}
