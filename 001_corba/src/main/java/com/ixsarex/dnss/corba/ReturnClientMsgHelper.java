/*
 * Describes, reads and writes the ReturnClientMsg struct for CORBA marshalling. type() builds the
 * struct TypeCode once and caches it in a static field, and insert and extract move a value into
 * and out of an Any. read and write stream the five members in declaration order: header, result,
 * reason, paramList, valueList. Both must keep the member order of the TypeCode, because the
 * stream carries no field names.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ReturnClientMsgHelper
{
  /**
   * Null until the first type() call; later calls reuse the cached TypeCode.
   */
  private static TypeCode _type = null;

  public static TypeCode type()
  {
    if (_type == null) {
      // A bound of 0 makes result and reason unbounded wide strings.
      _type = ORB.init().create_struct_tc(id(), "ReturnClientMsg", new StructMember[] { new StructMember("header", MsgHeaderHelper.type(), null), new StructMember("result", ORB.init().create_wstring_tc(0), null), new StructMember("reason", ORB.init().create_wstring_tc(0), null), new StructMember("paramList", stringSeqHelper.type(), null), new StructMember("valueList", stringFieldHelper.type(), null) });
    }

    return _type;
  }

  public static void insert(Any a, ReturnClientMsg s)
  {
    a.type(type());
    write(a.create_output_stream(), s);
  }

  public static ReturnClientMsg extract(Any a) {
    return read(a.create_input_stream());
  }

  public static String id() {
    return "IDL:com/ixsarex/dnss/corba/ReturnClientMsg:1.0";
  }

  public static ReturnClientMsg read(InputStream istream) {
    ReturnClientMsg value = new ReturnClientMsg();
    value.header = MsgHeaderHelper.read(istream);
    value.result = istream.read_wstring();
    value.reason = istream.read_wstring();
    value.paramList = stringSeqHelper.read(istream);
    value.valueList = stringFieldHelper.read(istream);
    return value;
  }

  public static void write(OutputStream ostream, ReturnClientMsg value)
  {
    MsgHeaderHelper.write(ostream, value.header);
    ostream.write_wstring(value.result);
    ostream.write_wstring(value.reason);
    stringSeqHelper.write(ostream, value.paramList);
    stringFieldHelper.write(ostream, value.valueList);
  }
}
