/*
 * Server-side skeleton for AMI_DBOperationHandler. The ORB passes each request to _invoke, which
 * looks up the operation name in a two-entry static table. It then reads either a ReturnClientMsg
 * or an ExceptionHolder from the stream, creates the reply and calls the abstract method that a
 * subclass implements.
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
import org.omg.Messaging.ExceptionHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class AMI_DBOperationHandlerPOA extends Servant
        implements AMI_DBOperationHandlerOperations, InvokeHandler
{

  /**
   * Shared by all instances and filled once in the static block. Each index must match a case in
   * _invoke's switch.
   */
  private static final Hashtable m_opsHash = new Hashtable();
  static {
    m_opsHash.put ( "send_r_i", new Integer(0));
    m_opsHash.put ( "send_r_i_excep", new Integer(1));
  }
  private String[] ids = {"IDL:com/ixsarex/dnss/corba/AMI_DBOperationHandler:1.0", "IDL:omg.org/Messaging/ReplyHandler:1.0"};
  public AMI_DBOperationHandler _this()
  {
    return AMI_DBOperationHandlerHelper.narrow(_this_object());
  }
  public AMI_DBOperationHandler _this(ORB orb)
  {
    return AMI_DBOperationHandlerHelper.narrow(_this_object(orb));
  }
  public OutputStream _invoke(String method, InputStream _input,
          ResponseHandler handler)
          throws SystemException
  {
    OutputStream _out = null;

    Integer opsIndex = (Integer)m_opsHash.get ( method );
    // Only send_r_i and send_r_i_excep are known. Any other name ends in BAD_OPERATION.
    if ( null == opsIndex )
      throw new BAD_OPERATION(method + " not found");
    switch ( opsIndex.intValue() )
    {
      case 0:
      {
        ReturnClientMsg _arg0=ReturnClientMsgHelper.read(_input);
        _out = handler.createReply();
        this.send_r_i(_arg0);
                        break;
                        }
      case 1:
      {
        // The ExceptionHolder valuetype is read through the CORBA 2.3 stream's read_value, which
        // is given the expected repository id.
        ExceptionHolder _arg0 = (ExceptionHolder)(  (org.omg.CORBA_2_3.portable.InputStream) _input).read_value ( "IDL:omg.org/Messaging/ExceptionHolder:1.0");
        _out = handler.createReply();
        this.send_r_i_excep(_arg0);
                        break;
                        }
    }
    // Reply stream left empty, because both operations return void.
    return _out;
  }


  // Type-specific CORBA::Object operations
  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    // Returns the shared ids array: this interface first, then ReplyHandler, for any POA or object
    // id.
    return this.ids;
  }

  public abstract void send_r_i_excep (ExceptionHolder excep_holder);

  public abstract void send_r_i (ReturnClientMsg pkgOut);

} // class AMI_DBOperationHandlerPOA
