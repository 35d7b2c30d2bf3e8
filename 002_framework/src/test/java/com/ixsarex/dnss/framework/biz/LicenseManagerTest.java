/*
 * Tests the LicenseManager singleton on data that fill clears and sets again before each test. The
 * tests cover the modules it grants, its thresholds, remaining days and expiry, and check that a
 * refused import leaves no installed file and an unchanged description.
 */
package com.ixsarex.dnss.framework.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The manager is filled through its public setters; no licence file is made.
 */
public class LicenseManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LicenseManager manager = LicenseManager.getInstance();

	@Before
	public void fill() {
		manager.clearLicenseInfo();
		manager.addModuleName("global");
		manager.putLicenseInfo("global", "client_threshold", "100");
		// Ten days ahead, so getRemainDay gives 10.
		manager.putLicenseInfo("global", "expiring_date", day(10));
		manager.addModuleName("bsc");
		manager.putLicenseInfo("bsc", "device_number_threshold", "50");
	}

	/**
	 * Today's date moved by fromToday days, as yyyy-MM-dd in the default time zone; day(0) is
	 * today.
	 */
	private static String day(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void queriesAnswerFromManagerData() {
		// Besides the licensed bsc, the list holds fixed modules, server and dnss1000 among them;
		// global itself is not listed.
		assertEquals(Arrays.asList("framework", "server", "security", "userlog", "tools", "dnss1000", "bsc"),
				manager.getAuthorizedModuleList());
		assertTrue(manager.isAuthorizedModule("bsc"));
		assertFalse(manager.isAuthorizedModule("sag"));
		// Each module's entries appear under its name in upper case, in lines ended by CRLF.
		assertTrue(manager.getLicenseDesc().contains("\r\n<BSC>\r\ndevice_number_threshold = 50\r\n"));
	}

	@Test
	public void emsOnlyLicenceGrantsNoServer() {
		manager.clearLicenseInfo();
		manager.addModuleName("global");
		manager.addModuleName("ems");
		// With only ems licensed, server and dnss1000 are left out of the list.
		assertEquals(Arrays.asList("framework", "security", "userlog", "tools", "ems"),
				manager.getAuthorizedModuleList());
	}

	@Test
	public void thresholdReachedAtOrAbove() {
		// 100 equals client_threshold, so the threshold counts as reached at or above it; the same
		// holds for 50 bsc devices.
		assertTrue(manager.hasReachClientThreshold(100));
		assertFalse(manager.hasReachClientThreshold(99));
		assertTrue(manager.hasReachDeviceThreshold("bsc", 50));
		assertFalse(manager.hasReachDeviceThreshold("bsc", 49));
	}

	@Test
	public void expiredWhenNoWholeDayRemains() {
		assertEquals(10, manager.getRemainDay());
		assertFalse(manager.isExpired());
		manager.putLicenseInfo("global", "expiring_date", day(0));
		// A date of today leaves 0 whole days, and that already counts as expired.
		assertEquals(0, manager.getRemainDay());
		assertTrue(manager.isExpired());
	}

	@Test
	public void refusedImportLeavesLicenceAndManager() throws Exception {
		// a few bytes, not a licence: they go to the stand-in verifier, which refuses
		File src = tmp.newFile("import.bin");
		FileOutputStream out = new FileOutputStream(src);
		out.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		out.close();
		// The path is relative to the working directory; the test needs no file there before the
		// import and still none after it.
		manager.setLicenseFileName("lib/license.dat");
		File installed = new File("lib/license.dat");
		assertFalse(installed.exists());
		String desc = manager.getLicenseDesc();
		try {
			manager.importLicenseFile(src.getPath());
			fail("the stand-in verifier must refuse");
		} catch (Exception ex) {
			assertEquals(LicenseParser.LICENSE_KEY_FILE_NOT_FOUND, ex.getMessage());
		}
		assertFalse(installed.exists());
		assertEquals(desc, manager.getLicenseDesc());
	}
}
