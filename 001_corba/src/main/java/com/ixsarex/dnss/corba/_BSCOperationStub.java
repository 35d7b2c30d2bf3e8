/*
 * Invokes the BSCOperation interface, whose calls carry a ServerContext and a ClientMsg. send_r
 * sends them and returns nothing; send_r_i also fills a ReturnClientMsgHolder from the reply. Both
 * map a RequestException reported by the server back into that checked exception. The sendc_
 * variants send the same requests asynchronously through JacORB's Delegate, leave the outcome to
 * an AMI_BSCOperationHandler, and have no collocated path. The synchronous calls choose between
 * the ORB and a local servant on each attempt, retry on RemarshalException, and release streams
 * and servants in finally blocks.
 */
package com.ixsarex.dnss.corba;


/**
 * Generated from IDL interface "BSCOperation".
 *
 * @author JacORB IDL compiler V 3.9
 * @version generated at Dec 17, 2026, 1:47:53 PM
 */

public class _BSCOperationStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements com.ixsarex.dnss.corba.BSCOperation
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The single repository ID this reference reports through _ids.
	 */
	private String[] ids = {"IDL:com/ixsarex/dnss/corba/BSCOperation:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected type for a collocated servant, which the local branches cast to.
	 */
	public final static java.lang.Class _opsClass = com.ixsarex.dnss.corba.BSCOperationOperations.class;
	/**
	 * Writes serverContext first and pkgIn second, in IDL parameter order, and waits for the
	 * reply, which carries no values.
	 */
	public void send_r(com.ixsarex.dnss.corba.ServerContext serverContext, com.ixsarex.dnss.corba.ClientMsg pkgIn) throws com.ixsarex.dnss.corba.RequestException
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "send_r", true);
					com.ixsarex.dnss.corba.ServerContextHelper.write(_os,serverContext);
					com.ixsarex.dnss.corba.ClientMsgHelper.write(_os,pkgIn);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// A remarshal makes the next pass write both arguments again into a fresh
						// request.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						// Only the declared RequestException is read back from the reply and
						// thrown as the checked type; any other ID becomes a RuntimeException.
						if( _id.equals("IDL:com/ixsarex/dnss/corba/RequestException:1.0"))
						{
							throw com.ixsarex.dnss.corba.RequestExceptionHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// Closes the exception's stream after the Helper has read from it,
						// whichever branch threw.
						try
						{
							_ax.getInputStream().close();
						}
						catch (java.io.IOException e)
						{
							throw new RuntimeException("Unexpected exception " + e.toString() );
						}
					}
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_r", _opsClass );
			if( _so == null )
				continue;
			BSCOperationOperations _localServant = (BSCOperationOperations)_so.servant;
			try
			{
				_localServant.send_r(serverContext,pkgIn);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (com.ixsarex.dnss.corba.RequestException ex) 
			{
				// A RequestException from a collocated servant is reported and rethrown unchanged,
				// so local and remote callers see the same checked exception.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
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
	 * pkgOut is an out holder. The remote path reads the reply into pkgOut.value, while the local
	 * servant receives the holder object itself.
	 */
	public void send_r_i(com.ixsarex.dnss.corba.ServerContext serverContext, com.ixsarex.dnss.corba.ClientMsg pkgIn, com.ixsarex.dnss.corba.ReturnClientMsgHolder pkgOut) throws com.ixsarex.dnss.corba.RequestException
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
					com.ixsarex.dnss.corba.ServerContextHelper.write(_os,serverContext);
					com.ixsarex.dnss.corba.ClientMsgHelper.write(_os,pkgIn);
					_is = _invoke(_os);
					// The reply must be read here, before finally passes _is to _releaseReply.
					pkgOut.value = com.ixsarex.dnss.corba.ReturnClientMsgHelper.read(_is);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						if( _id.equals("IDL:com/ixsarex/dnss/corba/RequestException:1.0"))
						{
							throw com.ixsarex.dnss.corba.RequestExceptionHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						try
						{
							_ax.getInputStream().close();
						}
						catch (java.io.IOException e)
						{
							throw new RuntimeException("Unexpected exception " + e.toString() );
						}
					}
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_r_i", _opsClass );
			if( _so == null )
				continue;
			BSCOperationOperations _localServant = (BSCOperationOperations)_so.servant;
			try
			{
				// The caller's own holder goes to the servant, so whatever the servant stores in
				// pkgOut.value reaches the caller without marshalling.
				_localServant.send_r_i(serverContext,pkgIn,pkgOut);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (com.ixsarex.dnss.corba.RequestException ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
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
	 * Asynchronous form of send_r. The request is built exactly like the synchronous one, but
	 * JacORB's Delegate.invoke sends it with ami_handler as the reply target, so the completion or
	 * exception arrives later through the handler. The cast requires the reference's delegate to
	 * be JacORB's.
	 */
	public void sendc_send_r(AMI_BSCOperationHandler ami_handler, com.ixsarex.dnss.corba.ServerContext serverContext, com.ixsarex.dnss.corba.ClientMsg pkgIn)
	{
		while(true)
		{
			try
			{
				// There is no _is_local branch here: the request always goes to the delegate.
				org.omg.CORBA.portable.OutputStream _os = _request( "send_r", true);
				com.ixsarex.dnss.corba.ServerContextHelper.write(_os,serverContext);
				com.ixsarex.dnss.corba.ClientMsgHelper.write(_os,pkgIn);
				((org.jacorb.orb.Delegate)_get_delegate()).invoke(this, _os, ami_handler);
				return;
			}
			catch( org.omg.CORBA.portable.RemarshalException _rx )
			{
			}
			catch( org.omg.CORBA.portable.ApplicationException _ax )
			{
			}
		}

	}

	/**
	 * Asynchronous form of send_r_i. It takes no holder, because the ReturnClientMsg is delivered
	 * to ami_handler's send_r_i callback instead.
	 */
	public void sendc_send_r_i(AMI_BSCOperationHandler ami_handler, com.ixsarex.dnss.corba.ServerContext serverContext, com.ixsarex.dnss.corba.ClientMsg pkgIn)
	{
		while(true)
		{
			try
			{
				org.omg.CORBA.portable.OutputStream _os = _request( "send_r_i", true);
				com.ixsarex.dnss.corba.ServerContextHelper.write(_os,serverContext);
				com.ixsarex.dnss.corba.ClientMsgHelper.write(_os,pkgIn);
				((org.jacorb.orb.Delegate)_get_delegate()).invoke(this, _os, ami_handler);
				return;
			}
			catch( org.omg.CORBA.portable.RemarshalException _rx )
			{
			}
			catch( org.omg.CORBA.portable.ApplicationException _ax )
			{
			}
		}

	}

}
