/*
 * Lets any BSCOperationOperations implementation be activated as a BSC operation servant by
 * forwarding both operations, with their RequestException, to a stored delegate. A POA given at
 * construction is returned as the default POA; otherwise the inherited default is used.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class BSCOperationPOATie
	extends BSCOperationPOA
{

	//
	// Instance variables
	//
	private BSCOperationOperations _delegate;

	/**
	 * Remains null when the single-argument constructor is used.
	 */
	private POA _poa;

	//
	// Constructors
	//
	public BSCOperationPOATie(BSCOperationOperations delegate)
	{
		_delegate = delegate;
	}

	public BSCOperationPOATie(BSCOperationOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}

	public BSCOperation _this()
	{
		return BSCOperationHelper.narrow(_this_object());
	}

	public BSCOperation _this(ORB orb)
	{
		return BSCOperationHelper.narrow(_this_object(orb));
	}

	//
	// Get the delegate
	//
	public BSCOperationOperations _delegate()
	{
		return _delegate;
	}

	//
	// Set the delegate
	//
	public void _delegate(BSCOperationOperations delegate)
	{
		_delegate = delegate;
	}

	//
	// Get the default POA for this servant
	//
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

	//
	// Operations from .BSCOperation
	//
	public void send_r_i(ServerContext serverContext, ClientMsg pkgIn,
			ReturnClientMsgHolder pkgOut) throws RequestException
	{
		// pkgOut is the skeleton's holder, so the result reaches the reply only through
		// pkgOut.value.
		_delegate.send_r_i(serverContext, pkgIn, pkgOut);
	}

	//
	// Operations from .BSCOperation
	//
	public void send_r(ServerContext serverContext, ClientMsg pkgIn)
			throws RequestException
	{
		_delegate.send_r(serverContext, pkgIn);
	}

}
