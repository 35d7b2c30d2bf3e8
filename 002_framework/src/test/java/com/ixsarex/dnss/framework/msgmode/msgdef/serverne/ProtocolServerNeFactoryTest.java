/*
 * Loads serverne.xml once and checks message definitions in both directions. buildBody encodes
 * context values to bytes, compared as hex. parse decodes a NeMsg's content into a new context.
 * The parse helper installs the module's Reason table, so result and reason codes turn into error
 * text there.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarex.dnss.framework.msgmode.MsgModeTestSupport;
import com.ixsarex.dnss.framework.msgmode.MsgModeTestSupport.NeMsg;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProtocolServerNeFactoryTest {

	private static ProtocolServerNe protocol;

	@BeforeClass
	public static void load() throws Exception {
		MsgModeTestSupport.initConfig();
		protocol = ProtocolServerNeFactory.create(new String[] {MsgModeTestSupport.path("serverne.xml")});
	}

	/**
	 * The hex content is wrapped as a message from device 1 with no sequence before the definition
	 * parses it.
	 */
	private static TaskContext parse(String msgName, String hexContent) {
		TaskContext ctx = new TaskContext();
		ctx.setErrorConvert(new MsgModeTestSupport.Reason());
		protocol.getMsgFromNeDef(msgName).parse(new NeMsg(1, null, hexContent), ctx);
		return ctx;
	}

	/**
	 * Complex params with and without iterateTimesRef, sub-params with and without valueRef.
	 */
	@Test
	public void complexParamsBuildAndParse() {
		TaskContext ctx = new TaskContext();
		ctx.putValue("SITE", "7");
		ctx.putValue("CELL_NUM", "2");
		ctx.putValues("NO", new String[] {"1", "2"});
		ctx.putValues("C_LEVEL", new String[] {"300", "400"});
		// Traced: SITE is one byte, 07, and CELL_NUM is two bytes, 0002. Each cell is a one-byte
		// NO and a two-byte C_LEVEL: 0x012c is 300 and 0x0190 is 400.
		String body = MsgModeTestSupport.hex(protocol.getMsgToNeDef("cells").buildBody(ctx));
		assertEquals("07" + "0002" + "01012c" + "020190", body);

		// Parsing the built bytes stores the cell numbers under C_NO, while the build read them
		// from NO.
		ctx = parse("cells", body);
		assertEquals("7", ctx.getValue("SITE"));
		assertArrayEquals(new String[] {"1", "2"}, ctx.getValues("C_NO"));
		assertArrayEquals(new String[] {"300", "400"}, ctx.getValues("C_LEVEL"));
	}

	@Test
	public void everyParamTypeEncodesAndDecodes() {
		// The context is empty, so every value encoded here comes from the definition file itself.
		String body = MsgModeTestSupport.hex(protocol.getMsgToNeDef("allParams").buildBody(new TaskContext()));
		// Traced for some params: 1234 reads back as 4660 and signed fffe as -2. The five bytes
		// 0100000001 give 4294967297. Float 1.0 appears little-endian as 0000803f and big-endian
		// as 3f800000.
		assertEquals("1234" + "fffe" + "0100000001" + "0a0000ff" + "61620000" + "0abc00"
				+ "0000803f" + "3f800000" + "3ff0000000000000" + "40c0a8c2" + "42c80000"
				+ "18030f0a1e05" + "1a2b3c" + "313233343536373839" + "2189", body);

		TaskContext ctx = parse("allParams", body);
		assertEquals("4660", ctx.getValue("P_INT"));
		assertEquals("-2", ctx.getValue("P_SINT"));
		assertEquals("4294967297", ctx.getValue("P_LONG"));
		assertEquals("10.0.0.255", ctx.getValue("P_IP"));
		// A string padded with zero bytes keeps those NUL characters when parsed.
		assertEquals("ab\0\0", ctx.getValue("P_STR"));
		assertEquals("0abc00", ctx.getValue("P_HEX"));
		assertEquals("1.0", ctx.getValue("P_FLOAT"));
		assertEquals("1.0", ctx.getValue("P_NFLOAT"));
		assertEquals("1.0", ctx.getValue("P_DOUBLE"));
		assertEquals(3.0, Float.parseFloat(ctx.getValue("P_ZBB")), 1e-4);
		assertEquals("27.0", ctx.getValue("P_DBM"));
		// Version bytes come back as two-digit hex groups joined by dots.
		assertEquals("18.03.0f", ctx.getValue("P_VER"));

		// a date the encoder cannot read fails the build instead of leaving its bytes out
		ctx = new TaskContext();
		// A day-first date without seconds, which the stamp definition's date encoder cannot read.
		ctx.putValue("TIME", "15.03.2024 10:30");
		try {
			protocol.getMsgToNeDef("stamp").buildBody(ctx);
			fail("built with a bad date");
		} catch (IllegalArgumentException ex) {
		}
	}

	@Test
	public void everyTagTypeEncodesAndDecodes() {
		String body = MsgModeTestSupport.hex(protocol.getMsgToNeDef("allTags").buildBody(new TaskContext()));
		// Each tag is a two-byte tag number, a two-byte length and then the value, for example tag
		// 1, length 2, value 1234.
		assertEquals("000100021234" + "00020001fe" + "000300050100000001" + "000400040a0000ff"
				+ "0005000461620000" + "00060002abcd" + "000700040000803f" + "000800020102", body);

		// Tag 9 is added only for parsing: T_VHEX takes its length, 3, from the tag header and
		// keeps the bytes as hex.
		TaskContext ctx = parse("allTags", body + "00090003010203");
		assertTrue(ctx.succeed());
		assertEquals("4660", ctx.getValue("T_INT"));
		assertEquals("-2", ctx.getValue("T_SINT"));
		assertEquals("4294967297", ctx.getValue("T_LONG"));
		assertEquals("10.0.0.255", ctx.getValue("T_IP"));
		assertEquals("ab\0\0", ctx.getValue("T_STR"));
		assertEquals("abcd", ctx.getValue("T_HEX"));
		assertEquals("1.0", ctx.getValue("T_FLOAT"));
		assertEquals("01.02", ctx.getValue("T_VER"));
		assertEquals("010203", ctx.getValue("T_VHEX"));
	}

	/**
	 * The index sub-tag numbers the repeats when built and puts them in order when parsed.
	 */
	@Test
	public void indexTagOrdersRepeatedComplexTags() {
		TaskContext ctx = new TaskContext();
		ctx.putValue("TRX_NUM", "2");
		ctx.putValues("FREQ", new String[] {"100", "200"});
		// Each complex tag 0x30 has length 11: the index sub-tag 0x20 (4-byte header plus 1 byte)
		// and the FREQ sub-tag 0x21 (4 plus 2). The index counts 1 and 2.
		assertEquals("0030000b" + "0020000101" + "002100020064" + "0030000b" + "0020000102" + "0021000200c8",
				MsgModeTestSupport.hex(protocol.getMsgToNeDef("trx").buildBody(ctx)));
		// one value serves every repeat
		ctx.putValue("FREQ", "100");
		// Only FREQ changes; the index tags still count 1 and 2.
		assertEquals("0030000b" + "0020000101" + "002100020064" + "0030000b" + "0020000102" + "002100020064",
				MsgModeTestSupport.hex(protocol.getMsgToNeDef("trx").buildBody(ctx)));

		// The repeats arrive in reverse index order, and parsing sorts them by index, so both
		// arrays come out in order 1, 2.
		ctx = parse("trx", "0030000b" + "0020000102" + "0021000200c8" + "0030000b" + "0020000101" + "002100020064");
		assertTrue(ctx.succeed());
		assertArrayEquals(new String[] {"1", "2"}, ctx.getValues("TR_NO"));
		assertArrayEquals(new String[] {"100", "200"}, ctx.getValues("TR_FREQ"));
	}

	@Test
	public void resultAndReasonFieldsSetSuccessAndErrorText() {
		// Result byte 00 is success, so parsing goes on and reads VALUE 0005 as 5.
		TaskContext ctx = parse("status", "000005");
		assertTrue(ctx.succeed());
		assertEquals("5", ctx.getValue("VALUE"));

		// Result 01 fails with reason code 03. The error text is the module's reason followed by
		// the generic device-failure text, and VALUE is not parsed, so it stays empty.
		ctx = parse("status", "0103");
		assertFalse(ctx.succeed());
		String deviceFail = "Device returned a failure.";
		assertEquals("Device busy" + deviceFail, ctx.getErrorMsg());
		assertEquals("", ctx.getValue("VALUE"));

		// a code the module's table lacks falls back to the framework's texts
		ctx = parse("tagStatus", "0010000104");
		assertFalse(ctx.succeed());
		assertEquals("Device is offline.", ctx.getErrorMsg());
	}
}
