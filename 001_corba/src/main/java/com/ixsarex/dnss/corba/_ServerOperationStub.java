/*
 * Client-side stub for ServerOperation with the same send_r_i contract as the DBOperation stub.
 * The blocking call marshals context and message, then fills the caller's holder from the reply,
 * or calls the servant in-process when the object is colocated. sendc_send_r_i issues the
 * identical request through the JacORB delegate so an AMI handler gets the reply.
 */
package com.ixsarex.dnss.corba;

public class _ServerOperationStub extends org.omg.CORBA.portable.ObjectImpl implements com.ixsarex.dnss.corba.ServerOperation { private String[] ids = {"IDL:com/ixsarex/dnss/corba/ServerOperation:1.0"};  public static final java.lang.Class _opsClass = com.ixsarex.dnss.corba.ServerOperationOperations.class;  public String[] _ids() {
        return ids;
    }

    /**
     * Retries from scratch whenever the ORB raises RemarshalException; the local servant is used
     * only when _is_local reports true.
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
    // Matches the repository id of the one user exception send_r_i declares; any other id is
    // wrapped in a RuntimeException.
    if (_exception_id.equals("IDL:com/ixsarex/dnss/corba/RequestException:1.0")){
    throw com.ixsarex.dnss.corba.RequestExceptionHelper.read(_exception.getInputStream());
    }else 
    throw new RuntimeException("Unexpected exception " + _exception_id);
    }
    finally {
    // Releases the reply stream whether the call returned, threw or is about to retry.
    _releaseReply(_in);

    }}
    else{ 
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r_i", _opsClass);
    // A null ServantObject means the ORB did not hand out the local servant, reported as CORBA
    // UNKNOWN.
    if (_so == null)
    throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    com.ixsarex.dnss.corba.ServerOperationOperations _localServant = (com.ixsarex.dnss.corba.ServerOperationOperations) _so.servant;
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


    public void sendc_send_r_i(com.ixsarex.dnss.corba.AMI_ServerOperationHandler handler, com.ixsarex.dnss.corba.ServerContext context, com.ixsarex.dnss.corba.ClientMsg clientMsg)    {
    while(true) {
    try {

    // Same operation name and argument order as send_r_i; the reply goes to handler rather than
    // back to this method.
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
