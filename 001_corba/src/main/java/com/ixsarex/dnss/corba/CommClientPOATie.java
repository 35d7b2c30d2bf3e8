/*
 * Lets any CommClientOperations implementation serve CommClient requests without extending the
 * skeleton: each operation forwards its arguments unchanged to the current delegate. An optional
 * POA given at construction overrides the default one.
 */
package com.ixsarex.dnss.corba;

import org.omg.PortableServer.POA;

public class CommClientPOATie extends CommClientPOA
{
	/**
	 * Receives every forwarded call; replacing it through _delegate(CommClientOperations)
	 * redirects later requests to the new object.
	 */
	private CommClientOperations _delegate;

	/**
	 * Stays null with the one-argument constructor, in which case _default_POA falls back to the
	 * inherited one.
	 */
	private POA _poa;
	public CommClientPOATie(CommClientOperations delegate)
	{
		this._delegate = delegate;
	}
	public CommClientPOATie(CommClientOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}
	public com.ixsarex.dnss.corba.CommClient _this()
	{
		return CommClientHelper.narrow(_this_object());
	}
	public com.ixsarex.dnss.corba.CommClient _this(org.omg.CORBA.ORB orb)
	{
		return CommClientHelper.narrow(_this_object(orb));
	}
	public CommClientOperations _delegate()
	{
		return this._delegate;
	}
	public void _delegate(CommClientOperations delegate)
	{
		this._delegate = delegate;
	}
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
	public void send_r_i(com.ixsarex.dnss.corba.ClientMsg clientMsg,
			com.ixsarex.dnss.corba.ReturnClientMsgHolder returnClientMsgHolder)
			throws com.ixsarex.dnss.corba.RequestException
	{
		// A RequestException from the delegate passes straight up to _invoke, which turns it into
		// an exception reply.
		_delegate.send_r_i(clientMsg, returnClientMsgHolder);
		return;
	}

	public void send(com.ixsarex.dnss.corba.ClientMsg clientMsg)
			throws com.ixsarex.dnss.corba.RequestException
	{
		_delegate.send(clientMsg);
		return;
	}

	public void send_r(com.ixsarex.dnss.corba.ClientMsg clientMsg)
			throws com.ixsarex.dnss.corba.RequestException
	{
		_delegate.send_r(clientMsg);
		return;
	}

}
