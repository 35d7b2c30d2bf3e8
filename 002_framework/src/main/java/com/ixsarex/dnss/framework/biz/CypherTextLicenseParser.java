/*
 * Decrypts a license file with a 16-byte key taken from a key file, then walks the plaintext as
 * tag-length-value records and publishes what it finds into the LicenseManager singleton. parse
 * runs doCheck first, which fills plainTextBytes, and the two analyse steps then read sections 0
 * and 1 of that buffer through getPlainTextBy. The system section is read before the DNSS section
 * because its version tag sets licenseVersion, which decides whether the MAC record is checked.
 * Within the DNSS section, the module-flag record (tag 2) must come before tags 16 to 33, since
 * only then is supportModuleFlag set when they are tested.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.common.utils.ByteArrayUtil;
import com.ixsarex.common.utils.MachineUtil;
import com.ixsarex.dnss.common.util.LicenseVerify;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Holds the decrypted buffer and the parsed version and module flags between calls, so one
 * instance reflects the last file it checked.
 */
public class CypherTextLicenseParser extends LicenseParser {

	/**
	 * 校验组件。
	 */
	private LicenseVerify licenseVerify;

	/**
	 * License解密后的文件内容（不含末尾20 Bytes）。
	 */
	private byte[] plainTextBytes;

	/**
	 * License文件版本
	 */
	private int licenseVersion = 1;

	/**
	 * 模块支持多个功能。第x位(x=0为最低位)为1表示支持标签为(16+x)的功能。
	 */
	private int supportModuleFlag;

	/**
	 * 构造函数。
	 * 
	 * @param licenseFileName
	 */
	public CypherTextLicenseParser(String licenseFileName) {
		super(licenseFileName);
		// The verifier is made here and can be replaced through setLicenseVerify before any check
		// runs.
		this.setLicenseVerify(new LicenseVerify());
	}

	/**
	 * @return the licenseVerify
	 */
	public LicenseVerify getLicenseVerify() {
		return licenseVerify;
	}

	/**
	 * @param licenseVerify
	 *            the licenseVerify to set
	 */
	public void setLicenseVerify(LicenseVerify licenseVerify) {
		this.licenseVerify = licenseVerify;
	}

	/*
	 * （非 Javadoc）
	 *
	 * @see
	 * com.ixsarex.dnss.framework.biz.LicenseParser#importCheck(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void importCheck(String fileName, String licenseKeyFile)
			throws Exception {
		// Uses the key file named by the caller, whereas doCheck derives the key file name from
		// the license path.
		internalCheck(fileName, licenseKeyFile);
	}

	/*
	 * （非 Javadoc）
	 *
	 * @see
	 * com.ixsarex.dnss.framework.biz.LicenseParser#doCheck(java.lang.String)
	 */
	@Override
	public void doCheck(String fileName) throws Exception {

		// For example, a license at /opt/app/lib/a.lic gives /opt/app/license.bmp; see
		// getLicenseKeyFileBy.
		String licenseKeyFile = getLicenseKeyFileBy(fileName);

		internalCheck(fileName, licenseKeyFile);
	}

	/**
	 * 校验。
	 * 
	 * @param fileName
	 * @param licenseKeyFile
	 * @throws Exception
	 */
	private void internalCheck(String fileName, String licenseKeyFile)
			throws Exception {

		byte[] licenseKey = new byte[16];

		// 获取密钥
		int licenseKeyFileExistFlag = licenseVerify.getLicenseKey(licenseKey,
				licenseKeyFile);
		// getLicenseKey signals success only by returning 1, and any other value is reported as a
		// missing key file.
		if (licenseKeyFileExistFlag != 1) {
			throw new Exception(LICENSE_KEY_FILE_NOT_FOUND);
		}

		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(fileName, "r");
		} catch (FileNotFoundException e) {
			throw new Exception(LICENSE_FILE_NOT_FOUND);
		}

