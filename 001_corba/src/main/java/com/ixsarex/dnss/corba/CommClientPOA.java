/*
 * Server-side skeleton for CommClient: the ORB passes each request to _invoke, which looks up the
 * operation name and unmarshals the ClientMsg argument. It then calls the abstract method a
 * subclass implements and marshals either the reply or a RequestException. Only send_r_i puts a
 * ReturnClientMsg in the reply; send and send_r reply with no body.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class CommClientPOA extends Servant implements
		InvokeHandler,  CommClientOperations
{

	/**
	 * Maps each operation name to its case number in _invoke; adding an operation needs both an
	 * entry here and a matching case.
	 */
	private final static java.util.Hashtable m_opsHash = new java.util.Hashtable();

	static
	{
		m_opsHash.put("send_r_i", new Integer( 0));
		m_opsHash.put("send", new Integer( 1));
		m_opsHash.put("send_r", new Integer( 2));
	}
	/**
	 * The single repository id returned by _all_interfaces.
	 */
	private String[] ids =
	{ "IDL:com/ixsarex/dnss/corba/CommClient:1.0" };

	public CommClient _this()
	{
		return CommClientHelper.narrow(_this_object());
	}

	public CommClient _this(org.omg.CORBA.ORB orb)
	{
		return CommClientHelper.narrow(_this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
			org.omg.CORBA.portable.InputStream _input,
			org.omg.CORBA.portable.ResponseHandler handler)
			throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		// Check whether the method exists or not
		java.lang.Integer __method = (java.lang.Integer) m_opsHash.get(method);
		// A name missing from the table, including a misspelt one, is rejected before any argument
		// is read.
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");

		// For example, the name send maps to 1 and runs the second case, which reads one
		// ClientMsg, calls send and returns an empty reply.
		switch (__method.intValue())
		{
		case 0: // send_r_i
		{
			try
			{
				com.ixsarex.dnss.corba.ClientMsg pkgIn = com.ixsarex.dnss.corba.ClientMsgHelper.read(_input);
				com.ixsarex.dnss.corba.ReturnClientMsgHolder pkgOut = new com.ixsarex.dnss.corba.ReturnClientMsgHolder();
				// The normal reply is created before the servant runs, so a RequestException
				// thrown by send_r_i replaces it with an exception reply and pkgOut is never
				// written.
				_out = handler.createReply();
				send_r_i(pkgIn, pkgOut);
				com.ixsarex.dnss.corba.ReturnClientMsgHelper.write(_out, pkgOut.value);
			}
			catch (com.ixsarex.dnss.corba.RequestException _ex)
			{
				// Only RequestException is caught; any other exception leaves _invoke and is
				// handled by the ORB.
				_out = handler.createExceptionReply();
				com.ixsarex.dnss.corba.RequestExceptionHelper.write(_out, _ex);
			}
			break;
		}
		// send
		case 1:
		{
			try
			{
				com.ixsarex.dnss.corba.ClientMsg pkgIn = com.ixsarex.dnss.corba.ClientMsgHelper.read(_input);
				_out = handler.createReply();
				send(pkgIn);
			}
			catch (com.ixsarex.dnss.corba.RequestException _ex)
			{
				_out = handler.createExceptionReply();
				com.ixsarex.dnss.corba.RequestExceptionHelper.write(_out, _ex);
			}
			break;
		}
		// send_r
		case 2:
		{
			try
			{
				com.ixsarex.dnss.corba.ClientMsg pkgIn = com.ixsarex.dnss.corba.ClientMsgHelper.read(_input);
				_out = handler.createReply();
				send_r(pkgIn);
			}
			catch (com.ixsarex.dnss.corba.RequestException _ex)
			{
				_out = handler.createExceptionReply();
				com.ixsarex.dnss.corba.RequestExceptionHelper.write(_out, _ex);
			}
			break;
		}

		}
		return _out;
	}

	/**
	 * Returns the same one-element array whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		return ids;
	}

	//delegate methods
	/* 
	 *  单波发送,带返回值,依据返回值做处理
	 */
	public abstract void send_r_i(com.ixsarex.dnss.corba.ClientMsg pkgIn,
			ReturnClientMsgHolder pkgOut)
			throws RequestException;

	/* 
	 *  单波发送,调用处不关心返回值
	 */
	public abstract void send_r(com.ixsarex.dnss.corba.ClientMsg pkgIn)
			throws RequestException;

	/* 
	 *  单波发送
	 */
	public abstract void send(com.ixsarex.dnss.corba.ClientMsg pkgIn)
			throws RequestException;

}
