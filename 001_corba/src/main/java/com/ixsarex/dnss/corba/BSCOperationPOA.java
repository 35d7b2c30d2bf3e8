/*
 * Skeleton for BSC device operations. _invoke looks the request name up in a static table,
 * unmarshals the server context and the client message, calls the abstract operation, and marshals
 * either the normal reply or a RequestException. send_r_i returns a ReturnClientMsg through a
 * holder, while send_r sends back an empty reply.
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
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * BSC设备操作接口。
 *
 */
public abstract class BSCOperationPOA
	extends Servant
	implements InvokeHandler, BSCOperationOperations
{
	// 操作符索引
	private static final Hashtable m_opsHash;

	static
	{
		m_opsHash = new Hashtable();

		m_opsHash.put("send_r_i", new Integer(0));
		m_opsHash.put("send_r", new Integer(1));
	}

	// 支持接口的Id
	private String[] ids =
	{ "IDL:com/ixsarex/dnss/corba/BSCOperation:1.0" };

	//
	// Operations from .BSCOperation
	//
	public abstract void send_r_i(ServerContext serverContext, ClientMsg pkgIn,
			ReturnClientMsgHolder pkgOut) throws RequestException;

	//
	// Operations from .BSCOperation
	//
	public abstract void send_r(ServerContext serverContext, ClientMsg pkgIn)
			throws RequestException;

	public BSCOperation _this()
	{
		return BSCOperationHelper.narrow(_this_object());
	}

	public BSCOperation _this(ORB orb)
	{
		return BSCOperationHelper.narrow(_this_object(orb));
	}

	public OutputStream _invoke(String method, InputStream _input,
			ResponseHandler handler) throws SystemException
	{
		OutputStream _out = null;
		Integer opsIndex = (Integer) m_opsHash.get(method);
		// An unknown name ends in BAD_OPERATION, and no reply stream is created.
		if (null == opsIndex) throw new BAD_OPERATION(method + " not found");
		switch (opsIndex.intValue())
		{
		case 0: // send_r_i
		{
			try
			{
				ServerContext _arg0;
				_arg0 = ServerContextHelper.read(_input);

				ClientMsg _arg1;
				_arg1 = ClientMsgHelper.read(_input);

				// Starts with a null value; whatever the implementation leaves in pkgOut.value is
				// written to the reply after the call.
				ReturnClientMsgHolder _arg2 = new ReturnClientMsgHolder();
				_out = handler.createReply();
				send_r_i(_arg0, _arg1, _arg2);
				ReturnClientMsgHelper.write(_out, _arg2.value);
			}
			catch (RequestException ex)
			{
				// The normal reply stream created before the call is dropped and replaced, so a
				// thrown RequestException sends no ReturnClientMsg.
				_out = handler.createExceptionReply();
				RequestExceptionHelper.write(_out, ex);
			}
			break;
		}
		case 1: // send_r
		{
			try
			{
				ServerContext _arg0;
				_arg0 = ServerContextHelper.read(_input);

				ClientMsg _arg1;
				_arg1 = ClientMsgHelper.read(_input);

				// send_r has no results, so a successful call answers with a reply that carries no
				// data.
				_out = handler.createReply();
				send_r(_arg0, _arg1);
			}
			catch (RequestException ex)
			{
				_out = handler.createExceptionReply();
				RequestExceptionHelper.write(_out, ex);
			}
			break;
		}
		default:
			break;
		}
		return _out;
	}

	public String[] _all_interfaces(POA poa, byte[] obj_id)
	{
		return ids;
	}

}
