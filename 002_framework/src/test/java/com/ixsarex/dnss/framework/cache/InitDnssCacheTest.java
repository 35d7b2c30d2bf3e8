/*
 * Writes device, zone and net channel rows into the EMS database through a JdbcTemplate, runs
 * InitDnssCache, and checks what the device cache then holds and answers. Each test starts and
 * ends by deleting rows with IDs 1000 to 1999 and clearing the singleton cache.
 */
package com.ixsarex.dnss.framework.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarex.dnss.framework.biz.AbstractClientChannel;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Device rows 1001-1005: 1001 and 1002 of this node (1), 1003 of node 5 reached through a net
 * channel of node 1, 1004 of node 7 only, 1005 with a net channel on node 8.
 */
public class InitDnssCacheTest {

	private JdbcTemplate db;

	@Before
	public void setUp() throws Exception {
		DNSSConfig.getInstance().init();
		db = new JdbcTemplate(DNSSConfig.getInstance().getEmsDataSource());
		// Removes rows a failed earlier run may have left, so the inserts cannot clash.
		tearDown();
		device(1001, "1", 1, "z1");
		db.update("insert into dnss3000_pub_device_zone values (1001, 'z2')");
		device(1002, "0", 1, "z3");
		device(1003, "1", 5, "z4");
		device(1004, "1", 7, "z5");
		device(1005, "1", 9, "z6");
		db.update("insert into dnss3000_pub_netchannel_info values (1003, 1001, 1), (1005, 1001, 8)");
	}

	private void device(long id, String status, int node, String zone) {
		// The third value is the device number that getByTagAndNo finds, followed by the tag
		// columns, SN, status and server node. As the assertions show, status "1" loads as online
		// and "0" as offline.
		db.update("insert into dnss3000_pub_device_info values (?, ?, ?, 'BTS', 'bts', ?, ?, ?)",
				new Object[] { id, "dev" + id, String.valueOf(id), "SN" + id, status, node });
		db.update("insert into dnss3000_pub_device_zone values (?, ?)", new Object[] { id, zone });
	}

	@After
	public void tearDown() {
		String ids = " where DEVICE_ID between 1000 and 1999";
		db.update("delete from dnss3000_pub_device_info" + ids);
		db.update("delete from dnss3000_pub_device_zone" + ids);
		db.update("delete from dnss3000_pub_netchannel_info" + ids);
		DnssDeviceCache.getInstance().clear();
	}

	@Test
	public void loadsDevicesOfThisNode() throws Exception {
		InitDnssCache.getInstance().init();
		DnssDeviceCache cache = DnssDeviceCache.getInstance();

		Device device = cache.getBySN("SN1001");
		assertEquals(1001, device.deviceID);
		// Both zone rows of 1001 end up in zoneNo, as z1 then z2.
		assertArrayEquals(new String[] { "z1", "z2" }, device.zoneNo);
		assertTrue(cache.isDeviceOnline(1001));
		assertFalse(cache.isDeviceOnline(1002));
		// Device 1003 belongs to node 5 but is loaded because a net channel of node 1 reaches it.
		assertEquals("SN1003", cache.getByTagAndNo("bts", "1003").deviceSN);
		assertFalse(cache.existByID("1004"));

		assertEquals("1", cache.getServerNodeByDeviceSN("SN1001"));
		// Server nodes are answered even for devices that are not cached. 1004 gives its own node
		// 7, 1005 gives 8 from its net channel instead of its row's 9, and an unknown SN gives an
		// empty string.
		assertEquals("7", cache.getServerNodeByDeviceSN("SN1004"));
		assertEquals("8", cache.getServerNodeByDeviceSN("SN1005"));
		assertEquals("", cache.getServerNodeByDeviceSN("SN-NONE"));

		// All methods are empty; the channel exists only to reach the inherited getDeviceID.
		AbstractClientChannel channel = new AbstractClientChannel() {
			public void init() {
			}

			public void clientProcess(DNSSRequest req, DNSSResponse resp) {
			}

			public String getServerNode(DNSSRequest req) {
				return null;
			}
		};
		// The SN lookup returns the ID as text, even for the offline 1002.
		assertEquals("1002", channel.getDeviceID("SN1002"));
	}
}
