package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * 客户端需要实现的接口。
 *
 */
public interface CommClient
	extends CommClientOperations, org.omg.CORBA.Object,
	IDLEntity
{

}
