/*
 * Selects one of the three status kinds by byte code 0, 1 or 2.
 */
package com.ixsarex.dnss.framework.api.status;

public class StatusType {

	/**
	 * Leaves the code at 0, so the result equals MANAGE.
	 */
	public StatusType(){
	}

	public static final StatusType MANAGE = new StatusType((byte)0);

	public static final StatusType HeartBeat = new StatusType((byte)1);

	public static final StatusType ALARM = new StatusType((byte)2);
	
	private byte type;

	private StatusType(byte type){
		this.type=type;
	}
	
	public byte getTypeCode(){
		return this.type;
	}

	public boolean equals(StatusType myType){
		if(this.type==myType.getTypeCode()){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public String toString() {
		// Code 1 prints as LINE, and any code outside 0 to 2 gives null.
		if(this.type==0){
			return "MANAGE";
		}else if(this.type==1){
			return "LINE";
		}else if(this.type==2){
			return "ALARM";
		}
		return null;
	}
}
