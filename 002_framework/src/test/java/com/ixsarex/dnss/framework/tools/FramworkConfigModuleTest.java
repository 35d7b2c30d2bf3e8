/*
 * Tests FramworkConfigModule against a temporary copy of the shipped settings and a real MySQL
 * server. setUp copies framework.sql, writes three small scripts and points the English mysql keys
 * at them. It also rewrites the data source file, so source 1 targets the scratch schema and a
 * second source, named outer, keeps the original URL. Each test then drives the module through the
 * copy found via setRelativePath. The shipped files must be reachable from the working directory,
 * and the database account needs rights to create and drop databases.
 */
package com.ixsarex.dnss.framework.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarex.common.dbcp.DataSourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Runs on a copy of the framework settings in a temporary folder whose data source "ems" points at
 * the scratch database dnss_cfgtest, made empty for each test and dropped after it.
 */
public class FramworkConfigModuleTest {

	/**
	 * This path is relative to the working directory; setUp and propertiesAndResources read the
	 * shipped originals from it.
	 */
	private static final String SHIPPED = "plugins/framework/";

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private FramworkConfigModule module = new FramworkConfigModule();

	/**
	 * This root connection uses data source 1's original URL and is used to create, inspect and
	 * drop the scratch schema.
	 */
	private Connection rootConn;

	private JdbcTemplate db;

	@Before
	public void setUp() throws Exception {
		// The folder mirrors the shipped layout, so the module finds its scripts beneath the
		// relative path set at the end of setUp.
		File dir = home.newFolder("plugins", "framework", "db", "mysql");
		Files.copy(new File(SHIPPED + "db/mysql/framework.sql").toPath(), new File(dir, "framework.sql").toPath());
		// The middle statement fails on purpose: row A before it and row B after it show whether
		// execution stopped or carried on.
		write(dir, "sys.sql", "insert into pub_sequence values ('1', 'A', 1, 1, 9, 1);\n"
				+ "insert into no_such_table values (1);\n"
				+ "insert into pub_sequence values ('1', 'B', 1, 1, 9, 1);\n");
		// The procedure ends with a lone slash line, and exactly one routine is expected once it
		// has run.
		write(dir, "sysproc.sql", "create procedure cfgtest_p()\nbegin\n  delete from pub_sequence;\nend\n/\n");
		write(dir, "post.sql", "insert into pub_sequence values ('1', 'POST', 1, 1, 9, 1);\n");

		Properties config = load(SHIPPED + "framework-config.properties");
		config.setProperty("dbbackup.path", new File(home.getRoot(), "dbbackup").getPath());
		config.setProperty("mysql.en.sys.sqlfiles", "sys.sql");
		config.setProperty("mysql.en.sys.procedures", "sysproc.sql");
		config.setProperty("mysql.en.postupgrade.sqlfiles", "post.sql");
		store(config, home.getRoot() + "/plugins/framework/framework-config.properties");

		Properties dbcp = load(SHIPPED + ConfigModule.DB_PROPERTY_FILE);
		String url = dbcp.getProperty("1.url");
		rootConn = DriverManager.getConnection(url, dbcp.getProperty("1.username"), dbcp.getProperty("1.password"));
		// Passing true as suppressClose keeps rootConn open across template calls, and tearDown
		// closes it.
		db = new JdbcTemplate(new SingleConnectionDataSource(rootConn, true));
		// Dropping first clears any leftover schema from an aborted run.
		db.execute("drop database if exists dnss_cfgtest");
		db.execute("create database dnss_cfgtest");
		// Appending the suffix lets source 1 name the scratch schema, for example a URL ending in
		// dnss becomes one ending in dnss_cfgtest.
		dbcp.setProperty("1.url", url + "_cfgtest");
		dbcp.setProperty("2.name", "outer");
		dbcp.setProperty("2.url", url);
		store(dbcp, home.getRoot() + "/plugins/framework/" + ConfigModule.DB_PROPERTY_FILE);

		// This call must follow all file writes, so the module reads the finished copies.
		module.setRelativePath(home.getRoot().getPath());
	}

