/*
 * Server-side skeleton for DBOperation: _invoke checks the requested operation name against its
 * table. It reads a ServerContext and then a ClientMsg, calls the abstract send_r_i that a
 * subclass implements, and writes either the returned ReturnClientMsg or a RequestException into
 * the reply.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class DBOperationPOA extends Servant implements
		InvokeHandler, DBOperationOperations
{

	/**
	 * Holds only send_r_i, mapped to case 0; any other name is answered with BAD_OPERATION.
	 */
	private final static java.util.Hashtable m_opsHash = new java.util.Hashtable();

	static
	{
		m_opsHash.put("send_r_i", new Integer( 0));
	}
	private String[] ids =
	{ "IDL:com/ixsarex/dnss/corba/DBOperation:1.0" };

	public DBOperation _this()
	{
		return DBOperationHelper.narrow(_this_object());
	}

	public DBOperation _this(org.omg.CORBA.ORB orb)
	{
		return DBOperationHelper.narrow(_this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
			org.omg.CORBA.portable.InputStream _input,
			org.omg.CORBA.portable.ResponseHandler handler)
			throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		// Check whether the method exists or not
		java.lang.Integer __method = (java.lang.Integer) m_opsHash.get(method);
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");

		switch (__method.intValue())
		{
		case 0: // send_r_i
		{
			try
			{
				// The arguments are read in declaration order, context first and message second,
				// matching the order a caller writes them.
				com.ixsarex.dnss.corba.ServerContext serverContext = com.ixsarex.dnss.corba.ServerContextHelper.read(_input);
				com.ixsarex.dnss.corba.ClientMsg pkgIn = com.ixsarex.dnss.corba.ClientMsgHelper.read(_input);
				com.ixsarex.dnss.corba.ReturnClientMsgHolder pkgOut = new com.ixsarex.dnss.corba.ReturnClientMsgHolder();
				// Creating the normal reply first means a RequestException from send_r_i swaps it
				// for an exception reply before pkgOut.value is written.
				_out = handler.createReply();
				send_r_i(serverContext, pkgIn, pkgOut);
				com.ixsarex.dnss.corba.ReturnClientMsgHelper.write(_out, pkgOut.value);
			}
			catch (RequestException _ex)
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
	 * Always the one DBOperation repository id, regardless of the POA or object id given.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		return ids;
	}

	//delegate methods
	/* 
	 *  单波发送
	 */
	public abstract void send_r_i(com.ixsarex.dnss.corba.ServerContext serverContext,
			com.ixsarex.dnss.corba.ClientMsg pkgIn,
			ReturnClientMsgHolder pkgOut)
			throws RequestException;

}
