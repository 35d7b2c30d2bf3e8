/*
 * Starts the framework as Main does once the licence has been parsed. It writes a startup file
 * from etc/module-info.ini plus a [trymod] section and loads it into Spring. It then checks the
 * naming service entries, the device cache, JMX attributes, the heartbeat's lines in
 * log/ReportMsg.txt, and whether the MBean port is freed after close. Device 2000 is seeded with
 * two zones, and rows with IDs from 2000 to 2999 are deleted before and after the run.
 */
package com.ixsarex.dnss.framework.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarex.common.utils.SocketUtils;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DebugHelper;
import com.ixsarex.dnss.framework.biz.LicenseManager;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;
import com.ixsarex.dnss.framework.clientcomm.ClientMsgFileLogger;
import com.ixsarex.dnss.framework.clientcomm.ServiceLocator;
import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;
import org.omg.CosNaming.NamingContextExt;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The start behind the licence check: what Main does after licenseManager.parse(), with the licence
 * manager filled through its setters (one device module licensed).
 */
public class StartupTest {

	@Test
	public void frameworkStartsFromGeneratedFile() throws Exception {
		// JacORB settings go into the system properties before the config and the context start.
		System.getProperties().putAll(JacORBProps.props);
		DNSSConfig.getInstance().init();
		JdbcTemplate db = new JdbcTemplate(DNSSConfig.getInstance().getEmsDataSource());
		deleteRows(db);
		// Device 2000 with tag T2000; the heartbeat check below looks for this tag in the report
		// log.
		db.update("insert into dnss3000_pub_device_info (DEVICE_ID, DEVICE_NAME, DEVICE_NOINFO, DEVICE_TAG, DEVICE_TYPE, DEVICE_SN, STATUS, SERVER_NODE) values (?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { 2000, "d2000", "N2000", "T2000", "bsc", "SN2000", "1", 1 });
		db.update("insert into dnss3000_pub_device_zone (DEVICE_ID, ZONE_NO) values (?, ?)", new Object[] { 2000, "Z1" });
		db.update("insert into dnss3000_pub_device_zone (DEVICE_ID, ZONE_NO) values (?, ?)", new Object[] { 2000, "Z2" });
		// The MBean server port is free before the start, taken while the context runs, and free
		// again after close.
		int port = DNSSConfig.getInstance().getIntValue("MBeanServer.port");
		File reportLog = new File("log/ReportMsg.txt");
		// The log's length before the start, so only lines written by this run are read later.
		long reportLogLength = reportLog.length();
		// Set here and read back through JMX below, so the Enabled attribute must show the same
		// singleton.
		DebugHelper.getInstance().setEnabled(true);
		FileSystemXmlApplicationContext ctx = null;
		try {
			// a licence with a device module, whose header a device module adds to module-info.ini
			LicenseManager.getInstance().clearLicenseInfo();
			// trymod is licensed and its header carries a plain Object bean, so the context has a
			// licensed device module that needs no module classes.
			LicenseManager.getInstance().addModuleName("trymod");
			File moduleInfo = File.createTempFile("module-info", ".ini");
			moduleInfo.deleteOnExit();
			Files.write(moduleInfo.toPath(), (new String(Files.readAllBytes(Paths.get("etc/module-info.ini")), "UTF-8")
					+ "[trymod]\n<bean id=\"trymodChannel\" class=\"java.lang.Object\"/>\n").getBytes("UTF-8"));
			File startupFile = File.createTempFile("dnss", ".xml");
			startupFile.deleteOnExit();
			new StartupFileGenerator(LicenseManager.getInstance(), moduleInfo.getPath()).generate(startupFile.getPath());
			// The port must be free, or the test would not know whether the context opened it.
			assertFalse(SocketUtils.isSocketOccupied("127.0.0.1", port));
			ctx = new FileSystemXmlApplicationContext("file:" + startupFile.getAbsolutePath());

			NamingContextExt naming = ServiceLocator.getInstance().getRootNamingContext();
			assertTrue(ctx.containsBean("trymodChannel"));
			assertFalse(naming.resolve_str("serverNode.1")._non_existent());
			assertFalse(naming.resolve_str("dnssClient/1")._non_existent());
			assertFalse(naming.resolve_str("business.channel")._non_existent());
			// Both zone rows for device 2000 reach the device cache.
			assertEquals(2, DnssDeviceCache.getInstance().getByID("2000").zoneNo.length);
			JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/dnss"));
			assertEquals(Boolean.TRUE, jmx.getMBeanServerConnection().getAttribute(new ObjectName("dnss:name=DebugHelper"), "Enabled"));
			// the client message logger is in the monitor chain once
			assertEquals(Arrays.asList(ClientMsgFileLogger.class.getName()), Arrays.asList((String[]) jmx.getMBeanServerConnection()
					.getAttribute(new ObjectName("dnss:name=ClientMsgMonitorChain"), "MonitorNames")));
			jmx.close();
			// Main's check: a second start stops at this port
			assertTrue(SocketUtils.isSocketOccupied("127.0.0.1", port));
			// the heartbeat's first run comes 10 ms after its init
			Thread.sleep(1000);
			RandomAccessFile in = new RandomAccessFile(reportLog, "r");
			in.seek(reportLogLength);
			// Reads only the bytes added since reportLogLength.
			byte[] added = new byte[(int) (in.length() - reportLogLength)];
			in.readFully(added);
			in.close();
			String report = new String(added);
			// On failure the added log text becomes the assertion message.
			assertTrue(report, report.contains("Dnss3000deviceHeartbeat") && report.contains("T2000"));

			// what ShutdownHook does
			ctx.close();
			ctx = null;
			// the RMI runtime lets go of its listening socket a moment after the unexport
			for (int i = 0; i < 50 && SocketUtils.isSocketOccupied("127.0.0.1", port); i++) {
				Thread.sleep(100);
			}
			assertFalse(SocketUtils.isSocketOccupied("127.0.0.1", port));
		} finally {
			// ctx is non-null here only if a failure skipped the close above.
			if (ctx != null) {
				ctx.close();
			}
			deleteRows(db);
		}
	}

	/**
	 * Zone rows are deleted first, then the device rows, over the whole 2000 to 2999 range.
	 */
	private void deleteRows(JdbcTemplate db) {
		db.update("delete from dnss3000_pub_device_zone where DEVICE_ID between ? and ?", new Object[] { 2000, 2999 });
		db.update("delete from dnss3000_pub_device_info where DEVICE_ID between ? and ?", new Object[] { 2000, 2999 });
	}
}
