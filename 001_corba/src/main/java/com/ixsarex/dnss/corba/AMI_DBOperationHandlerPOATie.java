/*
 * Wraps a separate AMI_DBOperationHandlerOperations object as a CORBA servant and forwards
 * send_r_i and send_r_i_excep to it unchanged, so the implementing class does not have to extend
 * the POA base class.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.ORB;
import org.omg.Messaging.ExceptionHolder;
import org.omg.PortableServer.POA;

public class AMI_DBOperationHandlerPOATie
	extends AMI_DBOperationHandlerPOA
{

	//
	// Instance variables
	//
	private AMI_DBOperationHandlerOperations _delegate;

	/**
	 * Optional; while it is null, _default_POA falls back to the inherited default POA.
	 */
	private POA _poa;

	//
	// Constructors
	//
	public AMI_DBOperationHandlerPOATie(
			AMI_DBOperationHandlerOperations delegate)
	{
		_delegate = delegate;
	}

	public AMI_DBOperationHandlerPOATie(
			AMI_DBOperationHandlerOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}

	public AMI_DBOperationHandler _this()
	{
		return AMI_DBOperationHandlerHelper.narrow(_this_object());
	}

	public AMI_DBOperationHandler _this(ORB orb)
	{
		return AMI_DBOperationHandlerHelper.narrow(_this_object(orb));
	}

	//
	// Get the delegate
	//
	public AMI_DBOperationHandlerOperations _delegate()
	{
		return _delegate;
	}

	//
	// Set the delegate
	//
	public void _delegate(AMI_DBOperationHandlerOperations delegate)
	{
		// A swapped delegate handles every later incoming call; with a null delegate the
		// forwarding methods throw NullPointerException.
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
	// Operations from .AMI_DBOperationHandler
	//
	public void send_r_i(ReturnClientMsg pkgOut)
	{
		_delegate.send_r_i(pkgOut);
	}

	//
	// Operations from .AMI_DBOperationHandler
	//
	public void send_r_i_excep(ExceptionHolder excep_holder)
	{
		_delegate.send_r_i_excep(excep_holder);
	}

}
