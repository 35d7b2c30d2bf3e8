/*
 * Declares two reply callbacks: send_r_i with a ReturnClientMsg result, and send_r_i_excep with an
 * ExceptionHolder.
 */
package com.ixsarex.dnss.corba;

import org.omg.Messaging.ExceptionHolder;
import org.omg.Messaging.ReplyHandlerOperations;

public interface AMI_DBOperationHandlerOperations  extends ReplyHandlerOperations
{
  void send_r_i (ReturnClientMsg pkgOut);
  void send_r_i_excep (ExceptionHolder excep_holder);
} // interface AMI_DBOperationHandlerOperations
