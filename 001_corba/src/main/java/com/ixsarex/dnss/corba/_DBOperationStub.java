/*
 * Client-side stub for DBOperation that marshals send_r_i across the ORB or, for a colocated
 * target, calls the servant directly. send_r_i blocks and puts the decoded reply into the caller's
 * holder; sendc_send_r_i sends the same request and leaves the reply to an AMI handler.
 */
package com.ixsarex.dnss.corba;

public class _DBOperationStub extends org.omg.CORBA.portable.ObjectImpl implements com.ixsarex.dnss.corba.DBOperation { private String[] ids = {"IDL:com/ixsarex/dnss/corba/DBOperation:1.0"};  public static final java.lang.Class _opsClass = com.ixsarex.dnss.corba.DBOperationOperations.class;  public String[] _ids() {
        return ids;
    }

    /**
     * The loop repeats only after a RemarshalException, which restarts the call with a fresh
     * request; every other path returns or throws.
     */
    public void send_r_i(com.ixsarex.dnss.corba.ServerContext context, com.ixsarex.dnss.corba.ClientMsg clientMsg, com.ixsarex.dnss.corba.ReturnClientMsgHolder returnMsg)throws com.ixsarex.dnss.corba.RequestException{
    while(true) {if(!this._is_local()) {org.omg.CORBA.portable.InputStream _in = null;
    try {

    org.omg.CORBA.portable.OutputStream _out = _request("send_r_i", true);

    com.ixsarex.dnss.corba.ServerContextHelper.write(_out, context);
    com.ixsarex.dnss.corba.ClientMsgHelper.write(_out, clientMsg);

    _in = _invoke(_out);

    returnMsg.value = com.ixsarex.dnss.corba.ReturnClientMsgHelper.read(_in);

    return;

    }



    catch (org.omg.CORBA.portable.RemarshalException _exception) {
    continue;
    }

    catch (org.omg.CORBA.portable.ApplicationException _exception) {
    String _exception_id = _exception.getId();
    // Only the declared RequestException is decoded from the reply body and rethrown typed; any
    // other user exception id becomes a RuntimeException.
    if (_exception_id.equals("IDL:com/ixsarex/dnss/corba/RequestException:1.0")){
    throw com.ixsarex.dnss.corba.RequestExceptionHelper.read(_exception.getInputStream());
    }else 
    throw new RuntimeException("Unexpected exception " + _exception_id);
    }
    finally {
    // Frees the reply stream on every exit, retries included; _in is still null if the failure
    // came before _invoke.
    _releaseReply(_in);

    }}
    else{ 
    // Colocated path: arguments reach the servant without marshalling, and postinvoke in finally
    // is paired with this preinvoke even if the servant throws.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r_i", _opsClass);
    if (_so == null)
    throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    com.ixsarex.dnss.corba.DBOperationOperations _localServant = (com.ixsarex.dnss.corba.DBOperationOperations) _so.servant;
    try {

    _localServant.send_r_i( context,  clientMsg,  returnMsg);

    }
    finally {
    _servant_postinvoke(_so);
    }
    return;
    }
    }
    }


    public void sendc_send_r_i(com.ixsarex.dnss.corba.AMI_DBOperationHandler handler, com.ixsarex.dnss.corba.ServerContext context, com.ixsarex.dnss.corba.ClientMsg clientMsg)    {
    while(true) {
    try {

    // Asynchronous form: the JacORB delegate delivers the reply to handler, so no reply is read in
    // this method.
    org.omg.CORBA.portable.OutputStream _out = _request("send_r_i", true);

    com.ixsarex.dnss.corba.ServerContextHelper.write(_out, context);
    com.ixsarex.dnss.corba.ClientMsgHelper.write(_out, clientMsg);

    ((org.jacorb.orb.Delegate)_get_delegate()).invoke(this,_out,handler);
    return;

    }



    catch (org.omg.CORBA.portable.RemarshalException _exception) {
    continue;
    }

    catch (org.omg.CORBA.portable.ApplicationException _exception) {
    }
    finally {
    }}
    }
}
