/*
 * Declares the reply callbacks: send_r_i carries a ReturnClientMsg, send_r carries nothing, and
 * each _excep variant carries an ExceptionHolder.
 */
package com.ixsarex.dnss.corba;

import org.omg.Messaging.ExceptionHolder;
import org.omg.Messaging.ReplyHandlerOperations;

public interface AMI_BSCOperationHandlerOperations  extends ReplyHandlerOperations
{
  void send_r_i (ReturnClientMsg pkgOut);
  void send_r_i_excep (ExceptionHolder excep_holder);
  void send_r ();
  void send_r_excep (ExceptionHolder excep_holder);
} // interface AMI_BSCOperationHandlerOperations
