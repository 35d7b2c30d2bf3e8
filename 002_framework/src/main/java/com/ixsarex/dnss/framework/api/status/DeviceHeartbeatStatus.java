/*
 * Tracks one device's heartbeat through the time its last message arrived and an integer status.
 */
package com.ixsarex.dnss.framework.api.status;

/**
 * 
 *	用于记录设备心跳状态的类
 */
public	class DeviceHeartbeatStatus {
	private String deviceId;
	private long lastReceiveTime;
	private int status;
	/**
	 * 此常量表示的是相邻的两条心跳报文接收的时间间隔。
	 */
	private static final int MESSAGE_INTERVAL=12000;
	/**
	 * 此常量是用于判断心跳超时的阈值。
	 */
	private static final int THREASHOLD=2;
	
	/**
	 * 构造函数
	 * 
	 * @param deviceID                                              设备ID
	 * @param lastReceiveTime                       最后通信时间（单位：毫秒）
	 */
	public DeviceHeartbeatStatus(String deviceID, long lastReceiveTime) {
		this.deviceId = deviceID;
		// A new record starts at 128, so isDeviceValid stays false until setStatus(0) is called.
		this.status=128;
		this.lastReceiveTime = lastReceiveTime;
	}
	
	public String getDeviceID() {
		return deviceId;
	}
	
	public long getLastReceiveTime(){
		return lastReceiveTime;
	}
	
	public void setDeviceID(String deviceID) {
		this.deviceId = deviceID;
	}
	
	public void setLastReceiveTime(long lastReceiveTime){
		this.lastReceiveTime=lastReceiveTime;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setStatus(int status){
		this.status=status;
	}
	
	public boolean isTimeOut() {
		boolean expire=false;
		long temp=System.currentTimeMillis();
		// The limit is 12000*2 = 24000 ms. With lastReceiveTime 1000, a clock of 25000 gives 24000
		// and no timeout, while 25001 gives 24001 and a timeout. lastReceiveTime must use the
		// System.currentTimeMillis epoch.
		if((temp-lastReceiveTime) > (MESSAGE_INTERVAL*THREASHOLD))
			expire=true;
		return expire;
	}
	
	public boolean isDeviceValid(){
		if(this.status==0)
			return true;
		else
			return false;
	}
}
