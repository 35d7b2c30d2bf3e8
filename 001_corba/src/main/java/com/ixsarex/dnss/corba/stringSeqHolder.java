/*
 * Holder carrying a String[] stringSeq as an out or inout parameter.
 */
package com.ixsarex.dnss.corba;

/**
 * _read overwrites value with the decoded array and _write encodes it through stringSeqHelper;
 * _type reports the stringSeq alias TypeCode.
 */
public final class stringSeqHolder implements org.omg.CORBA.portable.Streamable{  public String[] value;  public stringSeqHolder ()  {  }    public stringSeqHolder (final String[] initial)  {    value = initial;  }    public org.omg.CORBA.TypeCode _type ()  {    return stringSeqHelper.type ();  }    public void _read (final org.omg.CORBA.portable.InputStream in)  {    value = stringSeqHelper.read (in);  }    public void _write (final org.omg.CORBA.portable.OutputStream out)  {    stringSeqHelper.write (out, value);  }  }
