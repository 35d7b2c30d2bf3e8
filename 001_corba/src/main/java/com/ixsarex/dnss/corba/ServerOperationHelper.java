/*
 * Converts between generic CORBA references and ServerOperation. read and extract pull an object
 * reference and pass it to narrow. narrow returns the reference unchanged if it already implements
 * the interface. Otherwise it asks the object through _is_a and wraps its delegate in a
 * _ServerOperationStub. unchecked_narrow builds that stub without the check.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ServerOperationHelper
{
  public static void insert(Any a, ServerOperation that)
  {
    a.insert_Object(that);
  }

  public static ServerOperation extract(Any a) {
    return narrow(a.extract_Object());
  }

  /**
   * Unlike the struct helpers, this creates a new interface TypeCode on every call.
   */
  public static TypeCode type() {
    return ORB.init().create_interface_tc(id(), "ServerOperation");
  }

  public static String id() {
    return "IDL:com/ixsarex/dnss/corba/ServerOperation:1.0";
  }

  public static ServerOperation read(InputStream istream) {
    return narrow(istream.read_Object());
  }

  public static void write(OutputStream ostream, ServerOperation value)
  {
    ostream.write_Object(value);
  }

  /**
   * A null argument is not a CORBA object, so this overload throws BAD_PARAM instead of returning
   * null.
   */
  public static ServerOperation narrow(Object obj)
  {
    if (obj instanceof ServerOperation) {
      return (ServerOperation)obj;
    }

    if (obj instanceof org.omg.CORBA.Object) {
      return narrow((org.omg.CORBA.Object)obj);
    }

    throw new BAD_PARAM("Failed to narrow in helper");
  }

  public static ServerOperation narrow(org.omg.CORBA.Object obj) {
    if (obj == null) {
      return null;
    }
    try
    {
      return (ServerOperation)obj;
    } catch (ClassCastException e) {
    }
    // Reached only when the reference is not already a ServerOperation; _is_a may contact the
    // remote object.
    if (obj._is_a("IDL:com/ixsarex/dnss/corba/ServerOperation:1.0")) {
      _ServerOperationStub stub = new _ServerOperationStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }

    throw new BAD_PARAM("Narrow failed");
  }

  public static ServerOperation unchecked_narrow(org.omg.CORBA.Object obj) {
    if (obj == null) {
      return null;
    }
    try
    {
      return (ServerOperation)obj;
    } catch (ClassCastException e) {
    }
    _ServerOperationStub stub = new _ServerOperationStub();
    stub._set_delegate(((ObjectImpl)obj)._get_delegate());
    return stub;
  }
}
