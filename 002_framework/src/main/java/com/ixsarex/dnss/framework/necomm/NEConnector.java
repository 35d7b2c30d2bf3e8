package com.ixsarex.dnss.framework.necomm;

/**
 * <p>The interface of NE connector</p>
 *
 */

public interface NEConnector {

	/**
	 * Send message
	 * @param message
	 * @throws Exception 
	 */
	void sendMessage(NEMessage message) throws Exception;

	/**
	 * Connected or not
	 * @return boolean
	 */
	boolean isConnected();

	/**
	 * Disconnect
	 */
	void disconnect();
	
	/**
	 * NEConnectorManager calls this before registering a connector, and openConnector calls it
	 * after dropping any live link.
	 */
	void connect();
	
	void reconnect();
}
