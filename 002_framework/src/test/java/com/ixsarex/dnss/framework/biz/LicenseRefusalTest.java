/*
 * Checks that LicenseManager.parse throws with LicenseParser's message constants:
 * LICENSE_FILE_NOT_FOUND when no licence file exists, and LICENSE_KEY_FILE_NOT_FOUND for a file
 * that is not licence text.
 */
package com.ixsarex.dnss.framework.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class LicenseRefusalTest {

	@Test
	public void startRefusesMissingLicense() {
		try {
			// Relies on there being no lib/license.dat under the working directory.
			LicenseManager.getInstance().init("lib/license.dat");
			LicenseManager.getInstance().parse();
			fail("a missing licence must stop the start");
		} catch (Exception ex) {
			assertEquals(LicenseParser.LICENSE_FILE_NOT_FOUND, ex.getMessage());
		}
	}

	@Test
	public void verifierRefusesFileThatIsNotPlainText() throws Exception {
		// A new directory named after a temp file plus ".d", with lib inside it, gives the file a
		// path ending in lib/zeros.bin.
		File lib = new File(File.createTempFile("dnss", "").getPath() + ".d", "lib");
		lib.mkdirs();
		File file = new File(lib, "zeros.bin");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[64]);
		out.close();
		LicenseManager.getInstance().init(file.getPath());
		try {
			LicenseManager.getInstance().parse();
			fail("the stand-in verifier must refuse");
		} catch (Exception ex) {
			assertEquals(LicenseParser.LICENSE_KEY_FILE_NOT_FOUND, ex.getMessage());
		}
	}
}
