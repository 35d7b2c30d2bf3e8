/*
 * Holder that lets a String[][] stringField travel as an out or inout parameter.
 */
package com.ixsarex.dnss.corba;

/**
 * _read replaces value with a freshly decoded array; _write sends value through stringFieldHelper,
 * so value must not be null.
 */
public final class stringFieldHolder implements org.omg.CORBA.portable.Streamable{  public String[][] value;  public stringFieldHolder ()  {  }    public stringFieldHolder (final String[][] initial)  {    value = initial;  }    public org.omg.CORBA.TypeCode _type ()  {    return stringFieldHelper.type ();  }    public void _read (final org.omg.CORBA.portable.InputStream in)  {    value = stringFieldHelper.read (in);  }    public void _write (final org.omg.CORBA.portable.OutputStream out)  {    stringFieldHelper.write (out, value);  }  }