	@After
	public void tearDown() throws Exception {
		db.execute("drop database if exists dnss_cfgtest");
		rootConn.close();
	}

	@Test
	public void propertiesAndResources() throws Exception {
		HashMap runtime = new HashMap();
		// The double-underscore key is expected to be saved as keep in
		// dbbackup/etc/dbbackup.properties and still be returned under its full name.
		runtime.put("dbbackup__keep", "3");
		runtime.put("dnss.heartbeat.interval", "5000");
		module.setRuntimeProperties(runtime);
		assertEquals("3", load(home.getRoot() + "/dbbackup/etc/dbbackup.properties").get("keep"));
		assertEquals("5000", module.getRuntimeProperties().get("dnss.heartbeat.interval"));
		assertEquals("3", module.getRuntimeProperties().get("dbbackup__keep"));

		HashMap source = new HashMap();
		source.put("maxActive", "7");
		HashMap dbProps = new HashMap();
		dbProps.put("1", source);
		module.setDBProperties(dbProps);
		assertEquals("7", ((Properties) module.getDBProperties().get("1")).getProperty("maxActive"));
		module.setOutDbnamelist(Arrays.asList(new String[] { "outer" }));
		// The output "[2]" means only source 2, named outer, is treated as an outer source.
		assertEquals("[2]", module.getOutDBProperties().keySet().toString());

		ConfigResource port = (ConfigResource) module.getResources().get(0);
		assertEquals("MBeanServer.port", port.getKey());
		assertEquals(load(SHIPPED + "framework-config.properties").get("MBeanServer.port"), port.getValue());
	}

	@Test
	public void moduleScriptsMakeSchemaInEmptyDatabase() throws Exception {
		// framework.sql is expected to create exactly four tables in the empty scratch schema.
		module.initModuleDB(Locale.ENGLISH, false);
		assertEquals(4, db.queryForInt("select count(*) from information_schema.tables where table_schema='dnss_cfgtest'"));

		module.postUpgradeDB(Locale.ENGLISH, false);
		// Only post.sql's single POST row is expected here.
		assertEquals(1, db.queryForInt("select count(*) from dnss_cfgtest.pub_sequence"));
	}

	@Test
	public void failingSysScriptIsReported() throws Exception {
		// The schema is built first so that pub_sequence exists for the sys scripts.
		module.initModuleDB(Locale.ENGLISH);
		try {
			module.initModuleSysDB(DataSourceManager.getInstance().getDataSource("ems"), Locale.ENGLISH, false);
			fail("the failing statement must stop the sys scripts");
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("no_such_table"));
		}
		// Only row A is present, which shows the run stopped at the failing insert.
		assertEquals(1, db.queryForInt("select count(*) from dnss_cfgtest.pub_sequence"));

		// Removing row A lets the next count reflect only the second run.
		db.update("delete from dnss_cfgtest.pub_sequence");
		try {
			// With true the failing insert is passed over, so both rows and the procedure are
			// expected, yet an exception mentioning the system database is still thrown at the
			// end.
			module.initModuleSysDB(DataSourceManager.getInstance().getDataSource("ems"), Locale.ENGLISH, true);
			fail("an ignored error must still be reported at the end");
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("system database"));
		}
		assertEquals(2, db.queryForInt("select count(*) from dnss_cfgtest.pub_sequence"));
		assertEquals(1, db.queryForInt("select count(*) from information_schema.routines where routine_schema='dnss_cfgtest'"));
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	private static Properties load(String fileName) throws Exception {
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(fileName);
		props.load(in);
		in.close();
		return props;
	}

	private static void store(Properties props, String fileName) throws Exception {
		FileOutputStream out = new FileOutputStream(fileName);
		props.store(out, null);
		out.close();
	}
}
