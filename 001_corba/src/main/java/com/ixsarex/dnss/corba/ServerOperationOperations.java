package com.ixsarex.dnss.corba;

public abstract interface ServerOperationOperations
{
  /**
   * The result comes back in the holder's value, not as a return value.
   */
  public abstract void send_r_i(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
    throws RequestException;
}
