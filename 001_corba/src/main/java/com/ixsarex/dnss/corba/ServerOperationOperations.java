/*
 * The single operation of the interface: it takes the context and the request message, then either
 * fills pkgOut with the reply or throws RequestException.
 */
package com.ixsarex.dnss.corba;

public interface ServerOperationOperations
{
  void send_r_i(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
    throws RequestException;
}
