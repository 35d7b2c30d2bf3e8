/*
 * Builds ActionGather objects straight from GatherTableDef and GatherFieldDef arrays and calls
 * init, which derives the CREATE TABLE and INSERT templates. Each gather then decodes a binary
 * report, taken from the request's Content attribute, into context values. The first test runs the
 * gather through ModeEngine via a GatherActionManager; the second calls execute directly. Decoded
 * values end with '#' once per record. The derived SQL templates are '#'-separated lists, one
 * entry per table.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.msgmode.ModeEngine;
import com.ixsarex.dnss.framework.msgmode.ModeEngineFactory;
import com.ixsarex.dnss.framework.msgmode.MsgModeTestSupport;
import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.ProtocolClientServerFactory;
import com.ixsarex.dnss.framework.msgmode.msgdef.gather.GatherFieldDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.gather.GatherTableDef;

import java.util.Arrays;
import java.util.HashSet;
import java.util.HexFormat;

import org.junit.Test;

public class ActionGatherTest {

	/**
	 * A report of table perf: time and cell (the key), a sub-table TRX of two rows, and CALLS.
	 */
	@Test
	public void gatherBuildsTemplatesAndDecodesReport() throws Exception {
		MsgModeTestSupport.initConfig();
		// The gather is registered under "perf", the name gather() gave it from the table
		// definition.
		ActionGather gather = gather(perfTable());
		GatherActionManager manager = new GatherActionManager();
		manager.gatherActions.put("perf", gather);
		// This task needs no NE protocol and no DB action manager, so both are null; the gather
		// manager supplies the action.
		ModeEngine engine = ModeEngineFactory.create(MsgModeTestSupport.path("gathertasks.xml"), null,
				ProtocolClientServerFactory.create(new String[] {MsgModeTestSupport.path("client.xml")}), null,
				manager);

		DNSSRequest req = new DNSSRequest();
		// Operation ID "50" matches perf.operID.
		req.setHeader("auth", "50", "2");
		req.setAttribute("SN", "SN-9");
		// Traced: the first six bytes are STIME (date, length 6), then 0007 gives CELL 7 and 02
		// gives two TRX rows. Each row is a one-byte TRX_NO and a two-byte LOAD: 0x32 is 50 and
		// 0x40 is 64. The last four bytes, 00000100, give CALLS 256.
		req.setAttribute("Content", HexFormat.of().parseHex("18030f0a1e00" + "0007" + "02" + "010032" + "020040" + "00000100"));
		TaskContext ctx = new TaskContext(req, new DNSSResponse());
		// The context needs an NE message, but its content is empty, so every decoded value comes
		// from the Content attribute.
		ctx.setMsgFromNe(new MsgModeTestSupport.NeMsg(9, null, new byte[0]));
		assertTrue(engine.exceuteTaskContect(ctx));

		String dateValue = "to_date('{STIME}','YYYY-MM-DD HH24:MI:SS')";
		// A set is compared because the test does not fix the order of the templates. Each
		// template keeps {USER}, {DEVICE} and {YYYYMMDD} as placeholders plus one {FIELD} per
		// column. The sub-table insert repeats the parent key columns STIME and CELL.
		assertEquals(new HashSet(Arrays.asList(
				"INSERT INTO {USER}.perf_{DEVICE}_{YYYYMMDD}\n(STIME,CELL,SN,TRX,CALLS) VALUES (" + dateValue
						+ ",'{CELL}','{SN}','{TRX}','{CALLS}' ) ",
				"INSERT INTO {USER}.perf_TRX_{DEVICE}_{YYYYMMDD} (STIME,CELL,TRX_NO,LOAD) VALUES (" + dateValue
						+ ",'{CELL}','{TRX_NO}','{LOAD}' ) ")),
				new HashSet(Arrays.asList(ctx.getValue("InsertTableSql").split("#"))));
		String create = ctx.getValue("CreateTableSql");
		// Fields whose last argument is "1" form the primary key; the sub-table's key is the
		// parent key plus its own TRX_NO.
		assertTrue(create.contains("CREATE TABLE {USER}.perf_{DEVICE}_{YYYYMMDD}\n(STIME Date"));
		assertTrue(create.contains("CALLS number  default 0,\n primary key(STIME,CELL))"));
		assertTrue(create.contains("CREATE TABLE {USER}.perf_TRX_{DEVICE}_{YYYYMMDD} (STIME Date"));
		assertTrue(create.contains("LOAD number  default 0,\n primary key(STIME,CELL,TRX_NO))"));

		assertEquals("2024-03-15 10:30:00#", ctx.getValue("STIME"));
		assertEquals("7#", ctx.getValue("CELL"));
		// SN is filled from the request attribute by its MsgInfo type, so it is not a per-record
		// value and gets no '#'.
		assertEquals("SN-9", ctx.getValue("SN"));
		// The row count of the sub-table is stored under table_block.RecordCnt, taken from the
		// sumnum byte.
		assertEquals("2", ctx.getValue("perf_TRX.RecordCnt"));
		assertEquals("1#2#", ctx.getValue("perf_TRX.TRX_NO"));
		assertEquals("50#64#", ctx.getValue("perf_TRX.LOAD"));
		assertEquals("256#", ctx.getValue("CALLS"));
	}

	/**
	 * A second gather, of table cfg: time and cell (the key), a constnum sub-table PWR of one
	 * record (LEVEL, GAIN), and CALLS.
	 */
	@Test
	public void secondGatherKeepsItsOwnTableWithConstnumBlock() throws Exception {
		MsgModeTestSupport.initConfig();
		// A perf gather is initialised first so the test can show that a second ActionGather's
		// init does not pick up perf's tables.
		gather(perfTable());
		GatherTableDef cfg = new GatherTableDef();
		cfg.table = "cfg";
		cfg.operID = "51";
		// A constnum block has no count byte, and its fields are read once. Traced from the
		// content: 03 is LEVEL 3, 0102 is GAIN 258 and 09 is CALLS 9.
		cfg.fieldDefs = new GatherFieldDef[] {new GatherFieldDef("STIME", "date", "6", "1"),
				new GatherFieldDef("CELL", "number", "2", "1"), new GatherFieldDef("PWR", "constnum", "", "0"),
				new GatherFieldDef("LEVEL", "number", "1", "0"), new GatherFieldDef("GAIN", "number", "2", "0"),
				new GatherFieldDef("PWR", "endconstnum", "", "0"), new GatherFieldDef("CALLS", "number", "1", "0")};
		ActionGather second = gather(cfg);

		DNSSRequest req = new DNSSRequest();
		req.setHeader("auth", "51", "2");
		req.setAttribute("Content", HexFormat.of().parseHex("18030f0a1e00" + "0007" + "03" + "0102" + "09"));
		TaskContext ctx = new TaskContext(req, new DNSSResponse());
		ctx.setMsgFromNe(new MsgModeTestSupport.NeMsg(9, null, new byte[0]));
		// Executed directly, without an engine, to show that an initialised gather works on a
		// context by itself.
		second.execute(ctx);

		// A block's table is named after the main table, an underscore and the block name.
		assertEquals(new HashSet(Arrays.asList("cfg", "cfg_PWR")), new HashSet(Arrays.asList(ctx.getValue("TableName").split("#"))));
		assertTrue(ctx.getValue("CreateTableSql"), ctx.getValue("CreateTableSql").contains(
				"CREATE TABLE {USER}.cfg_PWR_{DEVICE}_{YYYYMMDD} (STIME Date"));
		assertEquals("3#", ctx.getValue("LEVEL"));
		assertEquals("258#", ctx.getValue("GAIN"));
		assertEquals("9#", ctx.getValue("CALLS"));
	}

	/**
	 * Table perf: time and cell (the key), a sub-table TRX of rows TRX_NO (key) and LOAD, and CALLS.
	 */
	private static GatherTableDef perfTable() {
		// DeviceIdBy names SN, the field filled from the request attribute. The third argument of
		// each field matches the number of bytes it reads.
		GatherTableDef perf = new GatherTableDef();
		perf.table = "perf";
		perf.operID = "50";
		perf.DeviceIdBy = "SN";
		perf.fieldDefs = new GatherFieldDef[] {new GatherFieldDef("STIME", "date", "6", "1"),
				new GatherFieldDef("CELL", "number", "2", "1"), new GatherFieldDef("SN", "MsgInfo", "", "0"),
				new GatherFieldDef("TRX", "sumlongstart", "", "0"), new GatherFieldDef("TRX", "sumnum", "1", "0"),
				new GatherFieldDef("TRX_NO", "number", "1", "1"), new GatherFieldDef("LOAD", "number", "2", "0"),
				new GatherFieldDef("TRX", "endsumnum", "", "0"), new GatherFieldDef("CALLS", "number", "4", "0")};
		return perf;
	}

	/**
	 * init must run after setTblDef, since it derives the templates from the table definitions
	 * given there.
	 */
	private static ActionGather gather(GatherTableDef table) {
		ActionGather gather = new ActionGather();
		gather.setName(table.table);
		gather.setTblDef(Arrays.asList(table));
		gather.init();
		return gather;
	}
}
