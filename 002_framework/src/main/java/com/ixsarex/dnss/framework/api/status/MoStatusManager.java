/*
 * Contract for reading and setting each managed object's manage, alarm and heartbeat status by ID.
 * It also registers listeners and removes them by listener name.
 */
package com.ixsarex.dnss.framework.api.status;

public interface MoStatusManager {
	
	public Status queryStatus(long moID);

	public Status queryManageStatus(long moID);

	public Status queryAlarmStatus(long moID);

	public Status queryHeartBeatStatus(long moID);

	public void updateManageStatus(long moID, Status status);

	public void updateAlarmStatus(long moID, Status status);
	
	public void updateAlarmStatus(long moID, int statusType);

	public void updateHeartBeatStatus(long moID, Status status);

	public void registerListener(MoStatusListener listener);
	
	public void degisterListener(String listerName);
}
