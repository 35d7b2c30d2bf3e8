/*
 * Status value identified only by an integer code, with shared constants for common states.
 */
package com.ixsarex.dnss.framework.api.status;

public class Status {
	

	public static final Status STATUS_UNKNOW = new Status(-10);

	public static final Status STATUS_HEARTBEAT_OFF = new Status(0);

	public static final Status STATUS_HEARTBEAT_ON = new Status(1);

	public static final Status STATUS_ALARM_COMMON = new Status(40);

	public static final Status STATUS_OK = new Status(100);

	public static final Status STATUS_ONLINE = new Status(110);

	public static final Status STATUS_OFFLINE = new Status(200);

	public static final Status STATUS_UNVALID = new Status(300);
	
	private int status=300;
	
	public Status(int status){
		this.status=status;
	}
	public int getStatusCode(){
		return status;
	}

	/**
	 * Compares codes only, so new Status(100).equals(Status.STATUS_OK) is true even though the
	 * objects differ. s must not be null.
	 */
	public boolean equals(Status s){
		if(status==s.status){
			return true;
		}else{
			return false;
		}
	}

}
