/*
 * Marshals the stringField IDL type, a sequence of stringSeq values mapped to String[][], and
 * builds its TypeCode for use in Any values.
 */
package com.ixsarex.dnss.corba;

/**
 * read and write carry an outer length as a CORBA long followed by each row through
 * stringSeqHelper, so {{"a","b"},{}} goes out as 2, 2, "a", "b", 0. A null outer array or null row
 * throws NullPointerException. The TypeCode is built on first use and then cached.
 */
public final class stringFieldHelper{private static org.omg.CORBA.TypeCode _type = null;public static void insert (org.omg.CORBA.Any any, String[][] s) {any.type(type());write(any.create_output_stream(), s);}public static String[][] extract(org.omg.CORBA.Any any) {return read(any.create_input_stream());}public static org.omg.CORBA.TypeCode type () {if (_type == null) {_type = org.omg.CORBA.ORB.init().create_alias_tc(stringFieldHelper.id(),"stringField",org.omg.CORBA.ORB.init().create_sequence_tc(0, com.ixsarex.dnss.corba.stringSeqHelper.type()));}return _type;}public static String id() {return _id;}private static final String _id = "IDL:com/ixsarex/dnss/corba/stringField:1.0";public static String[][] read(org.omg.CORBA.portable.InputStream _in){String[][] _result;int size4 = _in.read_long();_result = new String[size4][];for (int i4=0;i4<_result.length; i4++){_result[i4] = com.ixsarex.dnss.corba.stringSeqHelper.read(_in);}return _result;}public static void write(org.omg.CORBA.portable.OutputStream _out,String[][] _s){_out.write_long(_s.length);for (int i5 = 0; i5<_s.length; i5++){com.ixsarex.dnss.corba.stringSeqHelper.write(_out, _s[i5]);}}}
