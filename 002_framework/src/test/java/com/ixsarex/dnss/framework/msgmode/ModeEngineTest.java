/*
 * Runs the counter task of tasks.xml in two ways: whole, through ModeEngine.processMsgFromClient,
 * and step by step, through ModeActionHelper. Both use a Module whose NE channel answers at once
 * with module.reply. createEngine gives every test a fresh engine and Module. The data source is
 * fetched only once, after the framework config has been initialised. A test must set module.reply
 * before the task sends anything. After the run, module.sent holds the hex of the bytes the task
 * sent.
 */
package com.ixsarex.dnss.framework.msgmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.msgmode.actions.DBActionManagerFactory;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.ProtocolClientServerFactory;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNeFactory;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The counter task: the client's DEVICE_NO goes to the NE, the NE answers a result and COUNT, a
 * DB query adds the client's STEP (default 1) to COUNT as TOTAL, and the response carries both.
 */
public class ModeEngineTest {

	/**
	 * Definition files are looked up on the test classpath under /msgmode; the helper test reuses
	 * these arrays, so both ways of running load the same definitions.
	 */
	private static final String[] CLIENT = {MsgModeTestSupport.path("client.xml")};

	private static final String[] DB_ACTIONS = {MsgModeTestSupport.path("dbactions.xml")};

	private static final String[] SERVER_NE = {MsgModeTestSupport.path("serverne.xml")};

	private static DataSource ds;

	private MsgModeTestSupport.Module module;

	private ModeEngine engine;

	@BeforeClass
	public static void initConfig() throws Exception {
		// The config must be initialised before getEmsDataSource is called, because the data
		// source is read from that config.
		MsgModeTestSupport.initConfig();
		ds = DNSSConfig.getInstance().getEmsDataSource();
	}

	@Before
	public void createEngine() throws Exception {
		module = new MsgModeTestSupport.Module();
		// Wires the task definitions to the NE protocol, the client protocol and the DB actions,
		// which run on the shared data source.
		engine = ModeEngineFactory.create(new String[] {MsgModeTestSupport.path("tasks.xml")},
				ProtocolServerNeFactory.create(SERVER_NE), ProtocolClientServerFactory.create(CLIENT),
				DBActionManagerFactory.create(DB_ACTIONS, ds));
		// Three pieces come from the module: the factory that wraps built bytes into an NE
		// message, the proxy that carries that message through Module's up channel and returns the
		// reply, and the reason table that turns NE failure codes into text.
		engine.setMsgToNeFactory(new MsgModeTestSupport.NeFactory());
		engine.setSendMsgProxy(module.getSendMsgProxy());
		engine.setErrorConvert(new MsgModeTestSupport.Reason());
	}

	/**
	 * Action "1" selects the counter task and action "2" selects none; DEVICE_NO is always 5,
	 * which is why the sent bytes start with 0005.
	 */
	private static DNSSRequest request(String operID, String action) {
		DNSSRequest req = new DNSSRequest();
		req.setHeader("auth", operID, action);
		req.setParamValue("DEVICE_NO", "5");
		return req;
	}

	@Test
	public void taskRunsEveryStepAndFillsResponse() {
		// Traced: result byte 00 is success, COUNT 0x0029 is 41, and the addStep query adds the
		// default STEP of 1, giving TOTAL 42.
		module.reply = "00" + "0029";
		DNSSResponse resp = new DNSSResponse();
		// true only says the task was found; the NE outcome shows in resp.
		assertTrue(engine.processMsgFromClient(request("12", "1"), resp));
		assertEquals("0005" + "07", module.sent);
		assertEquals("0", resp.getResult());
		assertEquals("41", resp.getParamValue("COUNT"));
		assertEquals("42", resp.getParamValue("TOTAL"));
	}

	@Test
	public void neFailureCodeGivesReasonText() {
		// A reply holding only a failure code: the result becomes "1", the reason text comes from
		// the module's Reason table, and TOTAL is left with no values.
		module.reply = "03";
		DNSSResponse resp = new DNSSResponse();
		assertTrue(engine.processMsgFromClient(request("12", "1"), resp));
		assertEquals("1", resp.getResult());
		assertEquals("Device busy", resp.getReason());
		assertArrayEquals(new String[0], resp.getParamValues("TOTAL"));
	}

	@Test
	public void unknownTaskReturnsFalse() {
		// No task matches action "2", so the engine reports false instead of filling the response.
		assertFalse(engine.processMsgFromClient(request("12", "2"), new DNSSResponse()));
	}

	@Test
	public void helperRunsTheStepsOneAtATime() throws Exception {
		// The helper loads the same client, DB and NE definitions as the engine, so the steps
		// below can be called one at a time in task order.
		ModeActionHelper helper = new ModeActionHelper(CLIENT, DB_ACTIONS, SERVER_NE, ds, null);
		DNSSResponse resp = new DNSSResponse();
		TaskContext ctx = new TaskContext(request("12", "1"), resp);
		ctx.setMsgToNeFactory(new MsgModeTestSupport.NeFactory());
		ctx.setSendMsgProxy(module.getSendMsgProxy());
		ctx.setErrorConvert(new MsgModeTestSupport.Reason());
		module.reply = "00" + "0029";
		helper.executeActionParseMsgFromClient("counter", ctx);
		// The built NE message is stored in the context because executeActionSendMsgToNe takes
		// only ctx and sends what the context holds.
		ctx.setMsgToNe(helper.buildMsgToNe(1, "counter", ctx));
		helper.executeActionSendMsgToNe(ctx);
		helper.executeActionParseMsgFromNe("counter", ctx);
		helper.executeDBAction("addStep", ctx);
		helper.executeActionBuildMsgToClient("counter", ctx);
		assertEquals("0005" + "07", module.sent);
		assertEquals("0", resp.getResult());
		assertEquals("42", resp.getParamValue("TOTAL"));

		// a step that fails the context throws its error text
		module.reply = "03";
		// The same context is reused with a failing reply; run outside the engine, the parse step
		// throws the reason text instead of setting the result.
		helper.executeActionSendMsgToNe(ctx);
		try {
			helper.executeActionParseMsgFromNe("counter", ctx);
			fail("the NE failure must be thrown");
		} catch (Exception ex) {
			assertEquals("Device busy", ex.getMessage());
		}
	}
}
