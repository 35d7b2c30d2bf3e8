/*
 * Client stub for the AMI reply handler that receives results and exceptions of asynchronous
 * calls. Each of the four methods has the same shape. While the target is remote, it builds a
 * request, marshals its argument, invokes and returns. When the target is collocated, it fetches
 * the servant through _servant_preinvoke, calls it directly and releases it with
 * _servant_postinvoke.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.Messaging.ExceptionHolder;

public class _AMI_BSCOperationHandlerStub extends ObjectImpl
  implements AMI_BSCOperationHandler
{
  /**
   * Repository ids reported by _ids(): the handler interface and the standard Messaging
   * ReplyHandler.
   */
  private String[] ids = { "IDL:com/ixsarex/dnss/corba/AMI_BSCOperationHandler:1.0", "IDL:omg.org/Messaging/ReplyHandler:1.0" };
  /**
   * The operations class, handed to _servant_preinvoke for collocated calls.
   */
  public static final Class _opsClass = AMI_BSCOperationHandlerOperations.class;

  public String[] _ids()
  {
    return this.ids;
  }

  public void send_r_i(ReturnClientMsg pkgOut)
  {
    // A remarshal request retries the call
    while (!_is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // The second argument asks for a reply, so _invoke waits for the server to answer.
        org.omg.CORBA.portable.OutputStream _os = _request("send_r_i", true);
        ReturnClientMsgHelper.write(_os, pkgOut);
        // The reply carries no result for this operation; it is stored only so the finally block
        // can release it.
        _is = _invoke(_os);
        return;
      } catch (org.omg.CORBA.portable.RemarshalException _rx) {
      } catch (ApplicationException _ax) {
        String _id = _ax.getId();
        // The operation declares no user exceptions, so any application exception is reported by
        // its repository id in an unchecked RuntimeException.
        throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        // Runs on success, on a remarshal retry and on errors; _is is still null when the invoke
        // did not return.
        _releaseReply(_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r_i", _opsClass);
    if (_so == null) {
      // A null ServantObject means the ORB refused direct dispatch for this collocated call.
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    }
    AMI_BSCOperationHandlerOperations _localServant = (AMI_BSCOperationHandlerOperations)_so.servant;
    try {
      _localServant.send_r_i(pkgOut);
    } finally {
      // Keeps every preinvoke paired with a postinvoke, even when the servant throws.
      _servant_postinvoke(_so);
    }
  }

  public void send_r_excep(ExceptionHolder excep_holder)
  {
    while (!_is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // The ExceptionHolder is a valuetype, so the stream made here is cast to the CORBA 2.3
        // OutputStream in order to use write_value.
        org.omg.CORBA.portable.OutputStream _os = _request("send_r_excep", true);
        ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(excep_holder);
        _is = _invoke(_os);
        return;
      } catch (org.omg.CORBA.portable.RemarshalException _rx) {
      } catch (ApplicationException _ax) {
        String _id = _ax.getId();
        throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        _releaseReply(_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r_excep", _opsClass);
    if (_so == null) {
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    }
    AMI_BSCOperationHandlerOperations _localServant = (AMI_BSCOperationHandlerOperations)_so.servant;
    try {
      _localServant.send_r_excep(excep_holder);
    } finally {
      _servant_postinvoke(_so);
    }
  }

  public void send_r()
  {
    while (!_is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // send_r carries no arguments, so the request is invoked as soon as it is created.
        org.omg.CORBA.portable.OutputStream _os = _request("send_r", true);
        _is = _invoke(_os);
        return;
      } catch (org.omg.CORBA.portable.RemarshalException _rx) {
      } catch (ApplicationException _ax) {
        String _id = _ax.getId();
        throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        _releaseReply(_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r", _opsClass);
    if (_so == null) {
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    }
    AMI_BSCOperationHandlerOperations _localServant = (AMI_BSCOperationHandlerOperations)_so.servant;
    try {
      _localServant.send_r();
    } finally {
      _servant_postinvoke(_so);
    }
  }

  public void send_r_i_excep(ExceptionHolder excep_holder)
  {
    while (!_is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // As in send_r_excep, the holder is written as a valuetype through the CORBA 2.3 stream.
        org.omg.CORBA.portable.OutputStream _os = _request("send_r_i_excep", true);
        ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(excep_holder);
        _is = _invoke(_os);
        return;
      } catch (org.omg.CORBA.portable.RemarshalException _rx) {
      } catch (ApplicationException _ax) {
        String _id = _ax.getId();
        throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        _releaseReply(_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("send_r_i_excep", _opsClass);
    if (_so == null) {
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
    }
    AMI_BSCOperationHandlerOperations _localServant = (AMI_BSCOperationHandlerOperations)_so.servant;
    try {
      _localServant.send_r_i_excep(excep_holder);
    } finally {
      _servant_postinvoke(_so);
    }
  }
}
