/*
 * The one user exception the send operations declare; it carries no fields beyond its message.
 */
package com.ixsarex.dnss.corba;

/**
 * 自定义异常，在接口处理过程中，当发生错误时抛出
 */
public final class RequestException
	extends
		org.omg.CORBA.UserException
{
	/**
	 * The message defaults to the repository id from RequestExceptionHelper.
	 */
	public RequestException() {
		super( RequestExceptionHelper.id() );
	}

	public RequestException( String _reason ) {
		super( _reason );
	}
}
