package com.ixsarex.dnss.framework.msgmode.msgdef.gather;

/**
 * A gather table: the report operID it takes, the table name and its fields in report order.
 * DeviceIdBy tells the task how the device of a report is found; ActionGather passes it on in
 * the context.
 */
public class GatherTableDef {

	public String table = "";

	public String operID = "";

	public String DeviceIdBy = "";

	public GatherFieldDef[] fieldDefs = new GatherFieldDef[0];

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("table=").append(table).append(";operID=").append(operID)
				.append(";DeviceIdBy=").append(DeviceIdBy).append("\n");
		for (int i = 0; i < fieldDefs.length; i++) {
			sb.append(fieldDefs[i].toString()).append("\n");
		}
		return sb.toString();
	}
}
