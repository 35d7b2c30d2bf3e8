/*
 * Managed object that extends Device with three status values: manage, heartbeat and alarm. Each
 * starts at STATUS_UNKNOW and is selected by the type code of a StatusType.
 */
package com.ixsarex.dnss.framework.api.mo;

import com.ixsarex.dnss.framework.api.status.Status;
import com.ixsarex.dnss.framework.api.status.StatusType;
import com.ixsarex.dnss.framework.api.topology.Node;
import com.ixsarex.dnss.framework.cache.Device;

public class MO extends Device {
	private MoTopologyNodes topologyNodes;

	private MoStatus myStatus=new MoStatus();

	private class MoStatus{
		Status manageStatus=Status.STATUS_UNKNOW;
		Status heartBeatStatus=Status.STATUS_UNKNOW;
		Status alarmStatus=Status.STATUS_UNKNOW;
	}

	private class MoTopologyNodes{
		Node viewNode;
		Node linkNode;
		Node neChannelNode;
	}
	/**
	 * Matching goes through StatusType.equals on type codes, so any StatusType with code 2 updates
	 * the alarm status. A type whose code matches none of the three changes nothing.
	 */
	public void updateStatus(StatusType myType, Status inStatus) {
		if(myType.equals(StatusType.ALARM)){
			myStatus.alarmStatus=inStatus;
		}else if(myType.equals(StatusType.HeartBeat)){
			myStatus.heartBeatStatus=inStatus;
		}else if(myType.equals(StatusType.MANAGE)){
			myStatus.manageStatus=inStatus;
		}

	}

	/**
	 * Returns null when the type code matches none of the three kinds.
	 */
	public Status queryStatus(StatusType myType) {
		if(myType.equals(StatusType.ALARM)){
			return myStatus.alarmStatus;
		}else if(myType.equals(StatusType.HeartBeat)){
			return myStatus.heartBeatStatus;
		}else if(myType.equals(StatusType.MANAGE)){
			return myStatus.manageStatus;
		}
		return null;
	}

	public void updateTopology(Node moNode) {

		
	}

	public Node queryTopology(int type) {
		throw new UnsupportedOperationException();
	}
}
