/*
 * Tie servant that forwards send_r_i to a separate ServerOperationOperations object, so the
 * implementation need not extend ServerOperationPOA. The delegate can be swapped through
 * _delegate(...), and a delegate must be present when a request arrives. A POA passed to the
 * constructor overrides the default one.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class ServerOperationPOATie extends ServerOperationPOA
{
  private ServerOperationOperations _delegate;
  private POA _poa;

  public ServerOperationPOATie(ServerOperationOperations delegate)
  {
    this._delegate = delegate;
  }

  public ServerOperationPOATie(ServerOperationOperations delegate, POA poa) {
    this._delegate = delegate;
    this._poa = poa;
  }

  public ServerOperation _this()
  {
    return ServerOperationHelper.narrow(_this_object());
  }

  public ServerOperation _this(ORB orb)
  {
    return ServerOperationHelper.narrow(_this_object(orb));
  }

  public ServerOperationOperations _delegate() {
    return this._delegate;
  }

  public void _delegate(ServerOperationOperations delegate) {
    this._delegate = delegate;
  }

  /**
   * Falls back to the superclass default when no POA was given.
   */
  public POA _default_POA() {
    if (this._poa != null) {
      return this._poa;
    }
    return super._default_POA();
  }

  public void send_r_i(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
    throws RequestException
  {
    this._delegate.send_r_i(serverContext, pkgIn, pkgOut);
  }
}
