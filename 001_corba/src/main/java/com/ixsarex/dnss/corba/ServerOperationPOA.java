/*
 * Server-side skeleton that turns incoming requests into calls to send_r_i. _invoke maps the
 * operation name to an index through the static table and unmarshals the arguments. It then runs
 * the subclass's send_r_i and marshals either the result or a RequestException into the reply.
 */
package com.ixsarex.dnss.corba;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ServerOperationPOA extends Servant
  implements InvokeHandler, ServerOperationOperations
{
  /**
   * Shared by all servants and filled once in the static block. Adding an operation needs both an
   * entry here and a matching case in _invoke.
   */
  private static final Hashtable m_opsHash = new Hashtable();
  private String[] ids = { "IDL:com/ixsarex/dnss/corba/ServerOperation:1.0" };

  static {
    m_opsHash.put("send_r_i", new Integer(0));
  }

  public ServerOperation _this()
  {
    return ServerOperationHelper.narrow(_this_object());
  }

  public ServerOperation _this(ORB orb)
  {
    return ServerOperationHelper.narrow(_this_object(orb));
  }

  public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh)
    throws SystemException
  {
    OutputStream out = null;
    Integer opsIndex = (Integer)m_opsHash.get(opName);
    if (opsIndex == null)
      throw new BAD_OPERATION(opName + " not found");
    switch (opsIndex.intValue())
    {
    case 0:
      try
      {
        // Arguments are read in the order the client wrote them: context first, then message.
        ServerContext _arg0 = ServerContextHelper.read(in);
        ClientMsg _arg1 = ClientMsgHelper.read(in);
        ReturnClientMsgHolder _arg2 = new ReturnClientMsgHolder();
        out = rh.createReply();
        send_r_i(_arg0, _arg1, _arg2);
        // The implementation must set _arg2.value, because the helper dereferences value.header
        // while writing.
        ReturnClientMsgHelper.write(out, _arg2.value);
      }
      catch (RequestException ex) {
        // The reply created earlier is dropped for an exception reply; exceptions other than
        // RequestException leave _invoke uncaught.
        out = rh.createExceptionReply();
        RequestExceptionHelper.write(out, ex);
      }

    }

    return out;
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return this.ids;
  }

  public abstract void send_r_i(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut)
    throws RequestException;
}
