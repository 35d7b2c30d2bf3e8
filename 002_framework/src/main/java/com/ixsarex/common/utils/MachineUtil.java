package com.ixsarex.common.utils;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * Facts about this machine.
 */
public class MachineUtil {

	/**
	 * True when one of this machine's network interfaces has the given hardware address.
	 */
	public static boolean checkMacAddress(byte[] macAddress) throws Exception {
		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			byte[] address = ((NetworkInterface) interfaces.nextElement()).getHardwareAddress();
			if (address != null && Arrays.equals(address, macAddress)) {
				return true;
			}
		}
		return false;
	}
}
