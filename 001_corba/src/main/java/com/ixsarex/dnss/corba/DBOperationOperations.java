/*
 * Declares a single send_r_i operation that takes a ServerContext and a ClientMsg and returns a
 * ReturnClientMsg through its holder.
 */
package com.ixsarex.dnss.corba;

public interface DBOperationOperations
{
	/* 
	 *  单波发送
	 */
	void send_r_i(com.ixsarex.dnss.corba.ServerContext serverContext,
			ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
			throws RequestException;

}
