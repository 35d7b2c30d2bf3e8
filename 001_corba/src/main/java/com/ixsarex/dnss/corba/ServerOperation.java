/*
 * Remote reference type for the service, combining send_r_i from ServerOperationOperations with
 * the CORBA object methods.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

public interface ServerOperation extends ServerOperationOperations, org.omg.CORBA.Object, IDLEntity
{
}
