/*
 * Callback operations that receive the asynchronous reply to a send_r_i request, or the exception
 * it raised.
 */
package com.ixsarex.dnss.corba;

import org.omg.Messaging.ExceptionHolder;
import org.omg.Messaging.ReplyHandlerOperations;

public interface AMI_ServerOperationHandlerOperations
	extends ReplyHandlerOperations
{
	//
	// 发送返回客户端请求的消息。
	//
	void send_r_i(ReturnClientMsg pkgOut);
	//
	// 发送返回客户端请求的异常信息。
	//
	void send_r_i_excep(ExceptionHolder excep_holder);
}
