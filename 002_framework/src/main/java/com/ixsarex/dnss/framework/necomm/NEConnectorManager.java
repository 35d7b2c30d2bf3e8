/*
 * Keeps network-element connectors in a map under caller-chosen keys and ties each map change to a
 * connection change. Adding a connector connects it before storing it, and removing one
 * disconnects it. Open and stop act on a connector that is already stored, and stop leaves the
 * entry in the map. The bulk start connects only those connectors that report they are not
 * connected.
 */
package com.ixsarex.dnss.framework.necomm;

import com.ixsarex.dnss.framework.biz.DNSSConfig;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Description: The class is responsible for managing NEConnector object(s).</p>
 *
 */
public class NEConnectorManager {

	private HashMap connectorMap = new HashMap();
	/**
	 * Read once per instance from the DNSSConfig resource bundle, so construction fails if the
	 * bundle lacks the DEVICE_UNCONNECTED key.
	 */
	private String ERROR_DEVICE_UNCONNECTED = DNSSConfig.getInstance().getResourceBundle().getString("DEVICE_UNCONNECTED");
	
	/**
	 * Add connector
	 * @param key
	 * @param connector
	 * @throws Exception
	 */
	public void addConnector(Object key, NEConnector connector) throws Exception {
		// A duplicate key is rejected before connect is called, so the connector already stored
		// under that key is left untouched.
		if (connectorMap.containsKey(key)) {
			throw new Exception("Server Connector already existed! key = " + key.toString());
		} else {
			connector.connect();
			connectorMap.put(key, connector);
		}
	}

	/**
	 * Remove connector 
	 * @param key
	 */
	public void removeConnector(Object key) {
		// HashMap.remove returns null for an unknown key, so removing an absent key does nothing.
		NEConnector conn = (NEConnector) connectorMap.remove(key);
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * getConnector
	 * @param key
	 */
	public NEConnector getConnector(Object key) {
		return (NEConnector) connectorMap.get(key);
	}
	
	/**
	 * openConnector
	 * @param key
	 * @throws Exception 
	 */
	public void openConnector(Object key) throws Exception {
		NEConnector connector = getConnector(key);
		if (connector == null) {
			throw new Exception("Server Connector not found!");
		}
		// An already connected connector is disconnected first, so open always ends with a fresh
		// connect call.
		if(connector.isConnected()){
			connector.disconnect();
		}
		connector.connect();
	}

	/**
	 * stopConnector
	 * @param key
	 * @throws Exception 
	 */
	public void stopConnector(Object key) throws Exception {
		NEConnector connector = getConnector(key);
		if (connector == null) {
			throw new Exception("Server Connector not found!");
		}
		connector.disconnect();
	}
	
	
	public synchronized void startAllConnectors(){
		NEConnector connector = null;
		Iterator iter = connectorMap.values().iterator();
		while (iter.hasNext()) {
			connector = (NEConnector) iter.next();
			if(connector != null && !connector.isConnected()){
				connector.connect();
			}
		}
	}
	
	/**
	 * Get keys
	 * @return
	 */
	public Iterator getKeys() {
		// The iterator is a live view of the map, so adding or removing connectors while it is in
		// use can make it fail fast.
		Iterator iter = connectorMap.keySet().iterator();
		return iter;
	}

	/**
	 * Get values
	 * @return
	 */
	public Iterator getValues() {
		Iterator iter = connectorMap.values().iterator();
		return iter;
	}

}
