/*
 * Message sent from the client toward the BSC: a header identifying the message, client and
 * session, the protocol parameter names, and the matching field values, one inner array per value
 * set.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * 客户端方向发往BSC的消息体。
 *
 */
public final class ClientMsg
	implements IDLEntity
{
	//
	// 消息头。格式为：
	// #MsgId         #磁阵网管系统唯一识别一条下发消息的标识
	// #ClientId    #客户端产生消息的标识
	// #SessionId    #会话标识，同一会话的请求消息有相同SessionId
	//
	public MsgHeader header;

	//
	// 协议参数名称列表。应用方根据该列表打包消息。
	//
	public String[] paramList;

	//
	// 二维字符串数组。如果<paramList>存在多个域值，则有多个数组成员；
	// 否则只有一个成员。
	//
	public String[][] valueList;

	public ClientMsg()
	{
	}

	public ClientMsg(MsgHeader header, String[] paramList, String[][] valueList)
	{
		this.header = header;
		this.paramList = paramList;
		this.valueList = valueList;
	}

}
