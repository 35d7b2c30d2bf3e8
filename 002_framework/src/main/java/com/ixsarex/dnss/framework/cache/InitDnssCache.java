/*
 * Fills DnssDeviceCache from the database at start-up. init must run before the loaders, because
 * it sets the ServerNodeCache, reads the local server node and creates the DBUtil they use. It
 * then loads the devices of that node, followed by devices reached through net channels of that
 * node, building one Device per DEVICE_ID with all its zones.
 */
package com.ixsarex.dnss.framework.cache;

import com.ixsarex.dnss.common.util.DBUtil;
import com.ixsarex.dnss.common.util.DeviceDBUtil;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.ParameterizedMsg;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

public class InitDnssCache {
	private Logger log = Logger.getLogger(InitDnssCache.class);
	private DBUtil dbUtil = null;
	private DeviceDBUtil deviceDBUtil = null;

	private static InitDnssCache instance = null;
	private InitDnssCache() {
	}
	public static InitDnssCache getInstance()
	{
		if(instance==null)
		{
			instance = new InitDnssCache();
		}
		return instance;
	}
	public void init() throws Exception {
		DnssDeviceCache.getInstance().setServerNodeCache(new ServerNodeCacheImpl());
		// The node must be an integer string, because the loaders parse it with Integer.parseInt
		// for each device.
		String serverNode = DNSSConfig.getInstance().getLocalServerNode();
		dbUtil = new DBUtil(DNSSConfig.getInstance().getEmsDataSource());
		deviceDBUtil = DeviceDBUtil.getInstance();
		loadL1Device(serverNode);
		loadL2AndOtherDevice(serverNode);
	}

	/**
	 * Returns the distinct L2DEVICE_ID values of net channels whose parent device is on the given
	 * node, read from the ParameterizedMsg that dbUtil.query fills.
	 */
	public String[] findL2Device(String serverNode) throws Exception {
		String conditionSql = "select DEVICE_ID from dnss3000_pub_device_info where SERVER_NODE="
				+ serverNode;
		StringBuffer buf = new StringBuffer();
		buf
				.append(
						"select distinct(a.DEVICE_ID) as L2DEVICE_ID,a.PARENT_DEVICE_ID as L1DEVICE_ID from DNSS3000_PUB_NETCHANNEL_INFO a, DNSS3000_PUB_NETCHANNEL_INFO b")
				.append(" where a.PARENT_DEVICE_ID!=b.DEVICE_ID and a.PARENT_DEVICE_ID in(")
				.append(conditionSql).append(")");
		String[] parmaNames = { "L2DEVICE_ID", "L1DEVICE_ID" };
		ParameterizedMsg resp = new ParameterizedMsg();
		resp.setParamNames(parmaNames);
		// Both L2DEVICE_ID and L1DEVICE_ID are read, but only the L2 values are returned.
		dbUtil.query(buf.toString(), parmaNames, resp);

		return resp.getParamValues("L2DEVICE_ID");
	}

