/*
 * Alarm message struct: paramList describes each field, and valueList holds the values, one inner
 * array per value set.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * 告警消息结构。
 *
 */
public final class AlarmMsg
	implements IDLEntity
{
	//
	// 告警消息各域说明的Html字符串数组。应用方根据该数组解释告警消息。
	//
	public String[] paramList;

	//
	// 二维字符串数组。如果<paramList>存在多个域值，则有多个数组成员；
	// 否则只有一个成员。
	//
	public String[][] valueList;

	public AlarmMsg()
	{
	}

	public AlarmMsg(String[] paramList, String[][] valueList)
	{
		this.paramList = paramList;
		this.valueList = valueList;
	}

}
