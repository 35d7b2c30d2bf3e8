/*
 * Carries one RequestException for parameter passing, marshalling it through
 * RequestExceptionHelper.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Holder class for : RequestException
 */
public final class RequestExceptionHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Unlike the other holders, this field has no explicit initialiser; it still starts as null.
	 */
	public RequestException value;

	public RequestExceptionHolder() {
	}

	public RequestExceptionHolder( RequestException _value ) {
		this.value = _value;
	}

	public TypeCode _type() {
		return RequestExceptionHelper.type();
	}

	/**
	 * After reading, value is a fresh exception whose message is the repository id.
	 */
	public void _read( InputStream _in ) {
		value = RequestExceptionHelper.read( _in );
	}

	public void _write( OutputStream _out ) {
		RequestExceptionHelper.write( _out, value );
	}
}
