package com.ixsarex.dnss.common.util;

/**
 * Keys of the framework's caches.
 */
public class CacheKeyUtil {

	/**
	 * Key of a device's up NE channel in a module control: the device ID as text.
	 */
	public static String getUpNeChannelKey(long deviceID) {
		return String.valueOf(deviceID);
	}
}
