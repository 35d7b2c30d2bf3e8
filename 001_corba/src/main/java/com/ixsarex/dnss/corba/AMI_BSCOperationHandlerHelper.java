/*
 * Converts AMI_BSCOperationHandler references to and from CORBA wire forms: Any values,
 * marshalling streams and generic object references. Reading and extracting both pass through
 * narrow. If the reference already has the interface type, narrow returns it directly. Otherwise
 * it checks the repository id remotely and wraps the reference's delegate in a
 * _AMI_BSCOperationHandlerStub.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AMI_BSCOperationHandlerHelper
{
  public static void insert (Any a, AMI_BSCOperationHandler that)
  {
    a.insert_Object (that);
  }
  public static AMI_BSCOperationHandler extract (Any a)
  {
    return narrow (a.extract_Object ());
  }
  public static TypeCode type ()
  {
    // Builds an interface TypeCode from id() through the ORB returned by ORB.init() on every call;
    // nothing is cached here.
    return ORB.init().create_interface_tc(
            id(), "AMI_BSCOperationHandler" );
  }
  public static String id()
  {
    return "IDL:com/ixsarex/dnss/corba/AMI_BSCOperationHandler:1.0";
  }
  public static AMI_BSCOperationHandler read (InputStream istream)
  {
    return narrow (istream.read_Object ());
  }
  public static void write (OutputStream ostream, AMI_BSCOperationHandler value)
  {
    ostream.write_Object (value);
  }
  public static AMI_BSCOperationHandler narrow (Object obj)
  {
    // A plain Java object that is neither this interface nor a CORBA object is rejected with
    // BAD_PARAM.
    if (obj instanceof AMI_BSCOperationHandler)
      return (AMI_BSCOperationHandler)obj;
    else if (obj instanceof org.omg.CORBA.Object)
      return narrow ((org.omg.CORBA.Object) obj);
    else
      throw new BAD_PARAM("Failed to narrow in helper");
  }
  public static AMI_BSCOperationHandler narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
      return (AMI_BSCOperationHandler)obj;
    } catch (ClassCastException c) {
      // _is_a may ask the remote object whether it supports this repository id. A reference of
      // another type gets BAD_PARAM instead of a stub.
      if (obj._is_a (id ()))
      {
        _AMI_BSCOperationHandlerStub stub = new _AMI_BSCOperationHandlerStub ();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate ());
        return stub;
      }
      throw new BAD_PARAM("Narrow failed");
    }
  }
  public static AMI_BSCOperationHandler unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    try {
      return (AMI_BSCOperationHandler)obj;
    } catch (ClassCastException c) {
      // No remote type check is made, so a stub is built for any non-null reference that is not
      // already the interface type.
      _AMI_BSCOperationHandlerStub stub = new _AMI_BSCOperationHandlerStub ();
      stub._set_delegate(((ObjectImpl) obj)._get_delegate ());
      return stub;
    }
  }

}
