/*
 * Base for client channels that keeps two in-memory tables keyed by serial number, one of device
 * IDs and one of server node names. It passes module requests and notifications on to shared
 * singletons. Device ID lookup prefers the shared device cache and falls back to the local table.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.DeviceDBUtil;
import com.ixsarex.dnss.framework.cache.Device;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * MO与BTSDBR、BTSOM、EMS的客户端通道抽象类
 * 
 */
public abstract class AbstractClientChannel implements ClientChannel {
	/**
	 * 标签，表示此客户端通道用于哪里使用，如OM参数同步、RPT参数同步等业务
	 */
	protected String channelTag = "";

	/**
	 * 用于记录设备序列号与设备标识ID的对应：<childSn, DeviceID>
	 */
	protected Hashtable deviceIdMap;

	/**
	 * 用于记录设备序列号与服务器名称的对应：<deviceSn, serverNode>
	 */
	protected Hashtable serverNodeMap;

	protected DnssDeviceCache dnssCache = null;

	protected DeviceDBUtil deviceUtil = null;

	private Logger logger = Logger.getLogger(AbstractClientChannel.class);

	public AbstractClientChannel() {
		// Hashtable rejects null keys and values, so addDevice and setServerNode throw
		// NullPointerException on a null argument.
		deviceIdMap = new Hashtable();
		serverNodeMap = new Hashtable();

		this.dnssCache = DnssDeviceCache.getInstance();
		this.deviceUtil = DeviceDBUtil.getInstance();
	}

	public abstract void init() throws Exception;

	public String getChannelTag() {
		return channelTag;
	}

	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	/**
	 * 根据设备的系统序列号获取设备的系统标识ID
	 * 
	 * @param childSn
	 * @return
	 */
	public String getDeviceID(String childSn) {
		// A cache hit wins even if a different ID was stored with addDevice; for example, a cached
		// device with deviceID 42 yields "42". On a miss the result is null unless addDevice ran
		// for this serial.
		Device device = dnssCache.getBySN(childSn);
		if (device != null) {
			return String.valueOf(device.deviceID);
		} else {
			return (String) deviceIdMap.get(childSn);
		}
	}

	/**
	 * 向内存中添加MO下挂的设备
	 * 
	 * @param childSn
	 *            设备系列号
	 * @param deviceID
	 *            设备标识ID
	 */
	public void addDevice(String childSn, String deviceID) {
		deviceIdMap.put(childSn, deviceID);
	}

	/**
	 * 从内存中删除MO下挂的设备通信信息
	 * 
	 * @param childSn
	 */
	public void delDevice(String childSn) {
		deviceIdMap.remove(childSn);
		// The server node entry is removed too, because both tables use the same serial number as
		// key.
		serverNodeMap.remove(childSn);
	}

	/**
	 * 保存服务器在每个设备上的BasicMo
	 * 
	 * @param deviceSn
	 *            所连接的设备SN
	 * @param serverNode
	 *            服务器名称
	 */
	public void setServerNode(String deviceSn, String serverNode) {
		serverNodeMap.put(deviceSn, serverNode);
	}

	/**
	 * 根据deviceSn 删除在服务器上BasicMO所在设备对应的服务器名称
	 * 
	 * @param deviceSn
	 */
	public void delServerNode(String deviceSn) {
		serverNodeMap.remove(deviceSn);
	}

	/**
	 * 根据deviceSn 获取在服务器上BasicMO所在设备对应的服务器名称
	 * 
	 * @param deviceSn
	 */
	public String getServerNode(String deviceSn) {
		String serverNode = (String) serverNodeMap.get(deviceSn);
		// An empty stored name is treated as absent, so callers get null for both a missing and an
		// empty entry.
		return ("".equals(serverNode)) ? null : serverNode;
	}

	/**
	 * Mo模块服务处理
	 */
	public void moduleProcess(DNSSRequest req, DNSSResponse resp) {
		MainControl.getInstance().moduleProcess(req, resp);
	}

	/**
	 * Mo模块异步消息发送
	 */
	public void sendNotification(DNSSNotification ntfy) {
		// A send failure is logged as an error and not passed on to the caller.
		try {
			NotifyHelper.getInstance().sendNotification(ntfy);
		} catch (Exception ex) {
			logger.error("sendNotification", ex);
		}
	}
}
