package com.ixsarex.dnss.common.util;

import com.ixsarex.dnss.framework.biz.DNSSConfig;

/**
 * Device lookups in the EMS database.
 */
public class DeviceDBUtil {

	private static DeviceDBUtil instance = new DeviceDBUtil();

	private DeviceInfoHelper deviceInfoHelper;

	public static DeviceDBUtil getInstance() {
		return instance;
	}

	private DeviceDBUtil() {
	}

	/**
	 * The helper on the EMS data source, made on first use.
	 */
	public synchronized DeviceInfoHelper getDeviceInfoHelper() {
		if (deviceInfoHelper == null) {
			deviceInfoHelper = new DeviceInfoHelper(DNSSConfig.getInstance().getEmsDataSource());
		}
		return deviceInfoHelper;
	}
}
