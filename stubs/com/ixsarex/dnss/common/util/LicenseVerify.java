package com.ixsarex.dnss.common.util;

/**
 * STAND-IN for the licence verifier, which is not part of this project. It always refuses:
 * no method ever returns 1 (found / valid), so no licence file is accepted by the cypher-text
 * parser.
 */
public class LicenseVerify {

	/**
	 * Always 0: no licence key is found.
	 */
	public int getLicenseKey(byte[] licenseKey, String licenseKeyFile) {
		return 0;
	}

	/**
	 * Always 0: the licence file is not verified.
	 */
	public int verify(byte[] cipherBytes, byte[] decryptedBytes, int blocks, byte[] licenseKey,
			int fileSize) {
		return 0;
	}
}
