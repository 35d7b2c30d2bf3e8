/*
 * Remote reference type joining the DB reply operations with the CORBA object and ReplyHandler
 * contracts.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.Messaging.ReplyHandler;

public interface AMI_DBOperationHandler extends AMI_DBOperationHandlerOperations, org.omg.CORBA.Object, IDLEntity, ReplyHandler
{
} // interface AMI_DBOperationHandler
