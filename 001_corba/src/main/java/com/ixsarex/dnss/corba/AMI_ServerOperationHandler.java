package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.Messaging.ReplyHandler;

/**
 * AMI_ServerOperationHandler 接口定义类。
 *
 */
public interface AMI_ServerOperationHandler
	extends AMI_ServerOperationHandlerOperations, org.omg.CORBA.Object,
	IDLEntity, ReplyHandler
{

}
