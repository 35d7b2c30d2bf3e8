/*
 * Marshals the ServerContext struct. type() builds its TypeCode lazily and caches it, and insert
 * and extract go through an Any. read and write stream nameList before valueList, matching the
 * member order in the TypeCode.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerContextHelper
{
  /**
   * Set on the first type() call and reused after that.
   */
  private static TypeCode _type = null;

  public static TypeCode type()
  {
    if (_type == null) {
      _type = ORB.init().create_struct_tc(id(), "ServerContext", new StructMember[] { new StructMember("nameList", stringSeqHelper.type(), null), new StructMember("valueList", stringFieldHelper.type(), null) });
    }

    return _type;
  }

  public static void insert(Any a, ServerContext s)
  {
    a.type(type());
    write(a.create_output_stream(), s);
  }

  public static ServerContext extract(Any a) {
    return read(a.create_input_stream());
  }

  public static String id() {
    return "IDL:com/ixsarex/dnss/corba/ServerContext:1.0";
  }

  /**
   * Each field is filled in the order write emits it; swapping the two reads would misread the
   * stream.
   */
  public static ServerContext read(InputStream istream) {
    ServerContext value = new ServerContext();
    value.nameList = stringSeqHelper.read(istream);
    value.valueList = stringFieldHelper.read(istream);
    return value;
  }

  public static void write(OutputStream ostream, ServerContext value) {
    stringSeqHelper.write(ostream, value.nameList);
    stringFieldHelper.write(ostream, value.valueList);
  }
}
