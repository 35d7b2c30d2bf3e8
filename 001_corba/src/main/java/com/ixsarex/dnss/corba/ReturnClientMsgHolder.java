/*
 * Streamable wrapper that lets a ReturnClientMsg travel as an out parameter, as pkgOut does in
 * send_r_i. _read replaces value from a stream, and _write marshals the current value through
 * ReturnClientMsgHelper.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ReturnClientMsgHolder
  implements Streamable
{
  public ReturnClientMsg value;

  public ReturnClientMsgHolder()
  {
  }

  public ReturnClientMsgHolder(ReturnClientMsg initial) {
    this.value = initial;
  }

  public TypeCode _type() {
    return ReturnClientMsgHelper.type();
  }

  public void _read(InputStream _in) {
    this.value = ReturnClientMsgHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    ReturnClientMsgHelper.write(_out, this.value);
  }
}
