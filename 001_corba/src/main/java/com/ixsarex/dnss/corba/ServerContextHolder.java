/*
 * Streamable holder for a ServerContext, so generic Streamable code can read and write it. _read
 * overwrites value from the stream, and _write marshals it via ServerContextHelper.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerContextHolder
  implements Streamable
{
  public ServerContext value;

  public ServerContextHolder()
  {
  }

  public ServerContextHolder(ServerContext initial) {
    this.value = initial;
  }

  public TypeCode _type() {
    return ServerContextHelper.type();
  }

  public void _read(InputStream _in) {
    this.value = ServerContextHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    ServerContextHelper.write(_out, this.value);
  }
}
