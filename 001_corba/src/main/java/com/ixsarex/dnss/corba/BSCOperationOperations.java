package com.ixsarex.dnss.corba;

//
// BSC设备操作接口。
//
public interface BSCOperationOperations
{
	// 同步方式下发BSC消息
	void send_r_i(ServerContext serverContext, ClientMsg pkgIn,
			ReturnClientMsgHolder pkgOut) throws RequestException;
	// 异步方式下发BSC消息
	void send_r(ServerContext serverContext, ClientMsg pkgIn)
			throws RequestException;
}
