/*
 * Declares the three send operations on a ClientMsg; only send_r_i hands data back, through a
 * ReturnClientMsgHolder.
 */
package com.ixsarex.dnss.corba;

public interface CommClientOperations
{
	/* 
	 *  单波发送
	 */
	void send(ClientMsg pkgIn) throws RequestException;

	/* 
	 *  单波发送,调用处不关心返回值
	 */
	void send_r(ClientMsg pkgIn) throws RequestException;

	/* 
	 *  单波发送,带返回值,依据返回值做处理
	 */
	void send_r_i(ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
			throws RequestException;

}
