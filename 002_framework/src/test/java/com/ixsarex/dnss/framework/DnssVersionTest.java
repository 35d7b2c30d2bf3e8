/*
 * Registers the framework module with the file etc/version and expects DnssVersion to list that
 * one module, with the name, version and build time read from the file.
 */
package com.ixsarex.dnss.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DnssVersionTest {

	@Test
	public void moduleVersionComesFromItsVersionFile() throws Exception {
		DnssVersion.addModuleVersionInfo("framework", "etc/version");
		VersionInfo[] infos = DnssVersion.getModuleVersionInfo();
		assertEquals(1, infos.length);
		assertEquals("framework", infos[0].moduleName);
		assertEquals("3.0", infos[0].moduleVer);
		assertEquals("2026-12-17", infos[0].buildTime);
	}
}
