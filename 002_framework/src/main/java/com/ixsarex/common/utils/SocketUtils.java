/*
 * Probes a host and port by opening a throwaway TCP connection with a one-second timeout; success
 * means occupied.
 */
package com.ixsarex.common.utils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket helpers.
 */
public class SocketUtils {

	/**
	 * True when something accepts connections on host:port.
	 */
	public static boolean isSocketOccupied(String host, int port) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 1000);
			return true;
		} catch (Exception ex) {
			// Refusal, timeout and unknown host all count as free.
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception ex) {
			}
		}
	}
}