		try {

			// 获取文件大小
			int fileSize = (int) file.length();
			// Only files of 20 to 2048 bytes are accepted; the last 20 decrypted bytes are dropped
			// below, so a 20-byte file leaves an empty plaintext.
			if (fileSize < 20 || fileSize > 2048) {
				throw new Exception(LICENSE_FILE_INVALID
						+ " File size: " + fileSize + "bytes");
			}

			// 计算block数
			int blocks = fileSize / 8;

			// 分派内存
			byte[] cipherBytes = new byte[fileSize];
			byte[] decryptedBytes = new byte[fileSize];

			// 读入文件内容
			file.read(cipherBytes);

			// 执行校验
			int result = licenseVerify.verify(cipherBytes, decryptedBytes,
					blocks, licenseKey, fileSize);
			// verify must return 1 to pass; it gets blocks as fileSize / 8, e.g. 12 for a 100-byte
			// file, with the remaining 4 bytes outside any whole block.
			if (result != 1) {
				throw new Exception(LICENSE_FILE_INVALID);
			}

			// Keeps all but the trailing 20 bytes, e.g. 80 of 100, and this is the buffer
			// getPlainTextBy later scans.
			this.plainTextBytes = new byte[fileSize - 20];
			System.arraycopy(decryptedBytes, 0, this.plainTextBytes, 0,
					fileSize - 20);

		} finally {
			// A failure while closing is ignored, so it cannot replace an exception thrown in the
			// try block.
			if (file != null) {
				try {
					file.close();
				} catch (Exception ex) {
				}
				file = null;
			}
		}

	}

	/*
	 * （非 Javadoc）
	 *
	 * @see com.ixsarex.dnss.framework.biz.LicenseParser#parse()
	 */
	@Override
	public void parse() throws Exception {
		this.doCheck(licenseFileName);
		this.analyseSystemData();
		this.analyseDnssData();
	}

	/**
	 * 解析License系统信息部分。
	 * 
	 * @throws Exception
	 */
	private void analyseSystemData() throws Exception {

		LicenseManager licenseManager = LicenseManager.getInstance();

		byte[] systemPlainTextBytes = this.getSystemPlainText();
		// Records are a 1-byte tag, a 1-byte length, then the value; masking with 0x00ff reads
		// both bytes as 0 to 255.
		for (int i = 0; i < systemPlainTextBytes.length; i++) {
			// 取标签，1字节
			int tag = 0x00ff & systemPlainTextBytes[i++];
			// 取长度，1字节
			int len = 0x00ff & systemPlainTextBytes[i++];

			// 取值
			int val = 0;

			// Unknown tags fall to default and are skipped by their length.
			switch (tag) {
				// 版本
				case 0:
					licenseVersion = ByteArrayUtil.toInt(systemPlainTextBytes,
							i, len);
					licenseManager.putLicenseInfo("global",
							"version", String
									.valueOf(licenseVersion));
					break;
				// EMS功能
				case 1:
					val = ByteArrayUtil.toInt(systemPlainTextBytes, i, len);
					licenseManager.putLicenseInfo("global",
							"ems_function", String
									.valueOf(val));
					break;
				// 传输开关
				case 2:
					val = ByteArrayUtil.toInt(systemPlainTextBytes, i, len);
					licenseManager.putLicenseInfo("global",
							"tra_switch", String
									.valueOf(val));
					break;
				default:
					break;
			}
			// After the two increments i points at the value; adding len - 1 plus the loop's own
			// i++ lands on the next tag. For example, a tag at 0 with len 2 puts the value at 2..3
			// and the next tag at 4.
			i += len - 1;
		}
	}

	/**
	 * 解析DNSS部分。
	 * 
	 * @throws Exception
	 */
	private void analyseDnssData() throws Exception {

		byte[] dnssPlainTextBytes = this.getDnssPlainText();

		for (int i = 0; i < dnssPlainTextBytes.length; i++) {

			// 取标签，1字节
			int tag = 0x00ff & dnssPlainTextBytes[i++];
			// 取长度，1字节
			int len = 0x00ff & dnssPlainTextBytes[i++];

			// 取值
			int val = -1;

			switch (tag) {
				// 支持的系统
				case 0:
					val = ByteArrayUtil.toInt(dnssPlainTextBytes, i, len);
					setSupportSystem(val);
					break;
				// MAC（需要检查）
				case 1:
					// Runs only when licenseVersion is not 0, which includes the default of 1 when
					// the system section has no tag 0; the six bytes compared start 6 bytes into
					// the value.
					if (this.shouldCheckMachineInfo(this.licenseVersion)) {
						byte[] licenseMacAddress = new byte[6];
						System.arraycopy(dnssPlainTextBytes, i + 6,
								licenseMacAddress, 0, 6);

						// Check the mac address.
						if (!MachineUtil.checkMacAddress(licenseMacAddress)) {
							throw new Exception("Invalid machine info.");
						}
					}
					break;
				// 支持的模块
				case 2:
					// Reads 4 bytes starting 4 bytes into the value, whatever len says; len is
					// still used below to step to the next record.
					val = ByteArrayUtil.toInt(dnssPlainTextBytes, i + 4, 4);
					setSupportModule(val);
					break;
				// 短信支持广播呼叫功能
				case 3:
					val = ByteArrayUtil.toInt(dnssPlainTextBytes, i, len);
					LicenseManager licenseManager = LicenseManager.getInstance();
					licenseManager.putLicenseInfo("global",
							"smsbroadcast", String
									.valueOf(val));
					break;
				// 模块（监控的设备数）
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
					// 该功能是否被支持
					if (isSupportModule(tag)) {
						long deviceNumThreshold = ByteArrayUtil.toLong(
								dnssPlainTextBytes, i, len);
						setDeviceNumThreadhold(tag, deviceNumThreshold);
					}
					break;
				default:
					break;
			}

			i += len - 1;
		}
	}

	/**
	 * 判断该功能是否被支持。
	 * 
	 * @param moduleTag
	 * @return
	 */
	private boolean isSupportModule(int moduleTag) {
		// For example, tag 18 gives bit 2; with flag 5 (binary 101) that bit is 1, so the module
		// is supported.
		int bit = moduleTag - 16;
		if (((supportModuleFlag >>> bit) & 1) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过原始标签查找模块的名称。
	 * 
	 * @param tag
	 * @return
	 */
	private String getModuleNameBy(int tag) {
		// Scans rows of [Integer tag, String name] in order and returns the name of the first
		// matching row, or null when no row has the tag.
		Object[][] modulaTagNameMapping = CypherTextLicenseConstants.MODULE_TAG_NAME_MAPPING;
		for (int i = 0; i < modulaTagNameMapping.length; i++) {
			Object[] modulaTagName = modulaTagNameMapping[i];
			if (tag == (Integer) modulaTagName[0]) {
				return (String) modulaTagName[1];
			}
		}
		return null;
	}

	/**
	 * 获取指定类型的明文。
	 * 
	 * @param type
	 * @return
	 * @throws Exception
	 */
	private byte[] getPlainTextBy(int type) throws Exception {
		int tag;
		int length;

		try {
			// Sections are a 1-byte tag, read here as a signed byte, then a 2-byte length, then
			// the contents. For example, a tag at 0 with length 10 has its contents at 3..12 and
			// the next tag at 13.
			for (int i = 0; i < plainTextBytes.length; i++) {
				tag = plainTextBytes[i++];
				length = ByteArrayUtil.toInt(plainTextBytes, i, 2);

				i = i + 2; // 跳过两个字节的 length

				if (tag == type) {
					byte[] contents = new byte[length];
					System.arraycopy(plainTextBytes, i, contents, 0, length);
					return contents;
				}

				// Adding length - 1 plus the loop's i++ steps past the contents to the next tag.
				i = i + length - 1;
			}
		} catch (Exception ex) {
			// Any failure during the scan, such as a length running past the buffer, is rethrown
			// as an invalid license.
			ex.printStackTrace();
			throw new Exception(LICENSE_FILE_INVALID);
		}

		// Reached when no section has the requested tag.
		throw new Exception(LICENSE_FILE_INVALID
				+ " Type=" + type);
	}

	/**
	 * 获取License系统信息明文。
	 * 
	 * @return
	 * @throws Exception
	 */
	private byte[] getSystemPlainText() throws Exception {
		return this.getPlainTextBy(0);
	}

	/**
	 * 获取DNSS数据明文。
	 * 
	 * @return
	 * @throws Exception
	 */
	private byte[] getDnssPlainText() throws Exception {
		return this.getPlainTextBy(1);
	}

	/**
	 * 判断是否检查客户端有效期限。
	 * 
	 * @param licenseVersion
	 * @return
	 */
	private boolean shouldCheckExpiredDate(int licenseVersion) {
		// True only for version 0, the reverse of shouldCheckMachineInfo.
		if (licenseVersion == 0) {
			// 需要检查
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否检查客户端 MAC 地址。
	 * 
	 * @param licenseVersion
	 * @return
	 */
	private boolean shouldCheckMachineInfo(int licenseVersion) {
		if (licenseVersion == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 设置系统支持的服务器。
	 * 
	 * @param supportSystemFlag
	 */
	private void setSupportSystem(int supportSystemFlag) {

		LicenseManager licenseManager = LicenseManager.getInstance();
		StringBuffer supportSystem = new StringBuffer();

		// Bits 0, 1 and 2 select dnss, oss and shlr, each followed by a comma, so flag 5 gives
		// "dnss,shlr," and flag 0 gives an empty string.
		int isSupportDnss = supportSystemFlag & 1;
		int isSupportOSS = supportSystemFlag >>> 1 & 1;
		int isSupportUM = supportSystemFlag >>> 2 & 1;

		if (isSupportDnss == 1) {
			supportSystem.append("dnss").append(",");
		}

		if (isSupportOSS == 1) {
			supportSystem.append("oss").append(",");
		}

		if (isSupportUM == 1) {
			supportSystem.append("shlr").append(",");
		}

		licenseManager.putLicenseInfo("global",
				"support_system", supportSystem.toString());
	}

	/**
	 * 设置系统支持的模块。
	 * 
	 * @param supportModuleFlag
	 */
	private void setSupportModule(int supportModuleFlag) {
		// This field must be set before any tag 16 to 33 record is tested, since isSupportModule
		// reads it.
		this.supportModuleFlag = supportModuleFlag;
	}

	/**
	 * 设置支持的设备数阀值。
	 * 
	 * @param tag
	 * @param deviceNumThreshold
	 */
	private void setDeviceNumThreadhold(int tag, long deviceNumThreshold) {
		LicenseManager licenseManager = LicenseManager.getInstance();
		String moduleName = getModuleNameBy(tag);
		// The name found from the tag table registers the module and also keys its threshold
		// entry.
		licenseManager.addModuleName(moduleName);
		licenseManager.putLicenseInfo(moduleName,
				"device_number_threshold", String
						.valueOf(deviceNumThreshold));
	}

	/**
	 * 根据License文件名称获取密钥文件名称。
	 * 
	 * @param licenseFileName
	 * @return
	 */
	private String getLicenseKeyFileBy(String licenseFileName) {
		String licenseKeyFile = "";

		int index = licenseFileName.lastIndexOf("lib");
		// Cuts the path at the last "lib" and appends license.bmp. A path without "lib" makes
		// lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		licenseKeyFile = licenseFileName.substring(0, index) + "license.bmp";

		return licenseKeyFile;
	}
}
