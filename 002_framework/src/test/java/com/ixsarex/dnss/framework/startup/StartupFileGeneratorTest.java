/*
 * Writes a temporary module-info.ini, runs StartupFileGenerator with the singleton LicenseManager,
 * and reads back the generated XML. The ini is a list of [name] headers, each followed by bean
 * XML. Which sections are copied depends on the licensed module names.
 */
package com.ixsarex.dnss.framework.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarex.dnss.framework.biz.LicenseManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class StartupFileGeneratorTest {

	/**
	 * Sections written with no licence needed; [framework] carries the one bean the tests look
	 * for.
	 */
	private static final String ALWAYS_LICENSED = "[framework]\n<bean id=\"framework\"/>\n[server]\n[security]\n[userlog]\n[tools]\n";

	private LicenseManager licenseManager = LicenseManager.getInstance();

	@Before
	public void licenseBscAndSag() {
		// LicenseManager is a shared singleton, so every test clears it and then licenses exactly
		// bsc and sag.
		licenseManager.clearLicenseInfo();
		licenseManager.addModuleName("bsc");
		licenseManager.addModuleName("sag");
	}

	@Test
	public void licensedModuleWithoutHeaderIsAnError() throws Exception {
		try {
			// sag is licensed but the ini has no [sag] header, so generation fails with this
			// message.
			generate(ALWAYS_LICENSED + "[bsc]\n<bean id=\"bsc\"/>\n");
			fail("module sag has no header");
		} catch (Exception ex) {
			assertEquals("License file error, module [sag] defined in license file is not supported.", ex.getMessage());
		}
	}

	@Test
	public void onlyLicensedHeadersAreWritten() throws Exception {
		// [bsc-sag] is copied because both of its parts are licensed. [bsc-bts] and [bts] are
		// dropped because bts is not. An empty [sag] header is enough for sag.
		String xml = generate(ALWAYS_LICENSED + "[bsc]\n<bean id=\"bsc\"/>\n[sag]\n[bsc-sag]\n<bean id=\"bscSag\"/>\n"
				+ "[bsc-bts]\n<bean id=\"bscBts\"/>\n[bts]\n<bean id=\"bts\"/>\n");
		assertTrue(xml.contains("<bean id=\"framework\"/>"));
		assertTrue(xml.contains("<bean id=\"bsc\"/>"));
		assertTrue(xml.contains("<bean id=\"bscSag\"/>"));
		assertFalse(xml.contains("bscBts"));
		assertFalse(xml.contains("<bean id=\"bts\"/>"));
	}

	private String generate(String moduleInfo) throws Exception {
		File moduleInfoFile = File.createTempFile("module-info", ".ini");
		moduleInfoFile.deleteOnExit();
		// The writer is closed before the generator reads the file, so the whole text has been
		// written.
		FileWriter out = new FileWriter(moduleInfoFile);
		out.write(moduleInfo);
		out.close();
		File startupFile = File.createTempFile("dnss", ".xml");
		startupFile.deleteOnExit();
		new StartupFileGenerator(licenseManager, moduleInfoFile.getPath()).generate(startupFile.getPath());
		return new String(Files.readAllBytes(startupFile.toPath()));
	}
}
