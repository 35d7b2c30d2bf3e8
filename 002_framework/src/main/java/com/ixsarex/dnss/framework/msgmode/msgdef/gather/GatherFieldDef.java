package com.ixsarex.dnss.framework.msgmode.msgdef.gather;

import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ParamUtil;

/**
 * A gather field: column name, type, byte length in the report, and key ("1" for a primary key
 * column). Besides column types (date, or any other name for a number), the type may mark the
 * report structure ActionGather reads: sumlongstart, sumnum, endsumnum, num, endnum, constnum,
 * endconstnum, MsgInfo.
 */
public class GatherFieldDef {

	public String fldname;

	public String fldtype;

	public String fldlength;

	public String key;

	public GatherFieldDef(String fldname, String fldtype, String fldlength, String key) {
		this.fldname = fldname;
		this.fldtype = fldtype;
		this.fldlength = fldlength;
		this.key = key;
	}

	/**
	 * The field's value in content at offset: a date is six bytes (year - 2000, month, day, hour,
	 * minute, second) given as "yyyy-MM-dd HH:mm:ss"; any other type is an unsigned big-endian
	 * number of fldlength bytes, in decimal.
	 */
	public String getColumnValue(byte[] content, int offset) {
		if ("date".equalsIgnoreCase(fldtype)) {
			return String.format("%04d-%02d-%02d %02d:%02d:%02d", 2000 + (content[offset] & 0xFF),
					content[offset + 1] & 0xFF, content[offset + 2] & 0xFF, content[offset + 3] & 0xFF,
					content[offset + 4] & 0xFF, content[offset + 5] & 0xFF);
		}
		return String.valueOf(ParamUtil.getParamLong(content, offset, Integer.parseInt(fldlength)));
	}

	public String toString() {
		return fldname + "," + fldtype + "," + fldlength + "," + key;
	}
}
