/*
 * Tests the two parts of the singleton device cache: the main cache, indexed by ID, SN and tag
 * with number, and the sub cache, reachable by ID and tag with number. Tag and number lookups
 * ignore case, and clear empties both parts.
 */
package com.ixsarex.dnss.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

public class DnssDeviceCacheTest {

	/**
	 * A singleton shared by every test, hence the clear after each one.
	 */
	private DnssDeviceCache cache = DnssDeviceCache.getInstance();

	private Device device(long id, String sn, String tag, String noInfo) {
		Device device = new Device();
		device.deviceID = id;
		device.deviceSN = sn;
		device.deviceTag = tag;
		device.deviceNoInfo = noInfo;
		device.zoneNo = new String[0];
		return device;
	}

	@After
	public void tearDown() {
		cache.clear();
	}

	@Test
	public void mainAndSubCacheIndexes() throws Exception {
		Device main = device(1101, "SN1101", "bts", "12a");
		Device sub = device(1102, "SN1102", "BSC", "7");
		cache.add(main);
		cache.add2SubCache(sub);

		assertSame(main, cache.getByID("1101"));
		assertSame(main, cache.getBySN("SN1101"));
		// Added as "bts" and "12a", found as "BTS" and "12A".
		assertSame(main, cache.getByTagAndNo("BTS", "12A"));
		// the sub cache answers by ID and tag+number, not by SN
		assertSame(sub, cache.getByID("1102"));
		assertSame(sub, cache.getByTagAndNo("bsc", "7"));
		assertNull(cache.getBySN("SN1102"));
		// Only the main cache counts here; the sub device is not included.
		assertEquals(1, cache.getCacheSize());

		// Removal by ID also reaches the sub cache, returns the device and drops its tag index
		// entry.
		assertSame(sub, cache.removeByID("1102"));
		assertNull(cache.getByTagAndNo("BSC", "7"));
	}

	@Test
	public void clearEmptiesEveryIndex() throws Exception {
		cache.add(device(1103, "SN1103", "BTS", "3"));
		cache.add2SubCache(device(1104, "SN1104", "BSC", "4"));

		cache.clear();

		assertNull(cache.getByID("1103"));
		assertNull(cache.getBySN("SN1103"));
		assertNull(cache.getByTagAndNo("BTS", "3"));
		assertNull(cache.getByID("1104"));
		assertNull(cache.getByTagAndNo("BSC", "4"));
		assertEquals(0, cache.getCacheSize() + cache.getSubCacheSize());
	}
}
