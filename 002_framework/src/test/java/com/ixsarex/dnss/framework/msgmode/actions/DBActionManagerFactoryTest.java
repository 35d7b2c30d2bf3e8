/*
 * Loads dbactions.xml once against the EMS data source, creating msgmode_cell if needed. Named
 * actions then run on TaskContext values, and the tests check the success flag, the error text and
 * the values the actions read back. context() clears the device's rows before a test uses them,
 * and each test passes its own device ID, so leftover rows cannot change a result. run() sets the
 * context to succeeding before every action.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.msgmode.MsgModeTestSupport;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The actions of dbactions.xml on a table msgmode_cell of the test's own; each test uses a device
 * of its own.
 */
public class DBActionManagerFactoryTest {

	private static DBActionManager manager;

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void load() throws Exception {
		MsgModeTestSupport.initConfig();
		DataSource ds = DNSSConfig.getInstance().getEmsDataSource();
		jdbc = new JdbcTemplate(ds);
		// IF NOT EXISTS lets repeated runs reuse the table; the key on DEVICE_ID and CELL_NO keeps
		// one row per cell of a device.
		jdbc.execute("CREATE TABLE IF NOT EXISTS msgmode_cell (DEVICE_ID BIGINT NOT NULL, CELL_NO INT NOT NULL,"
				+ " NAME VARCHAR(32), PRIMARY KEY (DEVICE_ID, CELL_NO))");
		manager = DBActionManagerFactory.create(new String[] {MsgModeTestSupport.path("dbactions.xml")}, ds);
	}

	private static TaskContext context(long deviceID) {
		// Clearing the device's rows first means every count and list below starts from an empty
		// table for that device.
		jdbc.update("DELETE FROM msgmode_cell WHERE DEVICE_ID = ?", deviceID);
		TaskContext ctx = new TaskContext();
		ctx.putValue("DEVICE_ID", String.valueOf(deviceID));
		return ctx;
	}

	private static TaskContext run(String action, TaskContext ctx) {
		// Each action starts from a succeeding context, so the flag read afterwards reflects only
		// that action.
		ctx.setSucceed(true);
		manager.getAction(action).execute(ctx);
		return ctx;
	}

	@Test
	public void updateAndQueryRunTheirSql() {
		TaskContext ctx = context(901);
		// CELL_NUM 2 with parallel CELL_NO and NAME arrays adds two rows; the apostrophe in the
		// second name reads back intact.
		ctx.putValue("CELL_NUM", "2");
		ctx.putValues("CELL_NO", new String[] {"1", "2"});
		ctx.putValues("NAME", new String[] {"a", "Bob's cell"});
		assertTrue(run("addCells", ctx).succeed());

		assertTrue(run("listCells", ctx).succeed());
		assertArrayEquals(new String[] {"1", "2"}, ctx.getValues("CELL_NO"));
		assertArrayEquals(new String[] {"a", "Bob's cell"}, ctx.getValues("NAME"));
		// Besides the rows, listCells puts their count in CELL_COUNT.
		assertEquals("2", ctx.getValue("CELL_COUNT"));
	}

	@Test
	public void conditionsWithAndWithoutNotDecide() {
		TaskContext ctx = context(902);
		ctx.putValue("CELL_NO", "1");
		ctx.putValue("NAME", "a");
		assertTrue(run("saveCell", ctx).succeed()); // absent: inserted
		ctx.putValue("NAME", "b");
		assertTrue(run("saveCell", ctx).succeed()); // present: updated
		assertTrue(run("cellExists", ctx).succeed());

		// There is no cell 2, so cellExists fails with its own message, and addCells is refused by
		// its condition.
		ctx.putValue("CELL_NO", "2");
		assertFalse(run("cellExists", ctx).succeed());
		assertEquals("no such cell", ctx.getErrorMsg());
		run("addCells", ctx); // refused: its update does not run
		assertEquals("cells exist", ctx.getErrorMsg());

		run("listCells", ctx);
		// Only cell 1 remains, with the name from the second saveCell, so the refused addCells
		// wrote nothing.
		assertArrayEquals(new String[] {"1"}, ctx.getValues("CELL_NO"));
		assertArrayEquals(new String[] {"b"}, ctx.getValues("NAME"));

		// a condition that fails to run stops the config action: no update either
		TaskContext noName = context(903);
		noName.putValue("CELL_NO", "1");
		noName.putValue("NAME", "a");
		run("saveCell", noName);
		// With NAME gone, the condition of renameCell cannot be built or run.
		noName.remove("NAME");
		noName.putValue("CELL_NO", "5");
		assertFalse(run("renameCell", noName).succeed());
		// A condition that fails to run reports the ActionDB.DB_EXCEPTION text, not a condition
		// message from the XML.
		assertEquals(ActionDB.DB_EXCEPTION, noName.getErrorMsg());
		run("listCells", noName);
		assertArrayEquals(new String[] {"1"}, noName.getValues("CELL_NO"));
	}

	@Test
	public void templateKeysBecomeParameters() throws Exception {
		TaskContext ctx = new TaskContext();
		ctx.putValue("A", "1");
		ctx.putValue("B", "2");
		List args = new ArrayList();
		// Both {A} and the quoted '{B}' become ?, quotes included, and their values are appended
		// to args in template order.
		assertEquals("? = ?", new ActionDBCheck().buildSQL("{A} = '{B}'", ctx, args));
		assertEquals(Arrays.asList("1", "2"), args);
	}
}
