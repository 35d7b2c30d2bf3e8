/*
 * Base for module controllers that holds injected collaborators and two string-keyed tables of
 * NEChannel objects: upward channels for child devices and downward channels for parent devices.
 * Outgoing device messages go through the upward table, and incoming ones are handed to
 * sendMsgProxy.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.CacheKeyUtil;
import com.ixsarex.dnss.common.validate.DNSSValidate;
import com.ixsarex.dnss.framework.msgmode.ModeActionHelper;
import com.ixsarex.dnss.framework.necomm.NEConnectorManager;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.Hashtable;

/**
 * 模块管理
 * 
 */
public abstract class AbstractModuleControl implements ModuleControl {

	/**
	 * 权限认证回调
	 */
	protected DNSSValidate validater = null;
	protected SendMsgProxy sendMsgProxy = null;
	protected NEConnectorManager connectorManager = null;

	protected ClientChannel clientChannel = null;
	protected ModeActionHelper modeHelper = null;

	/**
	 * 子设备上行通道，key：deviceID, value：上行通道Value：NEChannel
	 */
	protected Hashtable upNeChannelMap = new Hashtable();

	/**
	 * 父设备下行通道，key：deviceID, value：下行通道Value：NEChannel
	 */
	protected Hashtable downNeChannelMap = new Hashtable();

	public AbstractModuleControl() {
	}

	/**
	 * 设置DNSSValidate
	 */
	public void setDNSSValidate(DNSSValidate dnssValidate) {
		validater = dnssValidate;
	}

	/**
	 * 获取DNSSValidate
	 */
	public DNSSValidate getDNSSValidate() {
		return validater;
	}

	public void setClientChannel(ClientChannel clientChannel) {
		this.clientChannel = clientChannel;
	}

	public ClientChannel getClientChannel() {
		return clientChannel;
	}

	public void setConncetorManager(NEConnectorManager connectorManager) {
		this.connectorManager = connectorManager;
	}

	public NEConnectorManager getConncetorManager() {
		return connectorManager;
	}

	/******* Ne Channel Start ******/

	/**
	 * 添加子设备上行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 * @param channel
	 *            上行通道neChannel
	 */
	public void addUpNeChannel(String key, NEChannel channel) {
		upNeChannelMap.put(key, channel);

	}

	/**
	 * 删除子设备上行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 */
	public void delUpNeChannel(String key) {
		upNeChannelMap.remove(key);
	}

	/**
	 * 获取子设备上行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 */
	public NEChannel getUpNeChannel(String key) {
		return (NEChannel) upNeChannelMap.get(key);
	}

	/**
	 * 添加父设备下行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 * @param neChannel
	 *            下行通道neChannel
	 */
	public void addDownNeChannel(String key, NEChannel neChannel) {
		downNeChannelMap.put(key, neChannel);
	}

	/**
	 * 删除父设备下行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 */
	public void delDownNeChannel(String key) {
		downNeChannelMap.remove(key);
	}

	/**
	 * 获取父设备下行通道
	 * 
	 * @param key
	 *            key: DeviceID
	 */
	public NEChannel getDownNeChannel(String key) {
		return (NEChannel) downNeChannelMap.get(key);
	}

	/******* Ne Channel End ******/
	/**
	 * 向子设备发送消息
	 * 
	 * @param msg
	 *            需要发送的消息
	 */
	public void sendNeMsg(NEMessage msg) throws Exception {
		// The lookup key comes from CacheKeyUtil.getUpNeChannelKey on the message's device ID, not
		// from the ID itself. addUpNeChannel must therefore have been called with a key of that
		// same form for the channel to be found.
		Object channelKey = CacheKeyUtil.getUpNeChannelKey(msg.getDeviceID());
		NEChannel parentNeChannel = (NEChannel) upNeChannelMap.get(channelKey);
		// With no channel, the message is not sent and the caller gets an Exception whose text
		// comes from the PARENTCHANNEL_NOTEXIST entry of the global resource bundle.
		if (parentNeChannel == null) {
			throw new Exception(DNSSConfig.getInstance().getResourceBundle()
					.getString("PARENTCHANNEL_NOTEXIST"));
		}
		parentNeChannel.send(msg);
	}

	/**
	 * 将接收到的设备消息交给消息发送代理通知
	 * 
	 * @param msg
	 *            接收到的消息
	 */
	public void receiveNeMsg(NEMessage msg) {
		// sendMsgProxy starts as null and this class has no setter, so a subclass has to assign it
		// before any message is received.
		sendMsgProxy.notifyNeMsg(msg);
	}

	public SendMsgProxy getSendMsgProxy() {
		return sendMsgProxy;
	}
	
	public ModeActionHelper getModeActionHelper(){
		return modeHelper;
	}

}
