/*
 * Tie variant of the AMI_CommClientHandler skeleton. It inherits _invoke dispatch from
 * AMI_CommClientHandlerPOA and passes each of the six operations to a held
 * AMI_CommClientHandlerOperations object. The implementation therefore needs no Servant
 * superclass, and it can be replaced while the servant stays registered.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.ORB;
import org.omg.Messaging.ExceptionHolder;
import org.omg.PortableServer.POA;

public class AMI_CommClientHandlerPOATie extends AMI_CommClientHandlerPOA
{
  /**
   * Receives all six forwarded operations. A later _delegate(..) call redirects later requests to
   * the new target.
   */
  private AMI_CommClientHandlerOperations _delegate;

  /**
   * Filled only by the two-argument constructor, and null after the one-argument form.
   */
  private POA _poa;
  public AMI_CommClientHandlerPOATie(AMI_CommClientHandlerOperations delegate)
  {
    this._delegate = delegate;
  }
  public AMI_CommClientHandlerPOATie(AMI_CommClientHandlerOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }
  public AMI_CommClientHandler _this()
  {
    return AMI_CommClientHandlerHelper.narrow(_this_object());
  }
  public AMI_CommClientHandler _this(ORB orb)
  {
    return AMI_CommClientHandlerHelper.narrow(_this_object(orb));
  }
  public AMI_CommClientHandlerOperations _delegate()
  {
    return this._delegate;
  }
  public void _delegate(AMI_CommClientHandlerOperations delegate)
  {
    this._delegate = delegate;
  }
  public POA _default_POA()
  {
    // A POA supplied at construction takes precedence. Otherwise the Servant's inherited default
    // POA is returned.
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }  public void send_r_i (ReturnClientMsg pkgOut)
  {
    _delegate.send_r_i(pkgOut);
  } // send_r_i

  public void send_r_excep (ExceptionHolder excep_holder)
  {
    _delegate.send_r_excep(excep_holder);
  } // send_r_excep

  public void send_excep (ExceptionHolder excep_holder)
  {
    _delegate.send_excep(excep_holder);
  } // send_excep

  public void send_r_i_excep (ExceptionHolder excep_holder)
  {
    _delegate.send_r_i_excep(excep_holder);
  } // send_r_i_excep

  public void send_r ()
  {
    _delegate.send_r();
  } // send_r

  public void send ()
  {
    // Each forwarding method returns nothing and adds no behavior, so any exception from the
    // delegate propagates to the caller.
    _delegate.send();
  } // send


}
