package com.ixsarex.dnss.corba;

public abstract interface ServerOperationOperations
{
  /**
   * The result comes back in the holder's value, not as a return value.
   */
  public abstract void send_r_i(ServerContext paramServerContext, ClientMsg paramClientMsg, ReturnClientMsgHolder paramReturnClientMsgHolder)
    throws RequestException;
}
