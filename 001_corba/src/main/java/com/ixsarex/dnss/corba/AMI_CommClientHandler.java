/*
 * Remote reference type joining the CommClient reply operations with the CORBA object and
 * ReplyHandler contracts.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.Messaging.ReplyHandler;

public interface AMI_CommClientHandler extends AMI_CommClientHandlerOperations, org.omg.CORBA.Object, IDLEntity, ReplyHandler
{
} // interface AMI_CommClientHandler
