/*
 * Serves DBOperation requests by forwarding send_r_i unchanged to any DBOperationOperations
 * object. No subclass of the skeleton is needed. A POA supplied at construction is used in place
 * of the inherited default.
 */
package com.ixsarex.dnss.corba;

import org.omg.PortableServer.POA;

public class DBOperationPOATie extends DBOperationPOA
{
	/**
	 * Target of every forwarded call; swapping it through _delegate(DBOperationOperations) affects
	 * only requests that arrive afterwards.
	 */
	private DBOperationOperations _delegate;

	private POA _poa;
	public DBOperationPOATie(DBOperationOperations delegate)
	{
		this._delegate = delegate;
	}
	public DBOperationPOATie(DBOperationOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}
	public com.ixsarex.dnss.corba.DBOperation _this()
	{
		return DBOperationHelper.narrow(_this_object());
	}
	public com.ixsarex.dnss.corba.DBOperation _this(org.omg.CORBA.ORB orb)
	{
		return DBOperationHelper.narrow(_this_object(orb));
	}
	public DBOperationOperations _delegate()
	{
		return this._delegate;
	}
	public void _delegate(DBOperationOperations delegate)
	{
		this._delegate = delegate;
	}
	/**
	 * Null when the one-argument constructor was used, and then the inherited default POA is
	 * returned.
	 */
	public POA _default_POA()
	{
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	//operations
	public void send_r_i(com.ixsarex.dnss.corba.ServerContext serverContext,
			com.ixsarex.dnss.corba.ClientMsg clientMsg,
			com.ixsarex.dnss.corba.ReturnClientMsgHolder returnClientMsgHolder)
			throws com.ixsarex.dnss.corba.RequestException
	{
		// A RequestException from the delegate propagates to _invoke unchanged.
		_delegate.send_r_i(serverContext, clientMsg, returnClientMsgHolder);
		return;
	}

}
