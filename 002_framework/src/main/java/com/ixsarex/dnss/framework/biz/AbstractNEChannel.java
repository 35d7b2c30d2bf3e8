package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.Hashtable;

/**
 * 设备通道
 * 
 */
public abstract class AbstractNEChannel implements NEChannel {
	/**
	 * 通道的唯一标识，与要连接的设备id相关
	 */
	protected String channelTag;

	/**
	 * 父通道
	 */
	protected NEChannel parentNeChannel = null;

	/**
	 * 父通道所属的Mo模块
	 */
	protected AbstractModuleControl parentModule = null;

	/**
	 * 连接的全部子设备，key：子设备的标识，value：子设备空间
	 */
	protected Hashtable childNeMap = new Hashtable();

	/**
	 * 设置通道标识
	 */
	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	/**
	 * 获取通道标识
	 */
	public String getChannelTag() {
		return channelTag;
	}

	/**
	 * 设置父通道
	 */
	public void setParentChannel(NEChannel parentChannel) {
		// Only stores the reference. It does not register this channel as a child of the parent.
		parentNeChannel = parentChannel;
	}

	/**
	 * 获取父通道
	 */
	public NEChannel getParentChannel() {
		return parentNeChannel;
	}

	/**
	 * 获取父通道所属的Mo模块
	 */
	public AbstractModuleControl getParentModuleControl() {
		return parentModule;
	}

	/**
	 * 设置父通道所属的Mo模块
	 */
	public void setParentModuleControl(AbstractModuleControl module) {
		parentModule = module;
	}

	/**
	 * 添加子设备
	 * 
	 * @param childKey
	 *            子设备标识
	 * @param childParam
	 *            子设备空间
	 */
	public void addChild(Object childKey, Object childParam) {
		// Hashtable rejects null keys and values. Reusing a key replaces the previous child entry.
		childNeMap.put(childKey, childParam);
	}

	/**
	 * 删除子设备
	 * 
	 * @param childKey
	 *            子设备标识
	 */
	public void delChild(Object childKey) {
		childNeMap.remove(childKey);
	}

	/**
	 * 获取子设备
	 * 
	 * @param childKey
	 *            子设备标识
	 */
	public Object getChild(Object childKey) {
		// Returns null for an unknown key.
		return childNeMap.get(childKey);
	}

	/**
	 * @return 子设备数量
	 */
	public int getChildNum() {
		// Counts distinct child keys currently registered.
		return childNeMap.size();
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            发送的消息内容
	 */
	public abstract void send(NEMessage msg) throws Exception;

	/**
	 * 接收到消息的后处理
	 * 
	 * @param neMsg
	 *            接收到的消息
	 */
	public abstract void receive(NEMessage neMsg);
}
