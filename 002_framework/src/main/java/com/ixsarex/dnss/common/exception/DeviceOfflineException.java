package com.ixsarex.dnss.common.exception;

/**
 * Raised when a message is sent to a device that the cache holds offline.
 */
public class DeviceOfflineException extends Exception {

	public DeviceOfflineException(String message) {
		super(message);
	}
}
