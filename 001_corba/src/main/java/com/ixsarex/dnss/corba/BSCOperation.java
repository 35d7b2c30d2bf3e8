package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

/**
 * BSCOperation 接口。
 *
 */
public interface BSCOperation
	extends BSCOperationOperations, org.omg.CORBA.Object,
	IDLEntity
{

}
