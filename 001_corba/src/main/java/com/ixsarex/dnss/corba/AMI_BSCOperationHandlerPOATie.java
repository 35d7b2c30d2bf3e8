/*
 * Tie variant of the AMI_BSCOperationHandler skeleton. It inherits request dispatch from
 * AMI_BSCOperationHandlerPOA and forwards each operation unchanged to a separate
 * AMI_BSCOperationHandlerOperations object. This lets the implementation avoid extending Servant,
 * and the target can be swapped at run time.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.ORB;
import org.omg.Messaging.ExceptionHolder;
import org.omg.PortableServer.POA;

public class AMI_BSCOperationHandlerPOATie extends AMI_BSCOperationHandlerPOA
{
  /**
   * Receives every forwarded call. It can be replaced through _delegate(..), and the next request
   * after the change goes to the new target.
   */
  private AMI_BSCOperationHandlerOperations _delegate;

  /**
   * Set only by the two-argument constructor. It stays null otherwise.
   */
  private POA _poa;
  public AMI_BSCOperationHandlerPOATie(AMI_BSCOperationHandlerOperations delegate)
  {
    this._delegate = delegate;
  }
  public AMI_BSCOperationHandlerPOATie(AMI_BSCOperationHandlerOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }
  public AMI_BSCOperationHandler _this()
  {
    return AMI_BSCOperationHandlerHelper.narrow(_this_object());
  }
  public AMI_BSCOperationHandler _this(ORB orb)
  {
    return AMI_BSCOperationHandlerHelper.narrow(_this_object(orb));
  }
  public AMI_BSCOperationHandlerOperations _delegate()
  {
    return this._delegate;
  }
  public void _delegate(AMI_BSCOperationHandlerOperations delegate)
  {
    this._delegate = delegate;
  }
  public POA _default_POA()
  {
    // A POA given at construction overrides the Servant default. Without one, the inherited
    // default POA is used.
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

  public void send_r ()
  {
    _delegate.send_r();
  } // send_r

  public void send_r_i_excep (ExceptionHolder excep_holder)
  {
    _delegate.send_r_i_excep(excep_holder);
  } // send_r_i_excep


}
