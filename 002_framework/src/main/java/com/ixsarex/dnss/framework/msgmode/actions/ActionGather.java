/*
 * Turns table definitions into SQL templates, and a binary message body into context values, for
 * one gather operation. init builds a CREATE and an INSERT template for every table. It also
 * builds them for each sub table opened by a sumlongstart or constnum field, keyed by the table
 * name or by table_field. execute finds the first table whose operID matches the request and puts
 * that table's templates and names into the context, joined by #. It then walks the field list,
 * reading fixed-length values out of the Content bytes. setTblDef must run before init, and init
 * before execute.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.gather.GatherFieldDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.gather.GatherTableDef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ActionGather implements ModeAction{
	protected static String GATHER_EXCEPTION="Gather Exception";
	private static Logger logger = Logger.getLogger(ActionGather.class);
	/**
	 * Maps a table or sub table name to its CREATE TABLE template; filled by init and read by
	 * parseContent.
	 */
	private Map mapCreateTemplete = new HashMap();
	/**
	 * Same keys as mapCreateTemplete, mapped to INSERT templates with quoted {field} value
	 * placeholders.
	 */
	private Map mapinsertTemplete = new HashMap();
	/**
	 * Checked in parseContent for a ready sub table definition before one is cut out of the field
	 * list.
	 */
	private Map mapSubTableDef = new HashMap();
	private String name;
	/**
	 * Kept in the order given to setTblDef; parseContent uses the first whose operID matches, so
	 * order matters when operIDs repeat.
	 */
	private GatherTableDef[] tblDef;

	/**
	 * 初始化数据库建表SQL，插入语句Templete
	 */
	public void init() {
		// A map that already holds entries is kept, so a second init call, or one after setTblDef
		// changed tblDef, does not rebuild it.
		if (mapCreateTemplete.isEmpty()) {
			logger.debug("initialize--getCreateTemplete.....");
			mapCreateTemplete = getCreateTemplete();
		}
		if (mapinsertTemplete.isEmpty()) {
			logger.debug("initialize--getInsertTemplete.....");
			mapinsertTemplete = getInsertTemplete();
		}
		logger.info("initialize ActionGather Succeed." + name);
	}

	public void execute(TaskContext ctx) {
		// The debug dump below runs after parsing, so it shows every value parseContent put into
		// the context.
		parseContent(ctx);
		if (logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			Iterator it = ctx.keySet().iterator();
			String key = "";
			sb.append("\nParse TaskContent Result is :\n");
			while(it.hasNext()){
				key = it.next().toString();
				sb.append("\n");
				sb.append(key);
				sb.append(" = ");
				sb.append(ctx.getValue(key));
			}
			logger.debug(sb.toString());
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTblDef(List ListTables) {
		// Every list element must be a GatherTableDef or the array copy fails; list order is kept.
		this.tblDef = (GatherTableDef[]) ListTables
				.toArray(new GatherTableDef[0]);
	}

	public GatherTableDef[] getTblDef() {
		return tblDef;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null tblDef or element throws inside the try, and the text built so far is returned
		// after the trace is printed.
		try {
			for (int i = 0, n = tblDef.length; i < n; i++) {
				sb.append(tblDef[i].toString());
				logger.debug("" + i + tblDef[i].toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 生成建表SQL插入到HashMap中
	 * 
	 * @return
	 */
	private HashMap getCreateTemplete() {
		HashMap mapCreateTemplete = new HashMap();

		// Walks each table's fields once with two builders: tempMainColumns for the main table and
		// tempChildSql for the sub table being opened. Key columns met outside a sub table are
		// also copied into tempChildSql, so each sub table repeats the main key columns defined
		// before it.
		for (int i = 0, n = tblDef.length; i < n; i++) {
			String colResult = "";// 存主表某字段定义字符串
			String colType = "";// 字段类型
			String lstempChildColumn = "";
			String subTblName = "";// 子表表名
			String mainTblName = "";
			// Main key list; a comma is added only once a column name follows the opening text.
			StringBuffer tempMainKey = new StringBuffer(" primary key(");
			StringBuffer tempMainColumns = new StringBuffer();
			StringBuffer tempMainSql = new StringBuffer();
			StringBuffer tempChildSql = new StringBuffer();
			StringBuffer tempChildKey = new StringBuffer();

			// Example: fields id (key 1), S sumlongstart, c sumnum, a (key 1) and endsumnum give
			// T_S with columns id and a and primary key(id,a), and T with columns id and S and
			// primary key(id).
			tempMainSql.append("CREATE TABLE {USER}.");
			tempMainSql.append(tblDef[i].table);
			tempMainSql.append("_{DEVICE}_{YYYYMMDD}\n(");
			mainTblName = tblDef[i].table;

			boolean bChildFlag = false;
			// 生成主表及子表的SQL语句
			for (int j = 0, m = tblDef[i].fieldDefs.length; j < m; j++) {
				colType = tblDef[i].fieldDefs[j].fldtype;
				// Start of a counted sub table. The main table gets a number column of this name,
				// and a new CREATE for table_field begins with the key columns gathered so far.
				// Its key starts as a copy of the main key.
				if (colType.compareToIgnoreCase("sumlongstart") == 0) {
					tempMainColumns
							.append(tblDef[i].fieldDefs[j].fldname);
					tempMainColumns
							.append(" number default 0 ,\n");// 在主表中写入一个Number的类型的字段
					// Saved so the inherited key column definitions can be put back once this sub
					// table ends.
					lstempChildColumn = tempChildSql.toString();
					tempChildSql.setLength(0);
					tempChildSql.append("CREATE TABLE {USER}.");
					tempChildSql.append(tblDef[i].table);
					tempChildSql
							.append("_"
									+ tblDef[i].fieldDefs[j].fldname);
					tempChildSql.append("_{DEVICE}_{YYYYMMDD} (");
					subTblName = tblDef[i].table
							+ "_"
							+ tblDef[i].fieldDefs[j].fldname;
					tempChildSql.append(lstempChildColumn);
					tempChildKey.setLength(0);
					tempChildKey.append(tempMainKey);
					bChildFlag = true;
					continue;// 转入处理子表
				}
				// Count and repeat markers add no column to any table.
				if (colType.compareToIgnoreCase("sumnum") == 0)continue;
				// Closing a sub table writes its key and stores the statement under subTblName. It
				// then resets tempChildSql to the inherited key columns for the next sub table.
				if (colType.compareToIgnoreCase("endsumnum") == 0 || colType.compareToIgnoreCase("endconstnum") == 0) { // 处理子表
					tempChildSql.append(tempChildKey.toString());
					tempChildSql.append("))");
					mapCreateTemplete.put(subTblName, tempChildSql
							.toString());
					logger.debug("[L223]add create Son sql:\n"
							+ subTblName + " : "
							+ tempChildSql.toString());
					subTblName = "";
					tempChildSql.setLength(0);
					tempChildSql.append(lstempChildColumn);
					bChildFlag = false;
					continue;// 转入处理主表
				}
				if (colType.compareToIgnoreCase("num") == 0 || colType.compareToIgnoreCase("endnum") == 0) {
					continue;//选择性参数段所以这里跳过
				}
				// Unlike sumlongstart, the constnum field becomes a number column of the sub table
				// rather than of the main table, and it joins the sub key when key is 1.
				if (colType.compareToIgnoreCase("constnum") == 0) {
					//子表processData = 1
					lstempChildColumn = tempChildSql.toString();
					tempChildSql.setLength(0);
					tempChildSql.append("CREATE TABLE {USER}.");
					tempChildSql.append(tblDef[i].table);
					tempChildSql.append("_"+ tblDef[i].fieldDefs[j].fldname);
					tempChildSql.append("_{DEVICE}_{YYYYMMDD} (");
					subTblName = tblDef[i].table + "_" + tblDef[i].fieldDefs[j].fldname;
					tempChildSql.append(lstempChildColumn);
					tempChildSql.append(tblDef[i].fieldDefs[j].fldname);
					tempChildSql.append(" number ,\n");
					tempChildKey.setLength(0);
					tempChildKey.append(tempMainKey.toString());
					if (tblDef[i].fieldDefs[j].key.equals("1")) { // 是主键
						tempChildKey.append(",");
						tempChildKey.append(tblDef[i].fieldDefs[j].fldname);
					}
					bChildFlag = true;
					continue;// 转入处理子表
				}
					// Ordinary field: date gives a Date column and any other type a number column,
					// with not null added for keys.
					colResult = getCreateColType(
							tblDef[i].fieldDefs[j].fldtype,
							tblDef[i].fieldDefs[j].fldname,
							tblDef[i].fieldDefs[j].key).trim();
					
					// 处理主表或子表的字段定义
					if (bChildFlag) {
						tempChildSql.append(colResult);
						tempChildSql.append(",\n");
						if (tblDef[i].fieldDefs[j].key.equals("1")) { // 是主键
							tempChildKey.append(",");
							tempChildKey
									.append(tblDef[i].fieldDefs[j].fldname);
						}
					} else {
						tempMainColumns.append(colResult);
						tempMainColumns.append(",\n");
						// A main key column also joins the main key list and the inherited text
						// that later sub tables start from.
						if (tblDef[i].fieldDefs[j].key.equals("1")) { 
							tempChildSql.append(colResult);
							tempChildSql.append(",\n");
							if (!" primary key(".equals(tempMainKey.toString())) {
								tempMainKey.append(",");
							}
							tempMainKey.append(tblDef[i].fieldDefs[j].fldname);
						}
					}
			}
			// The main statement is closed only after every field, so its key holds all key fields
			// outside sub tables.
			tempMainColumns.append(tempMainKey.toString());
			tempMainColumns.append("))");
			tempMainSql.append(tempMainColumns.toString());
			mapCreateTemplete.put(mainTblName, tempMainSql.toString());
			logger.debug("[L369]add create Main sql:\n" + mainTblName 
					  + " = " + tempMainSql);
		}
		return mapCreateTemplete;
	}

	/**
	 * 生成Insert Action SQL语句插入到HashMap中
	 * 
	 * @return HashMap
	 */
	private HashMap getInsertTemplete() {
		HashMap mapInsertTemplete = new HashMap();

		// Builds one INSERT per table and sub table, with quoted {name} placeholders and date
		// fields wrapped in to_date with the YYYY-MM-DD HH24:MI:SS mask. Key fields outside sub
		// tables collect in MainKey and MainKeyVal, which start every later sub table's column and
		// value lists.
		for (int i = 0, n = tblDef.length; i < n; i++) {
			StringBuffer mainColList = new StringBuffer();
			StringBuffer mainValList = new StringBuffer();
			StringBuffer mainSql = new StringBuffer();
			StringBuffer sonColList = new StringBuffer();
			StringBuffer sonValList = new StringBuffer();
			StringBuffer sonSql = new StringBuffer();
			String mainTblName = "";
			String colType = "";
			String subTblName = "";// 子表表名
			String MainKey = "";
			String MainKeyVal = "";

			mainSql.append("INSERT INTO {USER}.");
			mainSql.append(tblDef[i].table);
			mainSql.append("_{DEVICE}_{YYYYMMDD}\n(");
			mainTblName = tblDef[i].table;

			boolean bChildFlag = false; // 主表、子表的标志

			for (int j = 0, m = tblDef[i].fieldDefs.length; j < m; j++) {
				colType = tblDef[i].fieldDefs[j].fldtype;
				// The start field is also a main column; the sub INSERT gets its header now and
				// its lists when the end marker arrives.
				if(colType.compareToIgnoreCase("sumlongstart") == 0){
					mainColList.append(tblDef[i].fieldDefs[j].fldname);
					mainColList.append(",");
					mainValList.append("'{");
					mainValList.append(tblDef[i].fieldDefs[j].fldname);
					mainValList.append("}'");
					mainValList.append(",");
					sonSql.setLength(0);
					subTblName = tblDef[i].table + "_" + tblDef[i].fieldDefs[j].fldname;
					sonSql.append("INSERT INTO {USER}.");
					sonSql.append(subTblName);
					sonSql.append("_{DEVICE}_{YYYYMMDD} (");
					bChildFlag = true;
					continue;//转入处理子表
				}
				if(colType.compareToIgnoreCase("sumnum") == 0)continue;
				// Example: with key id and sub fields a and b, this gives INSERT INTO
				// {USER}.T_S_{DEVICE}_{YYYYMMDD} (id,a,b) VALUES ('{id}','{a}','{b}' ).
				if(colType.compareToIgnoreCase("endsumnum") == 0 || colType.compareToIgnoreCase("endconstnum") == 0){
					// 子表结束
					sonSql.append(MainKey);
					// Each list ends with a comma, which is cut off here, so at least one column
					// must have been added to the sub table. MainKey carries its own trailing
					// comma to join the two.
					sonSql.append(sonColList.toString().substring(0, sonColList
							.toString().length()
							- 1));// -1 结尾肯定有个","
					sonSql.append(") VALUES (");
					sonSql.append(MainKeyVal);
					sonSql.append(sonValList.toString().substring(0, sonValList
							.toString().length() - 1));
					sonSql.append(" ) ");
					mapInsertTemplete.put(subTblName, sonSql.toString());
					logger.debug("\n[L449]Add Insert SubTable:\n" + subTblName
							+ " : " + sonSql.toString());
					subTblName = "";
					sonSql.setLength(0);
					sonColList.setLength(0);
					sonValList.setLength(0);
					bChildFlag = false;
					continue;
				}
				if (colType.compareToIgnoreCase("num") == 0 || colType.compareToIgnoreCase("endnum") == 0) {
					continue;
				}
				// The constnum field is the first column of its own sub table and, unlike
				// sumlongstart, is not added to the main table.
				if (colType.compareToIgnoreCase("constnum") == 0) {
					//子表processData = 1
					sonSql.setLength(0);
					sonSql.append("INSERT INTO {USER}.");
					sonSql.append(tblDef[i].table);
					sonSql.append("_"+ tblDef[i].fieldDefs[j].fldname);
					sonSql.append("_{DEVICE}_{YYYYMMDD} (");
					subTblName = tblDef[i].table + "_" + tblDef[i].fieldDefs[j].fldname;
					sonColList.append(tblDef[i].fieldDefs[j].fldname);
					sonColList.append(",");
					sonValList.append("'{");
					sonValList.append(tblDef[i].fieldDefs[j].fldname);
					sonValList.append("}',");
					bChildFlag = true;
					continue;
				}
					// 一般字段
					if (bChildFlag) {
						sonColList.append(tblDef[i].fieldDefs[j].fldname);
						sonColList.append(",");
						if (tblDef[i].fieldDefs[j].fldtype
								.equalsIgnoreCase("date")) {
							sonValList.append("to_date('{");
							sonValList.append(tblDef[i].fieldDefs[j].fldname);
							sonValList.append("}','YYYY-MM-DD HH24:MI:SS'),");
						} else {
							sonValList.append("'{");
							sonValList.append(tblDef[i].fieldDefs[j].fldname);
							sonValList.append("}',");
						}
					} else {
						// Only keys met before a sub table are carried into it, since MainKey
						// grows as the walk goes on.
						if (tblDef[i].fieldDefs[j].key.equals("1")) { // 主键
							MainKey = MainKey + tblDef[i].fieldDefs[j].fldname
									+ ",";
							if (tblDef[i].fieldDefs[j].fldtype
									.equalsIgnoreCase("date")) {
								MainKeyVal = MainKeyVal
										+ "to_date('{"
										+ tblDef[i].fieldDefs[j].fldname
										+ "}','YYYY-MM-DD HH24:MI:SS'),";
							} else {
								MainKeyVal = MainKeyVal + "'{"
										+ tblDef[i].fieldDefs[j].fldname
										+ "}',";
							}
						}
						mainColList.append(tblDef[i].fieldDefs[j].fldname);
						mainColList.append(",");
						if (tblDef[i].fieldDefs[j].fldtype
								.equalsIgnoreCase("date")) {
							mainValList.append("to_date('{");
							mainValList.append(tblDef[i].fieldDefs[j].fldname);
							mainValList.append("}','YYYY-MM-DD HH24:MI:SS'),");
						} else {
							mainValList.append("'{");
							mainValList.append(tblDef[i].fieldDefs[j].fldname);
							mainValList.append("}'");
							mainValList.append(",");
						}
					}
			}
			// 生成主表的SQL语句
			mainSql.append(mainColList.toString().substring(0,
					mainColList.toString().length() - 1));// -1 结尾肯定有个","
			mainSql.append(") VALUES (");
			mainSql.append(mainValList.toString().substring(0, mainValList
					.toString().length() - 1));
			mainSql.append(" ) ");
			// Stored under the bare table name, which isTableOf also matches.
			mapInsertTemplete.put(mainTblName, mainSql.toString());
			logger.debug("[L569]add insert sql:\n" + mainTblName + " = " + mainSql);
		}

		return mapInsertTemplete;
	}

	/**
	 * harde code 处理方法
	 * 
	 * @param ctx
	 */
	private void parseContent(TaskContext ctx) {
		logger.debug("\nStart to parseContent...");
		GatherTableDef Def = null;
		// The message from the device must be present because getDeviceID is called on it; the id
		// itself is only logged.
		String DeviceId = ctx.getMsgFromNe().getDeviceID()+"";
		logger.debug("\nDeviceId =" + DeviceId);
		String OperID = ctx.getDnssRequest().getOperID();
		logger.debug("\nOperID=" + OperID);
		
		// Content must be a byte array attribute of the request; every offset below indexes into
		// it.
		byte[] Content = (byte[]) ctx.getDnssRequest().getAttribute("Content");
		int ContentLength = Content.length;
		if (logger.isDebugEnabled()) {
			String s = "";
			for (int i = 0; i < Content.length; i++) {
				s += Content[i] + " ";
			}
			logger.debug("\nparseContent=" + s);
		}
		// With no matching operID the method warns and returns without putting any value into the
		// context.
		for (int i = 0, n = tblDef.length; i < n; i++) {
			if (OperID.equals(tblDef[i].operID)) {
				Def = tblDef[i];
				break;
			}
		}
		if (null==Def) {
			logger.warn("\n[L522]get tableDef is null,"
					  + "can not parse the Content");
			return ;
		}
		
		logger.debug("[L526]TableDef:\n" + Def.toString());
		
		//将建表语句放入到上下文
		String Sql = getTableSql(Def.table, mapCreateTemplete);
		// Holds the CREATE statements of this table and of each of its sub tables, joined by # in
		// map iteration order.
		ctx.putValue("CreateTableSql", Sql);
		logger.debug("[L532]建表语句放到CTX中,SQL语句以#间隔:\n" + Sql);
		
		//将插入语句放入到上下文
		Sql = getTableSql(Def.table, mapinsertTemplete);
		ctx.putValue("InsertTableSql", Sql);
		logger.debug("InsertTableSql:\n" + Sql);
		
		//将表名放到上下文
		Sql = getTableName(Def.table, mapinsertTemplete);
		// TableName and InsertTableSql walk the same map, so their #-joined entries come in the
		// same order.
		ctx.putValue("TableName",Sql);
		logger.debug("TableName:\n" + Sql);
		
		//处取deviceID
		ctx.putValue("DeviceIdBy", Def.DeviceIdBy);
		
		//处理解析DATA
		String colType = "";
		boolean bChildFlag = false;// 主表、子表的标志
		// Each field read advances offset by its fldlength, which must parse as a decimal integer.
		int offset = 0; // 记录当前定位

		// 处理原理为:检测到子表标记，则进入子表分支，直到检测到子表完结标志，转入处理主表
		// 为什么这样做：子表个数未知，有一次处理完成后，需要跳转到合适下标再进入处理，此为难点
		//处理selective parameters 
		int iRecordCnt = 0;
		// iReset holds the index of the num marker. endnum jumps back there to read the repeated
		// group again, and iRecordCnt counts the passes.
		int iReset = 0;
		for (int j = 0, m = Def.fieldDefs.length; j < m; j++) {
			colType = Def.fieldDefs[j].fldtype;
			// A sumlongstart value is set to 0, and the child flag keeps plain fields from being
			// read until the sub table ends.
			if (colType.compareToIgnoreCase("sumlongstart") == 0) {
				ctx.putValue(Def.fieldDefs[j].fldname, "0");
				bChildFlag = true;
				continue;// 转入处理子表
			}
			if (colType.compareToIgnoreCase("sumnum") == 0) { // 处理子表
				// The count field is read from Content like any other field, and the sub fields
				// then follow it n times.
				int n = Integer.parseInt(Def.fieldDefs[j].getColumnValue(Content, offset));
				offset += Integer.parseInt(Def.fieldDefs[j].fldlength);
				String SubTblName = Def.table + "_" + Def.fieldDefs[j].fldname;
				logger.debug("\n" + SubTblName + "子表中的记录数为：" + n);
				ctx.putValue(SubTblName + ".RecordCnt", ""+n);
				GatherTableDef DefSonTable = null;
				DefSonTable = (GatherTableDef) mapSubTableDef.get(SubTblName);
				// getSubTemplete starts at the field after j. j is then moved past the sub fields,
				// so the loop's j++ lands on endsumnum.
				if (null == DefSonTable) {
					DefSonTable = getSubTemplete(SubTblName, j, Def);
				}
				// 将下标定位在子表定义完成后的下一行
				j += DefSonTable.fieldDefs.length;
				// Example: n = 2 with sub fields a of length 4 and b of length 2 reads a at
				// offset, b at offset+4, a at offset+6 and b at offset+10. Each value and a # are
				// appended under table.field of the sub table.
				while (n > 0) {
					for (int k = 0, p = DefSonTable.fieldDefs.length; k < p; k++) {
						String val = DefSonTable.fieldDefs[k]
								.getColumnValue(Content, offset);
						ctx.putValue(DefSonTable.table + "."
								+ DefSonTable.fieldDefs[k].fldname, ctx
								.getValue(DefSonTable.table + "."
										+ DefSonTable.fieldDefs[k].fldname)
								+ val + "#");
						offset += Integer
								.parseInt(DefSonTable.fieldDefs[k].fldlength);
					}
					n--;
				}
			} else if (colType.compareToIgnoreCase("endsumnum") == 0) {
				bChildFlag = false;
				continue;// 转入处理主表
			} else if (colType.compareToIgnoreCase("num") == 0) {
				// num consumes no bytes; it only marks where the repeated group starts.
				iReset = j;
			} else if (colType.compareToIgnoreCase("endnum") == 0) {
				// Example: a 10-byte Content with one 5-byte field in the group passes endnum at
				// offsets 5 and 10, giving RecordCnt 2. The loop leaves only through this break,
				// so fields after endnum are not read.
				iRecordCnt++;
				j = iReset;
				if (offset >= ContentLength) break;
			} else if (colType.compareToIgnoreCase("constnum") == 0) {
				// a constnum sub table holds one record: its fields are read in place like the
				// main table's
				continue;
			} else if (colType.compareToIgnoreCase("endconstnum") ==0) {
				bChildFlag = false;
				continue;// 转入处理主表
			} else if (colType.compareToIgnoreCase("MsgInfo") == 0) {
				// 无论是否为子表均处理
				ctx.putValue(Def.fieldDefs[j].fldname, ""+ctx.getDnssRequest().
						getAttribute(Def.fieldDefs[j].fldname));
				logger.debug("\nput MsgInfo " + Def.fieldDefs[j].fldname + " = "
						  + ctx.getDnssRequest().getAttribute(Def.fieldDefs[j].fldname));
				continue;
			} else if (!bChildFlag) {
				// 普通字段，由于是harde code，所以按照配置的字节数来进行解析
				String val = Def.fieldDefs[j].getColumnValue(Content, offset);
				// Each read appends the value and a #, so a field in a repeated group collects one
				// value per pass.
				ctx.putValue(Def.fieldDefs[j].fldname, ctx
						.getValue(Def.fieldDefs[j].fldname)
						+ val + "#");
				logger.debug("\nidx = " + offset + " , "
						+ Def.fieldDefs[j].fldname + " = " + val);
				offset += Integer.parseInt(Def.fieldDefs[j].fldlength);
			}
		}
		
		// RecordCnt is 0 when no endnum was reached.
		ctx.putValue("RecordCnt", iRecordCnt+"");
		logger.debug("parseContent Over");
	}

	/**
	 * 
	 * @param tableName
	 * @param idx
	 * 子表起始字段位置
	 * @param mainTblDef
	 * 依赖表定义
	 * @return
	 */
	private GatherTableDef getSubTemplete(String tableName, int idx,
			GatherTableDef mainTblDef) {
		// Copies the field definitions after idx up to, not including, the first endsumnum. At
		// least one field is always copied, and an endsumnum must follow or the index runs past
		// the array.
		GatherTableDef SubDef = new GatherTableDef();
		SubDef.table = tableName;
		Vector vFieldDef = new Vector();
		idx++;
		do {
			vFieldDef.add(mainTblDef.fieldDefs[idx]);
			idx++;
		} while (!"endsumnum".equalsIgnoreCase(mainTblDef.fieldDefs[idx].fldtype));
		GatherFieldDef[] subfieldDefs = new GatherFieldDef[vFieldDef.size()];
		vFieldDef.copyInto(subfieldDefs);
		SubDef.fieldDefs = subfieldDefs;
		return SubDef;
	}

	private String getTableSql(String tableName, Map mapTemplete) {
		// Joins with # the templates whose key isTableOf accepts for tableName; an empty string
		// means none matched.
		String sRet = "";
		Iterator it = mapTemplete.keySet().iterator();
		String key = "";
		while (it.hasNext()) {
			key = it.next().toString();
			if (isTableOf(key, tableName)) {
				if (sRet.length() > 0) {
					sRet += "#" + mapTemplete.get(key);
				} else {
					sRet = (String) mapTemplete.get(key);
				}
			}
		}
		return sRet;
	}
	
	/**
	 * Whether key names the table itself or one of its sub tables (table_field of a sumlongstart
	 * or constnum field).
	 */
	private boolean isTableOf(String key, String tableName) {
		// Only definitions whose table equals tableName are scanned, since that test is part of
		// the inner loop condition. Example: for T with a sumlongstart field S, both T and T_S
		// match.
		for (int i = 0; i < tblDef.length; i++) {
			for (int j = 0; tblDef[i].table.equals(tableName) && j < tblDef[i].fieldDefs.length; j++) {
				String colType = tblDef[i].fieldDefs[j].fldtype;
				if ((colType.equalsIgnoreCase("sumlongstart") || colType.equalsIgnoreCase("constnum"))
						&& key.equals(tableName + "_" + tblDef[i].fieldDefs[j].fldname)) {
					return true;
				}
			}
		}
		return key.equals(tableName);
	}

	private String getTableName(String tableName, Map mapTemplete) {
		// Same walk as getTableSql, but joins the keys, giving table names in the same order as
		// the templates.
		String sRet = "";
		Iterator it = mapTemplete.keySet().iterator();
		String key="";
		while (it.hasNext()) {
			key = it.next().toString();
			if (isTableOf(key, tableName)) {
				if (sRet.length() > 0) {
					sRet += "#" + key;
				} else {
					sRet = key;
				}
			}
		}
		return sRet;
	}
	/**
	 * 处理CREATE TABLE 语句为每个字段加上数据类型
	 * 
	 * @param colType
	 *            字段类型
	 * @param colName
	 *            字段名称
	 * @param sKey
	 *            是否主键
	 * @return
	 */
	private String getCreateColType(String colType, String colName, String sKey) {
		StringBuffer retBuf = new StringBuffer("");
		// Example: a date field d gives "d Date default sysdate" and a key number field k gives "k
		// number  default 0  not null"; the caller trims the trailing space.
		if (colType.compareToIgnoreCase("date") == 0) { // 日期型的要是日期型
			retBuf.append(colName);
			retBuf.append(" Date default sysdate ");
		} else { // 剩下的都是number
			retBuf.append(colName);
			retBuf.append(" number  default 0 ");
		}
		if ("1".equals(sKey)) {
			retBuf.append(" not null ");
		}
		return retBuf.toString();
	}


}
