package com.ixsarex.dnss.framework.api.status;

import com.ixsarex.dnss.framework.api.mo.MO;

public interface MoStatusListener {
	/**
	 * 当设备状态发生变化时，将调用此函数
	 * @param monitoredDevice 被监控的设备对象
	 * @param changedStatus 发生变化的状态类型
	 * @param oldStatus 先前的状态
	 * @param newStatus 变化后的状态
	 */
	public void changeStatus(MO monitoredDevice, StatusType changedStatus, Status oldStatus, Status newStatus);
		
	/**
	 * degisterListener takes a name rather than the listener object, so this name is the
	 * listener's handle for removal.
	 */
	public String getListenerName();


}