	public void loadL1Device(String serverNode) throws Exception {

		StringBuffer buf = new StringBuffer();
		buf.append("select a.*,b.zone_no from dnss3000_pub_device_info a ,dnss3000_pub_device_zone b").append(
						" where a.device_id=b.device_id ").append("and a.server_node=").append(
						serverNode);
		// The query returns one row per device-zone pair, in no set order. All rows with the same
		// DEVICE_ID are merged into one Device.
		Device device = null;
		Hashtable zoneMap = new Hashtable();
		try {
			ResultSet rs = dbUtil.executeQuery(buf.toString());
			while (rs.next()) {
				long deviceId = rs.getLong("DEVICE_ID");
				// zoneMap is keyed by the device ID as text and also serves as the set of devices
				// already built in this load.
				if (!zoneMap.containsKey(String.valueOf(deviceId))) {
					device = new Device();
					device.deviceID = deviceId;
					device.deviceName = rs.getString("DEVICE_NAME");
					device.deviceNoInfo = rs.getString("DEVICE_NOINFO");
					device.deviceTag = rs.getString("DEVICE_TAG");
					device.deviceType = rs.getString("DEVICE_TYPE");
					device.deviceSN = rs.getString("DEVICE_SN");

					List zoneList = new ArrayList();
					zoneList.add(rs.getString("ZONE_NO"));
					zoneMap.put(String.valueOf(deviceId), zoneList);
					device.zoneNo = (String[]) zoneList.toArray(new String[0]);
					
					// STATUS 1 means online with status 0, and 0 means offline. Any other value
					// keeps the Device defaults: online with status 0.
					String deviceStatus = rs.getString("STATUS").trim();
					if(deviceStatus.equals("1")) { 
						device.isOnline = true; 
						device.deviceStatus = 0;
					} else if(deviceStatus.equals("0")) {
						device.isOnline = false;
					}
					
					device.serverNode = Integer.parseInt(serverNode);
					// add throws for an ID of 0 or an empty serial number, and that ends the whole
					// load.
					DnssDeviceCache.getInstance().add(device);
				} else {
					// A later row of the device adds its zone to the list in zoneMap and rebuilds the
					// cached device's array, e.g. z1 then z2 gives {"z1","z2"}.
					List list = (List) zoneMap.get(String.valueOf(deviceId));
					list.add(rs.getString("ZONE_NO"));
					// The device is read back from the cache, so cache readers see the updated
					// zone array at once.
					device = DnssDeviceCache.getInstance().getByID(
							String.valueOf(deviceId));
					device.zoneNo = (String[]) list.toArray(new String[0]);
				}

			}
		} catch (Exception e) {
			// Errors are logged and rethrown. Devices added before the failure stay cached.
			log.error("init L1Device error:", e);
			throw e;
		} finally {
			// Runs whether the load succeeds or fails, so a failed load closes the connection
			// before the exception reaches init.
			dbUtil.closeConnection();
		}
	}

	/**
	 * Builds the same Device fields as loadL1Device, but selects devices through the node's
	 * net-channel rows. zoneMap is local, so a device already loaded by loadL1Device is built
	 * anew, and add replaces its cache entries.
	 */
	public void loadL2AndOtherDevice(String serverNode) throws Exception {

		StringBuffer buf = new StringBuffer();
		buf.append(" select b.*,c.zone_no from DNSS3000_PUB_NETCHANNEL_INFO a,dnss3000_pub_device_info b,dnss3000_pub_device_zone c ")
						.append(" where a.server_node=").append(
								serverNode).append(
								" and a.device_id=b.device_id and  b.device_id=c.device_id");
		Device device = null;
		Hashtable zoneMap = new Hashtable();
		try {
			ResultSet rs = dbUtil.executeQuery(buf.toString());

			while (rs.next()) {
				long deviceId = rs.getLong("DEVICE_ID");
				if (!zoneMap.containsKey(String.valueOf(deviceId))) {
					device = new Device();
					device.deviceID = deviceId;
					device.deviceName = rs.getString("DEVICE_NAME");
					device.deviceNoInfo = rs.getString("DEVICE_NOINFO");
					device.deviceTag = rs.getString("DEVICE_TAG");
					device.deviceType = rs.getString("DEVICE_TYPE");
					device.deviceSN = rs.getString("DEVICE_SN");

					List zoneList = new ArrayList();
					zoneList.add(rs.getString("ZONE_NO"));
					zoneMap.put(String.valueOf(deviceId), zoneList);
					device.zoneNo = (String[]) zoneList.toArray(new String[0]);
					
					String deviceStatus = rs.getString("STATUS").trim();
					if(deviceStatus.equals("1")) { 
						device.isOnline = true; 
						device.deviceStatus = 0;
					} else if(deviceStatus.equals("0")) {
						device.isOnline = false;
					}
					// serverNode is the local node, not a column of the row.
					device.serverNode = Integer.parseInt(serverNode);					
					DnssDeviceCache.getInstance().add(device);
				} else {
					List list = (List) zoneMap.get(String.valueOf(deviceId));
					// a zone comes once for each net channel of the device
					if (!list.contains(rs.getString("ZONE_NO"))) {
						list.add(rs.getString("ZONE_NO"));
					}
					device = DnssDeviceCache.getInstance().getByID(
							String.valueOf(deviceId));
					device.zoneNo = (String[]) list.toArray(new String[0]);
				}
			}
		} catch (Exception e) {
			log.error("init L2Device error:", e);
			throw e;
		} finally {
			dbUtil.closeConnection();
		}
	}
}
