/*
 * Remote DBOperation type, combining its send_r_i operation with CORBA object and IDL entity
 * behaviour.
 */
package com.ixsarex.dnss.corba;

public interface DBOperation extends DBOperationOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{}
