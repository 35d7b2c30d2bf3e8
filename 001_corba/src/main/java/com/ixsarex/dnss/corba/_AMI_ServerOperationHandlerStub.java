/*
 * Forwards the two callbacks of the AMI_ServerOperationHandler reply handler, send_r_i and
 * send_r_i_excep, with the same control flow as the other handler proxies. A call either marshals
 * its single argument into an ORB request and waits for the reply, or hands the argument to a
 * servant in the same process. A RemarshalException or a null servant lookup sends the loop round
 * again; every other outcome returns or throws.
 */
package com.ixsarex.dnss.corba;


/**
 * Generated from IDL interface "AMI_ServerOperationHandler".
 *
 * @author JacORB IDL compiler V 3.9
 * @version generated at Dec 17, 2026, 1:47:53 PM
 */

public class _AMI_ServerOperationHandlerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements com.ixsarex.dnss.corba.AMI_ServerOperationHandler
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository IDs for _ids: this handler's own type, then the Messaging ReplyHandler base type.
	 */
	private String[] ids = {"IDL:com/ixsarex/dnss/corba/AMI_ServerOperationHandler:1.0","IDL:omg.org/Messaging/ReplyHandler:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected servant type for _servant_preinvoke; the local branches cast the returned servant
	 * to it.
	 */
	public final static java.lang.Class _opsClass = com.ixsarex.dnss.corba.AMI_ServerOperationHandlerOperations.class;
	/**
	 * Passes a ReturnClientMsg result to the handler, marshalled with ReturnClientMsgHelper on the
	 * remote path and passed by reference on the local one.
	 */
	public void send_r_i(com.ixsarex.dnss.corba.ReturnClientMsg pkgOut)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "send_r_i", true);
					com.ixsarex.dnss.corba.ReturnClientMsgHelper.write(_os,pkgOut);
					// The reply of a void callback holds no data, so it is only released in
					// finally.
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// continue still runs finally, so the old request stream is closed before
						// the next pass builds a new one.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// With no user exceptions declared, any reported ID becomes a RuntimeException
					// after its stream is closed.
					String _id = _ax.getId();
					try
					{
							_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
					throw new RuntimeException("Unexpected exception " + _id );
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			// A null result skips the call and repeats the loop.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_r_i", _opsClass );
			if( _so == null )
				continue;
			AMI_ServerOperationHandlerOperations _localServant = (AMI_ServerOperationHandlerOperations)_so.servant;
			try
			{
				_localServant.send_r_i(pkgOut);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Exception counterpart of send_r_i. The ExceptionHolder goes through write_value on a
	 * CORBA_2_3 stream because it is a valuetype.
	 */
	public void send_r_i_excep(org.omg.Messaging.ExceptionHolder excep_holder)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "send_r_i_excep", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value (excep_holder );
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The request is rebuilt from excep_holder on the next pass.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
							_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
					throw new RuntimeException("Unexpected exception " + _id );
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			// The borrowed servant must be released through _servant_postinvoke in finally,
			// whatever the call does.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_r_i_excep", _opsClass );
			if( _so == null )
				continue;
			AMI_ServerOperationHandlerOperations _localServant = (AMI_ServerOperationHandlerOperations)_so.servant;
			try
			{
				_localServant.send_r_i_excep(excep_holder);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (RuntimeException re) 
			{
				// RuntimeExceptions from the servant are reported to an extended ServantObject and
				// then rethrown as they are.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
