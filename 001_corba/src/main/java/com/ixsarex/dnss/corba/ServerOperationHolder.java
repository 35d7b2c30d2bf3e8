/*
 * Streamable holder carrying a ServerOperation reference, so it can be passed as an out or inout
 * argument. _read narrows the reference read from the stream, and _write writes it back as an
 * object reference.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerOperationHolder
  implements Streamable
{
  public ServerOperation value;

  public ServerOperationHolder()
  {
  }

  public ServerOperationHolder(ServerOperation initial)
  {
    this.value = initial;
  }

  public TypeCode _type() {
    return ServerOperationHelper.type();
  }

  public void _read(InputStream i) {
    this.value = ServerOperationHelper.read(i);
  }

  public void _write(OutputStream o) {
    ServerOperationHelper.write(o, this.value);
  }
}
