/*
 * Plain IDL struct holding a name array and an array of string arrays in public fields, with no
 * checks on either.
 */
package com.ixsarex.dnss.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class ServerContext
  implements IDLEntity
{
  public String[] nameList;
  public String[][] valueList;

  public ServerContext()
  {
  }

  public ServerContext(String[] _nameList, String[][] _valueList)
  {
    this.nameList = _nameList;
    this.valueList = _valueList;
  }
}
