/*
 * Checks that EmsLicenseListener.updateLicence rewrites a small EMS configuration tree built in a
 * temporary folder, using a licence map. The test writes minimal XML configs, two SQL templates
 * and per-language navigator and menu templates, and creates the two deploy folders. It then calls
 * updateLicence once and checks each output file for the expected fragment. Each helper resolves
 * its relative name against the rule's root folder, which is fresh for every run.
 */
package com.ixsarex.dnss.framework.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmsLicenseListenerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders first, so nested names such as ems/conf/sql/... can be
	 * written in a single call.
	 */
	private void write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	/**
	 * The failure message carries the whole file content, so a mismatch shows what was actually
	 * written.
	 */
	private void assertHas(String name, String text) throws Exception {
		String content = read(name);
		assertTrue(name + ": " + content, content.contains(text));
	}

	@Test
	public void updateLicenceRewritesEmsFiles() throws Exception {
		write("ems/conf/server.xml", "<server><config><licencefile/></config></server>");
		write("ems/conf/front.xml", "<front><licencefile/></front>");
		write("ems/conf/client.xml", "<client><config><clientmanagement/></config></client>");
		write("ems/conf/ems.xml", "<ems><config><isv52/></config></ems>");
		// The braced placeholders must be replaced: with no cluster and an empty emsloc map, the
		// output is expected to read cluster=0, scg=5, slot=4.
		String sql = "update t set cluster={CLUSTER_FLAG},scg={LOCRESOURCE_Scgindex},slot={LOCRESOURCE_Timeslot};";
		write("ems/conf/sql/licensemodi_template.sql", sql);
		write("ems/conf/sql/licensemodi_template_mysql.sql", sql);
		// Both languages get templates, but only navigator_en and apbtsmenu_cn are checked
		// afterwards.
		String[] langs = { "cn", "en" };
		for (int i = 0; i < langs.length; i++) {
			write("ems/conf/client/navigator_" + langs[i] + "_template.xml", "<nav><n name=\"resource\">"
					+ "<n name=\"cpe\"/><n name=\"Shlrcpe\"/></n><n name=\"config\"><n name=\"system\"><n name=\"Layer3\">"
					+ "<n name=\"ClusterConfiguration\"/><n name=\"LocationResource\"/></n></n></n></nav>");
			write("ems/conf/menu/apbtsmenu_" + langs[i] + "_template.xml",
					"<menu><m name=\"Layer3\"><m name=\"ClusterConfiguration\"/><m name=\"Alarm\"/></m></menu>");
		}
		// Only the folders are made here, and the test later expects copies of the rewritten menu
		// and client.xml inside them.
		String[] deploys = { "jboss/server/default/deploy/7ems.war/jnlp/conf/", "jboss/bin/conf/" };
		for (int i = 0; i < deploys.length; i++) {
			new File(tmp.getRoot(), deploys[i] + "client").mkdirs();
			new File(tmp.getRoot(), deploys[i] + "menu").mkdirs();
		}
		HashMap propertyMap = new HashMap();
		propertyMap.put(EmsLicenseListener.EMS_DIRECTORY, tmp.getRoot() + File.separator + "ems");
		propertyMap.put(EmsLicenseListener.JBOSS_DIRECTORY, tmp.getRoot() + File.separator + "jboss");
		// No file exists under this name; server.xml and front.xml are expected to contain the
		// string verbatim.
		propertyMap.put(EmsLicenseListener.LICENSE_FILE, "lib/license.dat"); // a name only
		// v51, no cluster, location on, restricted area on
		HashMap global = new HashMap();
		global.put("ems_function", "1");
		global.put("tra_switch", "1");
		global.put("smsbroadcast", "0");
		HashMap licenceMap = new HashMap();
		licenceMap.put("global", global);
		licenceMap.put("emsloc", new HashMap());

		// updateLicence must return true before any output file is inspected.
		assertTrue(new EmsLicenseListener().updateLicence(propertyMap, licenceMap));

		assertHas("ems/conf/server.xml", "<config><licencefile>lib/license.dat</licencefile><locationon>1</locationon></config>");
		assertHas("ems/conf/front.xml", "<front><licencefile>lib/license.dat</licencefile><locationon>1</locationon></front>");
		assertHas("ems/conf/client.xml", "<config><clientmanagement>v51</clientmanagement><locationon>1</locationon></config>");
		assertHas("ems/conf/ems.xml", "<config><isv52>0</isv52><clusterEnable>0</clusterEnable>"
				+ "<restrict_area_enable>1</restrict_area_enable></config>");
		// This is exact equality, so every placeholder must be replaced and nothing else may
		// change; only the mysql output is checked.
		assertEquals("update t set cluster=0,scg=5,slot=4;", read("ems/conf/sql/licensemodi_mysql.sql"));
		// Shlrcpe and ClusterConfiguration are expected to be dropped from the navigator, while
		// cpe and LocationResource remain.
		assertHas("ems/conf/client/navigator_en.xml", "<nav><n name=\"resource\"><n name=\"cpe\"/></n><n name=\"config\">"
				+ "<n name=\"system\"><n name=\"Layer3\"><n name=\"LocationResource\"/></n></n></n></nav>");
		assertHas("ems/conf/menu/apbtsmenu_cn.xml", "<menu><m name=\"Layer3\"><m name=\"Alarm\"/></m></menu>");
		// The deployed menu must match the rewritten one exactly, and client.xml is expected
		// directly under the second deploy folder.
		assertEquals(read("ems/conf/menu/apbtsmenu_cn.xml"), read(deploys[0] + "menu/apbtsmenu_cn.xml"));
		assertEquals(read("ems/conf/client.xml"), read(deploys[1] + "client.xml"));
	}
}
